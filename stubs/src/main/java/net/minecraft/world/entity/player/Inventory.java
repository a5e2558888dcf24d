// Stand-in for Minecraft's Inventory: a player's inventory, which menus lay out as slots.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;

public class Inventory implements Container {
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }
}
