// Stand-in for Minecraft's client: one instance with its level and item renderer.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.ItemRenderer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    public ClientLevel f_91073_;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }
}
