// Stand-in for Minecraft's ItemEntity: a stack lying in the world, with a pick-up delay.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        width = height = 0.25F;
        m_6034_(x, y, z);
        this.item = item;
    }

    public ItemStack m_32055_() {
        return item;
    }

    public boolean m_32063_() {
        return pickupDelay > 0;
    }

    public void m_32010_(int delay) {
        pickupDelay = delay;
    }

    /**
     * Ticking only counts down the pick-up delay; Minecraft's ItemEntity also moves, merges and
     * despawns with age.
     */
    @Override
    public void m_8119_() {
        if (pickupDelay > 0) {
            pickupDelay--;
        }
    }
}
