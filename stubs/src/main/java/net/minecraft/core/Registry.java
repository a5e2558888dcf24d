// Stand-in for Minecraft's Registry: entries by id and ids by entry.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(String name) {
        this.key = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(name));
    }

    public ResourceKey<Registry<T>> key() {
        return key;
    }

    /**
     * Here a repeated id or value quietly replaces the old mapping, while Minecraft's registries
     * reject duplicates.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public T get(ResourceLocation id) {
        return byId.get(id);
    }
}
