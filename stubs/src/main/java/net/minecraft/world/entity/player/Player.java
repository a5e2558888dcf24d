// Stand-in for Minecraft's Player. openMenu opens the server menu and, when Minecraft has a client player, that
// player's menu and screen too, as the integrated server's open packet would.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player {
    public AbstractContainerMenu containerMenu;
    private final Level level;
    private final Inventory inventory = new Inventory(this);
    private int containerCounter;

    public Player(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        // Ids only count up here, while Minecraft's server player cycles them from 1 to 100.
        AbstractContainerMenu menu = provider.createMenu(++containerCounter, inventory, this);
        // Minecraft closes the previous menu first; this stub does not.
        containerMenu = menu;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            extraDataWriter.accept(buf);
            menu.remote = MenuScreens.create(menu.getType(), minecraft, menu.containerId, provider.getDisplayName(), buf);
            menu.broadcastChanges();
        }
        return OptionalInt.of(menu.containerId);
    }
}
