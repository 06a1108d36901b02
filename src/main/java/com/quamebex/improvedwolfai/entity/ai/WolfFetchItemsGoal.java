package com.quamebex.improvedwolfai.entity.ai;

import com.quamebex.improvedwolfai.config.ModConfig;
import com.quamebex.improvedwolfai.events.WolfEventHandler;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * State machine: MOVING_TO_ITEM, then PICKING_UP, RETURNING_TO_OWNER, DROPPING, and back to IDLE.
 * carriedItem survives stop, so an interrupted fetch resumes by going straight back to the owner.
 * Claims the MOVE and LOOK flags.
 */
public class WolfFetchItemsGoal extends Goal {
    private final Wolf wolf;
    private ItemEntity targetItem;
    private int delayCounter;
    private boolean hasPickedUpItem;
    /**
     * The goal's own copy. It is mirrored through WolfEventHandler.setWolfCarriedItem whenever an
     * item is picked up or dropped.
     */
    private ItemStack carriedItem = ItemStack.f_41583_;

    private enum FetchState {
        IDLE,
        MOVING_TO_ITEM,
        PICKING_UP,
        RETURNING_TO_OWNER,
        DROPPING
    }

    private FetchState currentState = FetchState.IDLE;

    public WolfFetchItemsGoal(Wolf wolf) {
        this.wolf = wolf;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!ModConfig.ENABLE_ITEM_FETCHING.get()) return false;

        LivingEntity owner = wolf.m_269323_();
        if (owner == null || !wolf.m_21824_() || wolf.m_21827_()) return false;

        // Don't fetch while fighting
        if (wolf.m_5448_() != null && wolf.m_5448_().m_6084_()) return false;

        // Already carrying an item, go return it
        if (!carriedItem.m_41619_()) {
            return true;
        }

        // No item - check if we should fetch new items
        if (ModConfig.FETCH_ONLY_WHEN_OWNER_CROUCHING.get() && !owner.m_6047_()) {
            return false;
        }

        // Look for nearby items
        targetItem = findNearbyItem();
        return targetItem != null;
    }

    @Override
    public boolean m_8045_() {
        if (!ModConfig.ENABLE_ITEM_FETCHING.get()) return false;

        LivingEntity owner = wolf.m_269323_();
        if (owner == null || wolf.m_21827_()) {
            // When the owner is missing or the wolf is ordered to sit, the carried item is dropped
            // where the wolf stands instead of being kept.
            dropCarriedItem(); // Drop item if can't complete task
            return false;
        }

        // If carrying an item, ALWAYS continue until we return to owner
        if (!carriedItem.m_41619_()) {
            return true; // Keep going to return item
        }

        // Not carrying - only continue if owner is crouching and we have a target
        if (ModConfig.FETCH_ONLY_WHEN_OWNER_CROUCHING.get() && !owner.m_6047_()) {
            return false;
        }

        // Stops once the target is gone, for example when something else removed it during the
        // approach.
        return targetItem != null && targetItem.m_6084_();
    }

    @Override
    public void m_8056_() {
        delayCounter = 0;
        hasPickedUpItem = false;

        // If already carrying an item, go straight to returning
        if (!carriedItem.m_41619_()) {
            currentState = FetchState.RETURNING_TO_OWNER;
        } else if (targetItem != null) {
            currentState = FetchState.MOVING_TO_ITEM;
        }
    }

    @Override
    public void m_8041_() {
        targetItem = null;
        currentState = FetchState.IDLE;
        wolf.m_21573_().m_26573_();
        // Don't clear carriedItem here - we might be resuming later
    }

    @Override
    public void m_8037_() {
        LivingEntity owner = wolf.m_269323_();
        // Without an owner the tick does nothing and keeps its state.
        if (owner == null) return;

        // IDLE has no case. After a failed pickup or a finished drop, the goal does nothing until
        // the continue check ends it.
        switch (currentState) {
            case MOVING_TO_ITEM -> tickMovingToItem();
            case PICKING_UP -> tickPickingUp();
            case RETURNING_TO_OWNER -> tickReturningToOwner(owner);
            case DROPPING -> tickDropping(owner);
        }
    }

    private void tickMovingToItem() {
        if (targetItem == null || !targetItem.m_6084_()) {
            currentState = FetchState.IDLE;
            return;
        }

        // Squared distance, compared against squared thresholds.
        double distanceToItem = wolf.m_20280_(targetItem);

        if (distanceToItem > 2.25) { // 1.5 blocks squared
            // Navigation is reissued every tick, so the path follows an item that is still moving.
            wolf.m_21573_().m_5624_(targetItem, 1.2);
            wolf.m_21563_().m_24960_(targetItem, 10.0F, wolf.m_8132_());
        } else {
            wolf.m_21573_().m_26573_();
            currentState = FetchState.PICKING_UP;
            delayCounter = 0;
        }
    }

    private void tickPickingUp() {
        delayCounter++;

        // The item is taken on the 10th tick after arrival: half a second at 20 ticks per second,
        // spent looking at it.
        if (delayCounter < 10) {
            if (targetItem != null) {
                wolf.m_21563_().m_24960_(targetItem, 10.0F, wolf.m_8132_());
            }
            return;
        }

        // The item may be removed during the wait. In that case the goal falls back to IDLE
        // without carrying anything.
        if (targetItem != null && targetItem.m_6084_()) {
            // The stack is copied before the entity is removed, so the carried item does not
            // depend on the removed entity.
            carriedItem = targetItem.m_32055_().m_41777_();
            targetItem.m_146870_();
            targetItem = null;

            hasPickedUpItem = true;
            currentState = FetchState.RETURNING_TO_OWNER;

            WolfEventHandler.setWolfCarriedItem(wolf, carriedItem);

            wolf.m_5496_(wolf.m_7515_(), 0.5F, 1.2F);
        } else {
            currentState = FetchState.IDLE;
        }
    }

    private void tickReturningToOwner(LivingEntity owner) {
        double distanceToOwner = wolf.m_20280_(owner);
        double dropDistance = ModConfig.DROP_DISTANCE_TO_OWNER.get();

        // Squared to match the squared distance: the default 2.0 means within 4.0, that is within
        // 2 blocks.
        if (distanceToOwner > dropDistance * dropDistance) {
            wolf.m_21573_().m_5624_(owner, 1.3);
            wolf.m_21563_().m_24960_(owner, 10.0F, wolf.m_8132_());
        } else {
            wolf.m_21573_().m_26573_();
            currentState = FetchState.DROPPING;
            delayCounter = 0;
        }
    }

    private void tickDropping(LivingEntity owner) {
        delayCounter++;

        // The wolf keeps facing the owner on every tick, including the 10-tick wait before the
        // drop.
        wolf.m_21563_().m_24960_(owner, 10.0F, wolf.m_8132_());

        if (delayCounter < 10) return;

        // Drop the item
        dropCarriedItem();

        wolf.m_5496_(wolf.m_7515_(), 0.5F, 1.0F);
        wolf.m_21839_(true); // Sit after fetching
        currentState = FetchState.IDLE;
    }

    private void dropCarriedItem() {
        // Does nothing when the wolf carries nothing or on the client; the carried stack is
        // then kept as it is.
        if (!carriedItem.m_41619_() && !wolf.m_9236_().m_5776_()) {
            // The item spawns half a block along the wolf's look direction, and a further half block
            // up.
            Vec3 dropPos = wolf.m_20182_().m_82549_(wolf.m_20154_().m_82490_(0.5));
            ItemEntity droppedItem = new ItemEntity(
                    wolf.m_9236_(),
                    dropPos.f_82479_, dropPos.f_82480_ + 0.5, dropPos.f_82481_,
                    carriedItem.m_41777_()
            );

            droppedItem.m_20334_(0.0, 0.1, 0.0);
            droppedItem.m_32010_(0);
            wolf.m_9236_().m_7967_(droppedItem);

            // Cleared only after spawning, so the stack is never lost between the two steps.
            carriedItem = ItemStack.f_41583_;
            WolfEventHandler.setWolfCarriedItem(wolf, ItemStack.f_41583_);
        }
    }

    @Nullable
    private ItemEntity findNearbyItem() {
        double range = ModConfig.FETCH_RANGE.get();
        AABB searchBox = wolf.m_20191_().m_82400_(range);

        List<ItemEntity> items = wolf.m_9236_().m_6443_(
                ItemEntity.class,
                searchBox,
                item -> item.m_6084_() && !item.m_32063_()
        );

        if (items.isEmpty()) return null;

        ItemEntity closest = null;
        double closestDistance = Double.MAX_VALUE;

        // Keeps the smallest squared distance; the strict comparison keeps the earlier entity on
        // ties.
        for (ItemEntity item : items) {
            double distance = wolf.m_20280_(item);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = item;
            }
        }

        return closest;
    }

    public boolean isCarryingItem() {
        return !carriedItem.m_41619_();
    }

    /**
     * Returns the stored stack itself, not a copy, so a caller that mutates it changes what the
     * wolf carries.
     */
    public ItemStack getCarriedItem() {
        return carriedItem;
    }

    /**
     * Stores a copy. A non-empty stack forces RETURNING_TO_OWNER; an empty one leaves the state
     * unchanged.
     */
    public void setCarriedItem(ItemStack item) {
        this.carriedItem = item.m_41777_();
        if (!item.m_41619_()) {
            currentState = FetchState.RETURNING_TO_OWNER;
        }
    }
}
