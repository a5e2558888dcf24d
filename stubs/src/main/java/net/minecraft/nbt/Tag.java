// Stand-in for Minecraft's Tag: a node of an NBT tree.
package net.minecraft.nbt;

public interface Tag {
    int TAG_COMPOUND = 10;
}
