// Stand-in for Minecraft's Slot: a place in a container, laid out in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class Slot {
    public Slot(Container container, int slot, int x, int y) {
    }
}
