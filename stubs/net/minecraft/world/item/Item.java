// Stand-in for Minecraft's Item: an id, kept in a registry by id.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class Item {
    private static final Map<String, Item> REGISTRY = new HashMap<>();
    public final String id;

    public Item(String id) {
        this.id = id;
        REGISTRY.put(id, this);
    }

    public static Item byId(String id) {
        return REGISTRY.get(id);
    }

    @Override
    public String toString() {
        return id;
    }
}
