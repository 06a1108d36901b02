/*
 * Gives each wolf a serializable slot for one item stack, exposed through a Forge capability. A
 * provider owns a single handler and a lazy wrapper around it; getCapability hands out that
 * wrapper for the matching key, and the NBT calls pass straight through to the handler.
 */
package com.quamebex.improvedwolfai.entity;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class WolfCarriedItemCapability implements ICapabilitySerializable<CompoundTag> {

    /**
     * The anonymous CapabilityToken subclass lets CapabilityManager resolve the capability by its
     * generic type IWolfCarriedItem.
     */
    public static final Capability<IWolfCarriedItem> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});

    private final IWolfCarriedItem instance = new WolfCarriedItemHandler();
    private final LazyOptional<IWolfCarriedItem> holder = LazyOptional.of(() -> instance);

    public interface IWolfCarriedItem {
        ItemStack getCarriedItem();
        void setCarriedItem(ItemStack stack);
        CompoundTag serializeNBT();
        void deserializeNBT(CompoundTag nbt);
    }

    public static class WolfCarriedItemHandler implements IWolfCarriedItem {
        private ItemStack carriedItem = ItemStack.f_41583_;

        @Override
        public ItemStack getCarriedItem() {
            return carriedItem;
        }

        @Override
        public void setCarriedItem(ItemStack stack) {
            // Stores a copy, so later changes to the caller's stack do not alter the carried one;
            // getCarriedItem, however, returns the stored stack itself.
            this.carriedItem = stack.m_41777_();
        }

        @Override
        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            // An empty stack writes no CarriedItem key, and deserializeNBT reads a missing key
            // back as ItemStack.f_41583_, so the round trip stays consistent.
            if (!carriedItem.m_41619_()) {
                tag.m_128365_("CarriedItem", carriedItem.m_41739_(new CompoundTag()));
            }
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            if (nbt.m_128441_("CarriedItem")) {
                carriedItem = ItemStack.m_41712_(nbt.m_128469_("CarriedItem"));
            } else {
                carriedItem = ItemStack.f_41583_;
            }
        }
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        return CAPABILITY.orEmpty(cap, holder);
    }

    @Override
    public CompoundTag serializeNBT() {
        return instance.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        instance.deserializeNBT(nbt);
    }

    /**
     * Invalidates the wrapper handed out by getCapability, so code holding it sees the capability
     * as gone; the handler itself is left as it is.
     */
    public void invalidate() {
        holder.invalidate();
    }
}
