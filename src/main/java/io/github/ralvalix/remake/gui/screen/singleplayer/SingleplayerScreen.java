/*
 * Shows the player's saved worlds as a searchable, animated list beside a detail panel, with
 * actions to play, rename, recreate, back up, optimize, reset the icon of, open the folder of and
 * delete a world. The constructor builds the layout and starts an asynchronous load; when
 * summaries arrive they replace the worlds list and rebuildWorldList turns the filtered list into
 * entries. A left click selects an entry and shows it in the detail panel, and a double click
 * plays it. Rename and delete go through in-screen alerts, with the pending fields linking an open
 * alert to its world. After changing a world on disk, the actions open a fresh SingleplayerScreen
 * through the screen manager so the list is read again.
 */
package io.github.ralvalix.remake.gui.screen.singleplayer;

import com.mojang.datafixers.util.Pair;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.screen.JelloBrowserScreen;
import io.github.ralvalix.remake.gui.framework.widget.Alert;
import io.github.ralvalix.remake.gui.framework.widget.TextButton;
import io.github.ralvalix.remake.gui.framework.widget.TextField;
import io.github.ralvalix.remake.gui.framework.widget.VerticalScrollBar;
import io.github.ralvalix.remake.gui.framework.widget.internal.AlertComponent;
import io.github.ralvalix.remake.gui.framework.widget.internal.ComponentType;
import io.github.ralvalix.remake.util.client.DesktopUtils;
import io.github.ralvalix.remake.util.math.anim.AnimationUtils;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.math.vec.VecUtils;
import io.github.ralvalix.remake.util.render.font.FontUtils;
import io.github.ralvalix.remake.util.render.image.WorldIconLoader;
import io.github.ralvalix.remake.util.system.io.audio.SoundUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.gui.screens.BackupConfirmScreen;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.EditWorldScreen;
import net.minecraft.client.gui.screens.worldselection.OptimizeWorldScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationContext;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FileUtil;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;

import org.lwjgl.glfw.GLFW;

public class SingleplayerScreen extends JelloBrowserScreen {
   /**
    * Every loaded summary, unfiltered; it is replaced as a whole on each load, and the search
    * filter is applied only when entries are built.
    */
   private final List<LevelSummary> worlds = new ArrayList();
   private WorldDetailPanel detail;
   private LevelSummary selectedWorld;
   /**
    * The last clicked world and the nanoTime of that click, which together detect a double click
    * on the same entry.
    */
   private LevelSummary lastClickedWorld;
   private long lastWorldClickNanos;
   /**
    * Set true when a load starts and false once its results have been applied.
    */
   private boolean loading = true;
   /**
    * The world waiting for confirmation in deleteAlert; the press handler clears it before
    * deleting, so a repeated press cannot delete again.
    */
   private LevelSummary pendingDeleteWorld;
   private final Alert deleteAlert;
   /**
    * The world waiting for confirmation in editAlert; it is cleared the same way before renaming.
    */
   private LevelSummary pendingEditWorld;
   private final Alert editAlert;
   private TextField searchBox;
   /**
    * Never null, because the search listener maps null text to an empty string.
    */
   private String worldFilter = "";

   public SingleplayerScreen() {
      super("Singleplayer");
      // The detail panel takes rightPaneRatio of the screen width less TITLE_OFFSET; for example,
      // a ratio of 0.4 on a 1000 px window gives 400 minus TITLE_OFFSET.
      int detailWidth = (int)((double)this.client.getWindow().getScreenWidth() * this.rightPaneRatio) - TITLE_OFFSET;
      int detailHeight = this.client.getWindow().getScreenHeight() - 119 - TITLE_OFFSET;
      this.detail = new WorldDetailPanel(this, "detail", 0, 0, detailWidth, detailHeight);
      // initBrowserLayout receives the panel first, and setScreen then gives the panel this screen
      // as its owner.
      this.initBrowserLayout(this.detail);
      this.detail.setScreen(this);
      // Removes the back button only if the browser layout created one.
      GuiComponent backButton = this.getChildByName("back");
      if (backButton != null) {
         this.removeChild(backButton);
      }

      int searchWidth = 150;
      int screenWidth = this.client.getWindow().getScreenWidth();
      // Places the search field to the left of the New button, which starts at screenWidth - 120,
      // leaving a 14 px gap; at 1280 px the field starts at 996, ends at 1146, and New starts at
      // 1160.
      int searchX = screenWidth - 120 - searchWidth - 14;
      this.searchBox = new TextField(this, "search", searchX, 43, searchWidth, 32, TextField.DEFAULT_COLORS, "", "Search...");
      this.addToList(this.searchBox);
      this.searchBox.setFont(FontUtils.HELVETICA_LIGHT_18);
      // Each edit updates the filter and rebuilds the list at once, so results follow every
      // keystroke.
      this.searchBox
         .addChangeListener(
            tf -> {
              this.worldFilter = tf.getText() == null ? "" : tf.getText();
              this.rebuildWorldList();
            }
         );
      this.deleteAlert = new Alert(
         this,
         "deleteWorld",
         new AlertComponent(ComponentType.HEADER, "Delete?", 50),
         new AlertComponent(ComponentType.FIRST_LINE, "Are you sure you want", 15),
         new AlertComponent(ComponentType.FIRST_LINE, "to delete this world?", 40),
         new AlertComponent(ComponentType.BUTTON, "Delete", 50)
      );
      // Gives the delete alert its own button colours.
      this.deleteAlert.setButtonColor(new ColorHelper(-1191232720, -50384, -1));
      this.deleteAlert
         .onPress(
            w -> {
              // onPress runs for any press on the alert, so the handler acts only on the Delete
              // button and only while a world is pending.
              if (this.deleteAlert.getClickedButton() != null
                  && "Delete".equals(this.deleteAlert.getClickedButton().getText())
                  && this.pendingDeleteWorld != null) {
                LevelSummary lvl = this.pendingDeleteWorld;
                this.pendingDeleteWorld = null;
                this.deleteWorldData(lvl);
              }
            }
         );
      this.addToList(this.deleteAlert);
      this.editAlert = new Alert(
         this,
         "editWorld",
         new AlertComponent(ComponentType.HEADER, "Rename World", 50),
         new AlertComponent(ComponentType.FIRST_LINE, "Enter a new name for", 15),
         new AlertComponent(ComponentType.FIRST_LINE, "this world.", 40),
         new AlertComponent(ComponentType.SECOND_LINE, "World name", 40),
         new AlertComponent(ComponentType.BUTTON, "Rename", 50)
      );
      // Handles the rename press the same way, acting only on the Rename button and only while a
      // world is pending.
      this.editAlert.onPress(w -> {
         if (this.editAlert.getClickedButton() != null && "Rename".equals(this.editAlert.getClickedButton().getText()) && this.pendingEditWorld != null) {
            LevelSummary lvl = this.pendingEditWorld;
            this.pendingEditWorld = null;
            // Typed text is read from the input map under the label of the SECOND_LINE component,
            // "World name".
            String newName = this.editAlert.getInputMap().get("World name");
            this.renameWorldData(lvl, newName);
         }
      });
      this.addToList(this.editAlert);
      TextButton newBtn = new TextButton(this, "new", screenWidth - 120, 43, 90, 30, ColorHelper.DEFAULT_COLOR, "New +", FontUtils.HELVETICA_LIGHT_25);
      // Opens the vanilla create-world flow; the callback given to openFresh sets a vanilla
      // SelectWorldScreen over a TitleScreen instead of returning to this screen.
      newBtn.onClick((wc, mbtn) -> CreateWorldScreen.openFresh(this.client, () -> this.client.gui.setScreen(new SelectWorldScreen(new TitleScreen()))));
      this.addToList(newBtn);
      // Called last, after the list panel and the widgets exist, because applying the results
      // rebuilds the list.
      this.loadWorlds();
   }

   @Override
   protected String getSubtitle() {
      return "Singleplayer";
   }

   @Override
   public void draw(float partialTicks) {
      // Slide offsets are updated before the superclass draws, so each entry is drawn at this
      // frame's offset.
      this.updateWorldEntrySlideAnimations();
      super.draw(partialTicks);
   }

   /**
    * Drives the slide-in of each WorldListEntry inside the list panel's containers, skipping the
    * scroll bar. An entry whose Y is within the window height while the list is unscrolled slides
    * in from the left. Any other entry is set to offset 0, so entries are not animated after
    * scrolling.
    */
   private void updateWorldEntrySlideAnimations() {
      if (this.listPanel != null) {
         for (GuiComponent container : this.listPanel.getChildren()) {
            if (!(container instanceof VerticalScrollBar)) {
               for (GuiComponent child : container.getChildren()) {
                  if (child instanceof WorldListEntry e) {
                     if (child.getY() <= this.client.getWindow().getScreenHeight() && this.listPanel.getScrollOffset() == 0) {
                        e.slideAnim.changeDirection(AnimationUtils.Direction.BACKWARDS);
                        float slideProgress = e.slideAnim.calcPercent();
                        if (slideProgress <= 0.0F) {
                           // Zero progress keeps the entry fully hidden, its whole width plus 30
                           // px to the left.
                           e.setTranslateX(-(child.getWidth() + 30));
                        } else {
                           // The offset is -(1 - e) * (width + 30), where e is the eased progress;
                           // for a 500 px entry, e = 0.5 gives -265 and e = 1 gives 0.
                           float easeOut = VecUtils.interpolate(slideProgress, 0.51F, 0.82F, 0.0, 0.99F);
                           e.setTranslateX((int)(-(1.0F - easeOut) * (child.getWidth() + 30)));
                        }
                     } else {
                        e.setTranslateX(0);
                        e.slideAnim.changeDirection(AnimationUtils.Direction.BACKWARDS);
                     }
                  }
               }
            }
         }
      }
   }

   private void loadWorlds() {
      this.loading = true;
      // Summaries are found and loaded on a background thread; the join blocks only that worker
      // thread.
      CompletableFuture.supplyAsync(
            () -> {
              try {
                 LevelStorageSource.LevelCandidates candidates = this.client.getLevelSource().findLevelCandidates();
                 return this.client.getLevelSource().loadLevelSummaries(candidates).join();
              } catch (Exception e) {
                 Client.LOGGER.error("Failed to load worlds", e);
                 return new ArrayList<LevelSummary>();
              }
            }
         )
         .thenAccept(loaded -> this.addRunnable(() -> {
            this.worlds.clear();
            this.worlds.addAll(loaded);
            this.loading = false;
            this.rebuildWorldList();
         }));
   }

   /**
    * Rebuilds the entries through rebuildList, laying out only the worlds whose names contain the
    * filter.
    */
   private void rebuildWorldList() {
      this.rebuildList(() -> {
         int pad = this.getTitleOffset();
         int entryHeight = 100;
         int i = 0;
         List<LevelSummary> filtered = new ArrayList();
         // The match is a case-insensitive substring test, so "sky" matches "My Skyblock", and an
         // empty filter keeps every world.
         String filterLc = this.worldFilter.toLowerCase();

         for (LevelSummary s : this.worlds) {
            if (filterLc.isEmpty() || s.getLevelName().toLowerCase().contains(filterLc)) {
               filtered.add(s);
            }
         }

         for (LevelSummary summary : filtered) {
            // Entries are spaced entryHeight plus half the pad apart; with a pad of 20 they sit at
            // y 0, 110 and 220, each as wide as the panel less both pads plus 4.
            WorldListEntry entry = new WorldListEntry(
               this.listPanel, "world" + i, pad, (entryHeight + pad / 2) * i, this.listPanel.getWidth() - pad * 2 + 4, entryHeight, summary
            );
            // The delay grows by 110 per index, so entries slide in one after another.
            entry.setSlideDelay(i * 110);
            entry.addMouseButtonCallback((component, mbtn) -> {
               // Only the left mouse button selects or opens a world.
               if (mbtn == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                  long now = System.nanoTime();
                  // a second click on the same world within 400 ms opens it
                  boolean doubleClick = this.lastClickedWorld == summary && now - this.lastWorldClickNanos <= 400000000L;
                  this.lastClickedWorld = summary;
                  this.lastWorldClickNanos = now;
                  // The entry is selected before the world is opened, so a double click also
                  // updates the detail panel.
                  this.selectWorld((WorldListEntry)component);
                  if (doubleClick) {
                     // Clearing the last click means a third quick click starts a new pair rather
                     // than opening the world again.
                     this.lastClickedWorld = null;
                     this.playWorld(summary);
                  }
               }
            });
            // Selection is matched by object identity, so it survives a filter rebuild, since
            // rebuilding reuses the same summaries until the next load.
            if (summary == this.selectedWorld) {
               entry.setSelected(true, true);
            }

            this.listPanel.addToList(entry);
            i++;
         }
      });
   }

   /**
    * Ignores null entries or entries without a summary; otherwise records the selection, marks
    * only this entry as selected, and shows the world in the detail panel.
    */
   private void selectWorld(WorldListEntry entry) {
      if (entry != null && entry.getSummary() != null) {
         this.selectedWorld = entry.getSummary();

         for (GuiComponent container : this.listPanel.getChildren()) {
            if (!(container instanceof VerticalScrollBar)) {
               for (GuiComponent child : container.getChildren()) {
                  if (child instanceof WorldListEntry e) {
                     e.setSelected(e == entry);
                  }
               }
            }
         }

         this.detail.showWorld(this.selectedWorld);
      }
   }

   /**
    * Loads the given world
    */
   public void playWorld(LevelSummary summary) {
      // Plays the "connect" sound, then opens the world by its level id with an empty callback.
      SoundUtils.play("connect");
      WorldOpenFlows flow = this.client.createWorldOpenFlows();
      flow.openWorld(summary.getLevelId(), () -> {});
   }

   /**
    * Opens the rename alert for this world and fills its "World name" field with the current name.
    * The field is found by its placeholder inside the child named "modalContent", and its text
    * offset is reset after filling.
    */
   public void editWorld(LevelSummary summary) {
      this.pendingEditWorld = summary;
      this.editAlert.setFocused(true);
      this.editAlert.setOpen(true);

      for (GuiComponent child : this.editAlert.getChildren()) {
         if ("modalContent".equals(child.getName())) {
            for (GuiComponent content : child.getChildren()) {
               if (content instanceof TextField field && "World name".equals(field.getPlaceholder())) {
                  field.setText(summary.getLevelName());
                  field.resetTextOffset();
               }
            }
         }
      }
   }

   /**
    * Renames only when the new name is non-blank and differs from the current one; every path then
    * opens a fresh SingleplayerScreen.
    */
   private void renameWorldData(LevelSummary summary, String newName) {
      if (newName != null && !newName.isBlank() && !newName.equals(summary.getLevelName())) {
         // try-with-resources closes the storage access even if the rename throws.
         try (LevelStorageSource.LevelStorageAccess access = this.client.getLevelSource().validateAndCreateAccess(summary.getLevelId())) {
            access.renameLevel(newName);
         } catch (Exception e) {
            Client.LOGGER.error("Failed to rename world {}", summary.getLevelId(), e);
         }

         Client.INSTANCE.screenManager.handle(new SingleplayerScreen());
      } else {
         Client.INSTANCE.screenManager.handle(new SingleplayerScreen());
      }
   }

   /**
    * Creates a new world based on an existing world
    */
   public void recreateWorld(LevelSummary summary) {
      // Reads the world's settings and creation context, copies its data packs into a temporary
      // directory, and opens the vanilla create screen prefilled with them. The create screen's
      // return callback opens a fresh SingleplayerScreen.
      LevelStorageSource.LevelStorageAccess access = null;

      try {
         access = this.client.getLevelSource().validateAndCreateAccess(summary.getLevelId());
         WorldOpenFlows flow = this.client.createWorldOpenFlows();
         Pair<LevelSettings, WorldCreationContext> prev = flow.recreateWorldData(access);
         Path tempPackDir = CreateWorldScreen.createTempDataPackDirFromExistingWorld(access.getLevelPath(LevelResource.DATAPACK_DIR), this.client);
         // The access is closed before the screen changes; on failure the catch closes it, but
         // only if it was opened.
         access.safeClose();
         this.client
            .gui
            .setScreen(
               CreateWorldScreen.createFromExisting(
                  this.client, () -> Client.INSTANCE.screenManager.handle(new SingleplayerScreen()), prev.getFirst(), prev.getSecond(), tempPackDir
               )
            );
      } catch (Exception e) {
         Client.LOGGER.error("Failed to recreate world {}", summary.getLevelId(), e);
         if (access != null) {
            access.safeClose();
         }
      }
   }

   /**
    * Resets the icon of a world
    *
    * @param summary the world to reset the icon of
    */
   public void resetWorldIcon(LevelSummary summary) {
      // Deletes the icon file and a jello_hero.png file beside it, but only when the storage
      // reports an icon path. It then drops the cached icon and reloads the screen; on failure it
      // only logs, so the screen stays as it was.
      try (LevelStorageSource.LevelStorageAccess access = this.client.getLevelSource().validateAndCreateAccess(summary.getLevelId())) {
         Optional<Path> iconPath = access.getIconFile();
         if (iconPath.isPresent()) {
            Files.deleteIfExists(iconPath.get());
            Files.deleteIfExists(iconPath.get().resolveSibling("jello_hero.png"));
         }

         WorldIconLoader.invalidate(summary.getIcon());
         Client.INSTANCE.screenManager.handle(new SingleplayerScreen());
      } catch (Exception e) {
         Client.LOGGER.error("Failed to reset world icon {}", summary.getLevelId(), e);
      }
   }

   /**
    * Opens a world folder
    *
    * @param summary the world to open the folder of
    */
   public void openWorldFolder(LevelSummary summary) {
      try (LevelStorageSource.LevelStorageAccess access = this.client.getLevelSource().validateAndCreateAccess(summary.getLevelId())) {
         // Opens the world's root folder with the desktop handler; the access closes when the
         // block ends.
         Path folder = access.getLevelPath(LevelResource.ROOT);
         DesktopUtils.openPath(folder);
      } catch (Exception e) {
         Client.LOGGER.error("Failed to open world folder {}", summary.getLevelId(), e);
      }
   }

   /**
    * Opens the backup folder
    */
   public void openBackupFolder() {
      try {
         Path backups = this.client.getLevelSource().getBackupPath();
         // Creates the backup directory if it is missing, so opening it does not fail on a fresh
         // install.
         FileUtil.createDirectoriesSafe(backups);
         DesktopUtils.openPath(backups);
      } catch (Exception e) {
         Client.LOGGER.error("Failed to open world backup folder", e);
      }
   }

   /**
    * Backs up a world
    *
    * @param summary the world to backup
    */
   public void backupWorld(LevelSummary summary) {
      try {
         // The access stays open while the backup runs; the completion callback closes it on the
         // client thread, whether or not the backup succeeded, and then reloads the screen.
         LevelStorageSource.LevelStorageAccess access = this.client.getLevelSource().validateAndCreateAccess(summary.getLevelId());
         EditWorldScreen.makeBackupAndShowToast(access)
            .whenComplete(
               (path, err) -> this.client
                  .execute(
                     () -> {
                        access.safeClose();
                        if (err != null) {
                           Client.LOGGER.error("Failed to back up world {}", summary.getLevelId(), err);
                        }

                        Client.INSTANCE.screenManager.handle(new SingleplayerScreen());
                     }
                  )
            );
      } catch (Exception e) {
         Client.LOGGER.error("Failed to start world backup {}", summary.getLevelId(), e);
      }
   }

   public void optimizeWorld(LevelSummary summary) {
      try {
         // Opens the access up front and keeps it through the confirmation flow. The cancel,
         // failed-backup and null-screen branches close it; otherwise it is passed to
         // OptimizeWorldScreen.
         LevelStorageSource.LevelStorageAccess access = this.client.getLevelSource().validateAndCreateAccess(summary.getLevelId());
         Component title = Component.translatable("optimizeWorld.confirm.title");
         Component description = Component.translatable("optimizeWorld.confirm.description");
         Component proceed = Component.translatable("optimizeWorld.confirm.proceed");
         this.client
            .gui
            .setScreen(
               new BackupConfirmScreen(
                  () -> {
                     access.safeClose();
                     Client.INSTANCE.screenManager.handle(new SingleplayerScreen());
                  },
                  (backup, eraseCache) -> EditWorldScreen.conditionallyMakeBackupAndShowToast(backup, access)
                        .thenAcceptAsync(v -> {
                           // !Boolean.TRUE.equals(v) treats both false and null as a failed
                           // backup, but only when a backup was requested.
                           if (backup && !Boolean.TRUE.equals(v)) {
                              access.safeClose();
                              Client.INSTANCE.screenManager.handle(new SingleplayerScreen());
                           } else {
                              OptimizeWorldScreen optScreen = OptimizeWorldScreen.create(
                                 this.client, success -> Client.INSTANCE.screenManager.handle(new SingleplayerScreen()), this.client.getFixerUpper(), access, eraseCache
                              );
                              if (optScreen == null) {
                                 access.safeClose();
                                 Client.INSTANCE.screenManager.handle(new SingleplayerScreen());
                              } else {
                                 this.client.gui.setScreen(optScreen);
                              }
                           }
                        }, this.client),
                  title,
                  description,
                  proceed,
                  true
               )
            );
      } catch (Exception e) {
         Client.LOGGER.error("Failed to open optimize screen for {}", summary.getLevelId(), e);
      }
   }

   /**
    * Deletes a chosen world.
    *
    * @param summary the world to delete
    */
   public void deleteWorld(LevelSummary summary) {
      // Only asks for confirmation; the deletion happens in deleteWorldData when the alert's
      // Delete button is pressed.
      this.pendingDeleteWorld = summary;
      this.deleteAlert.setFocused(true);
      this.deleteAlert.setOpen(true);
   }

   /**
    * Deletes the world's files and logs any failure; the screen is reloaded whether or not the
    * delete succeeded.
    */
   private void deleteWorldData(LevelSummary summary) {
      try (LevelStorageSource.LevelStorageAccess access = this.client.getLevelSource().validateAndCreateAccess(summary.getLevelId())) {
         access.deleteLevel();
      } catch (Exception e) {
         Client.LOGGER.error("Failed to delete world {}", summary.getLevelId(), e);
      }

      Client.INSTANCE.screenManager.handle(new SingleplayerScreen());
   }

   /**
    * Deletes a chosen world.
    *
    * @param summary the world to delete
    */
   private void deleteWorldUsingVanilla(LevelSummary summary) {
      // Asks with the vanilla ConfirmScreen; deletes only if confirmed, and either answer opens a
      // fresh SingleplayerScreen.
      this.client.gui.setScreen(new ConfirmScreen(confirmed -> {
        if (confirmed) {
           try {
              LevelStorageSource.LevelStorageAccess access = this.client.getLevelSource().validateAndCreateAccess(summary.getLevelId());
              access.deleteLevel();
              access.close();
           } catch (Exception e) {
              Client.LOGGER.error("Failed to delete world {}", summary.getLevelId(), e);
           }

           Client.INSTANCE.screenManager.handle(new SingleplayerScreen());
        } else {
           Client.INSTANCE.screenManager.handle(new SingleplayerScreen());
        }
     }, Component.translatable("selectWorld.deleteQuestion"), Component.translatable("selectWorld.deleteWarning", summary.getLevelName())));
   }

   public int getDetailsPanelYOffset() {
      // Adds a twelfth of the window height above and below a fixed 280; each twelfth is divided
      // separately as an integer, so 1000 px gives 83 + 280 + 83 = 446.
      return this.client.getWindow().getScreenHeight() / 12 + 280 + this.client.getWindow().getScreenHeight() / 12;
   }
}
