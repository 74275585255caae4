// Stand-in for Minecraft's net.minecraft.client.gui.screens.BackupConfirmScreen (the host is served by no registry).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Asks whether to back up first: "Backup and continue", "Continue" or "Cancel". */
public class BackupConfirmScreen extends Screen {
    private final Runnable onCancel;
    private final Listener listener;
    private final Component proceed;

    /**
     * The description is dropped and promptForCacheErase is ignored, so eraseCache is always
     * false, unlike Minecraft, which shows the text and an erase-cache checkbox.
     */
    public BackupConfirmScreen(Runnable onCancel, Listener listener, Component title, Component description, Component proceed, boolean promptForCacheErase) {
        super(title);
        this.onCancel = onCancel;
        this.listener = listener;
        this.proceed = proceed;
    }

    @Override
    protected void init() {
        int x = width / 2 - 155, y = height / 6 + 96;
        addRenderableWidget(Button.builder(Component.translatable("selectWorld.backupJoinConfirmButton"), b -> listener.proceed(true, false)).bounds(x, y, 150, 20).build());
        addRenderableWidget(Button.builder(proceed, b -> listener.proceed(false, false)).bounds(x + 160, y, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onCancel.run()).bounds(x + 80, y + 24, 150, 20).build());
    }

    public interface Listener {
        void proceed(boolean backup, boolean eraseCache);
    }
}
