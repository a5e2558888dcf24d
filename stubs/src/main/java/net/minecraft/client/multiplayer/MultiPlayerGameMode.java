// Stand-in for Minecraft's MultiPlayerGameMode: sends the client's menu button clicks to the server player, to run
// on the server level's next tick, as the button packet would.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
    private final Player serverPlayer;

    public MultiPlayerGameMode(Player serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        serverPlayer.level().execute(() -> {
            AbstractContainerMenu menu = serverPlayer.containerMenu;
            if (menu != null && menu.containerId == containerId && menu.clickMenuButton(serverPlayer, buttonId)) {
                menu.broadcastChanges();
            }
        });
    }
}
