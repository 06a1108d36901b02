// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public ItemStack m_41777_() {
        return m_41619_() ? f_41583_ : new ItemStack(item, count);
    }

    public boolean m_150930_(Item other) {
        return !m_41619_() && item == other;
    }

    /**
     * Count is written as an int here; Minecraft's ItemStack writes it as a byte and also saves
     * any tag.
     */
    public CompoundTag m_41739_(CompoundTag tag) {
        tag.putString("id", item.id);
        tag.putInt("Count", count);
        return tag;
    }

    public static ItemStack m_41712_(CompoundTag tag) {
        return new ItemStack(Item.byId(tag.getString("id")), tag.getInt("Count")).m_41777_();
    }

    @Override
    public String toString() {
        return m_41619_() ? "nothing" : count + " " + item;
    }
}
