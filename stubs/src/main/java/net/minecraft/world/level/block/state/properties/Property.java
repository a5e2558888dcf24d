// Stand-in for Minecraft's Property: a value that block states carry.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
}
