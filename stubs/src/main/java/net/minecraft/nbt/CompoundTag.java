// Stand-in for Minecraft's CompoundTag: named NBT values; a missing or other-typed key reads as empty.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new HashMap<>();

    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, value);
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean getBoolean(String key) {
        return tags.get(key) instanceof Boolean value && value;
    }

    public int getInt(String key) {
        return tags.get(key) instanceof Integer value ? value : 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    /**
     * The type argument is ignored here, while Minecraft's version gives an empty list when the
     * stored elements are of another type.
     */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag value ? value : new ListTag();
    }
}
