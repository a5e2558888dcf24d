// Stand-in for Minecraft's Container: something slots point into.
package net.minecraft.world;

public interface Container {
}
