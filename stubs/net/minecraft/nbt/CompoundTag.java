// Stand-in for Minecraft's CompoundTag: a map of named values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public Tag m_128365_(String key, Tag value) {
        values.put(key, value);
        return value;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /**
     * A key set by putString or putInt gives null here; Minecraft returns its StringTag or IntTag.
     */
    public Tag get(String key) {
        return values.get(key) instanceof Tag tag ? tag : null;
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public int getInt(String key) {
        return values.get(key) instanceof Integer i ? i : 0;
    }
}
