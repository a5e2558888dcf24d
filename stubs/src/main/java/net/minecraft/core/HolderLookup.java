// Stand-in for Minecraft's HolderLookup: the registry access that saving and loading are handed.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
