/*
 * Builds a hidden popup menu with one full-width button per action, stacked in rows of equal
 * height. A click hides the menu before running that action's callback, and the menu's background
 * is drawn beneath its buttons.
 */
package io.github.ralvalix.remake.gui.screen.singleplayer;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.Widget;
import io.github.ralvalix.remake.gui.framework.widget.Button;
import io.github.ralvalix.remake.util.math.color.ClientColors;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.render.RenderUtils;
import io.github.ralvalix.remake.util.render.font.FontAlignment;
import io.github.ralvalix.remake.util.render.font.FontUtils;

import java.util.List;

public final class WorldActionMenu extends Widget {
   private static final int ROW_HEIGHT = 34;

   /**
    * At least one row tall, so an empty list still gives 34 px; three actions give 102.
    */
   public static int heightFor(int actionCount) {
      return Math.max(ROW_HEIGHT, actionCount * ROW_HEIGHT);
   }

   public WorldActionMenu(GuiComponent parent, String name, int x, int y, int width, List<WorldActionMenu.Action> actions) {
      super(parent, name, x, y, width, heightFor(actions.size()), false);

      for (int i = 0; i < actions.size(); i++) {
         WorldActionMenu.Action action = actions.get(i);
         this.addAction("action" + i, i * ROW_HEIGHT, action.label(), action.callback());
      }

      // The menu starts hidden until its owner shows it.
      this.setSelfVisible(false);
   }

   private void addAction(String name, int y, String label, Runnable action) {
      Button button = new Button(
         this,
         name,
         0,
         y,
         this.width,
         ROW_HEIGHT,
         new ColorHelper(
            ClientColors.LIGHT_GREYISH_BLUE.getColor(),
            -1381654,
            ClientColors.DEEP_TEAL.getColor(),
            FontAlignment.LEFT,
            FontAlignment.CENTER
         ),
         label,
         FontUtils.HELVETICA_LIGHT_14
      );
      button.setTextOffsetX(10);
      // The menu hides itself first; a null callback only hides it.
      button.onClick((b, mbtn) -> {
         this.setSelfVisible(false);
         if (action != null) {
            action.run();
         }
      });
      this.addToList(button);
   }

   @Override
   public void draw(float partialTicks) {
      // Fills the bounds with a nearly opaque background before the buttons draw on top.
      RenderUtils.drawRect(
         this.x,
         this.y,
         this.width,
         this.height,
         ColorHelper.applyAlpha(ClientColors.LIGHT_GREYISH_BLUE.getColor(), 0.98F)
      );
      super.draw(partialTicks);
   }

   public record Action(String label, Runnable callback) {
   }
}
