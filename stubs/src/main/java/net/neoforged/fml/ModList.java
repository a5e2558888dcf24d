// Stand-in for NeoForge's ModList: the loaded mods.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The mod list starts empty, and getSortedMods returns that backing list itself.
 */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<ModContainer> mods = new ArrayList<>();

    public static ModList get() {
        return INSTANCE;
    }

    public List<ModContainer> getSortedMods() {
        return mods;
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return mods.stream().filter(mod -> mod.getModId().equals(modId)).findFirst();
    }
}
