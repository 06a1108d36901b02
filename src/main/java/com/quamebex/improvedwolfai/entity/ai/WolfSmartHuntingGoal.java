/*
 * Drives a wolf through a kill-and-fetch cycle kept in currentState. m_8036_ notices that the
 * target it last saw alive has died, stores where it died and, when meat collection is enabled,
 * starts a FETCH_DELAY_TICKS wait. m_8037_ dispatches on the state: WAITING_FOR_DROPS counts down,
 * then COLLECTING_DROPS walks to the nearest matching item within five units of the kill spot and
 * takes it, then RETURNING walks to m_269323_ and drops the stack. The carried stack outlives
 * m_8041_, which only resets the state, so a later m_8036_ resumes returning while collectedMeat
 * is non-empty. Pickup and drop both mirror the stack through WolfEventHandler.setWolfCarriedItem.
 */
package com.quamebex.improvedwolfai.entity.ai;

import com.quamebex.improvedwolfai.config.ModConfig;
import com.quamebex.improvedwolfai.events.WolfEventHandler;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Smart hunting goal for wolves.
 *
 * When a wolf kills a mob:
 * - If enabled, wait briefly for meat to drop, then pick up the meat item
 * - The wolf will carry the meat item (no multiplication)
 * - Return the meat to the owner
 */
public class WolfSmartHuntingGoal extends Goal {
    
    private final Wolf wolf;
    /**
     * Non-empty only between pickup in collectMeat and a successful dropMeat; m_8036_ and m_8045_
     * treat a non-empty stack as a reason to run whatever the state.
     */
    private ItemStack collectedMeat = ItemStack.f_41583_;
    /**
     * Remembered while the target is alive so that, once it dies, m_8036_ can tell a kill happened
     * and read its position.
     */
    private LivingEntity lastTarget;
    private Vec3 lastKillLocation;
    /**
     * Counts m_8037_ calls spent in COLLECTING_DROPS; m_8045_ stops the goal once it reaches 60.
     */
    private int searchTicks;
    /**
     * Countdown loaded from FETCH_DELAY_TICKS; a value of 20 gives 20 ticks of decrementing, and
     * the 21st tick switches to collecting.
     */
    private int waitTicks;
    
    /**
     * Stages advance in the order listed; IDLE has no case in m_8037_, so a tick in that state
     * does nothing.
     */
    private enum HuntState {
        IDLE,
        WAITING_FOR_DROPS,
        COLLECTING_DROPS,
        RETURNING
    }
    
    private HuntState currentState = HuntState.IDLE;
    
    public WolfSmartHuntingGoal(Wolf wolf) {
        this.wolf = wolf;
        // Claims MOVE and LOOK because the goal steers both navigation and the look control.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    
    @Override
    public boolean m_8036_() {
        if (!ModConfig.ENABLE_SMART_HUNTING.get()) {
            return false;
        }
        
        if (!wolf.m_21824_()) {
            return false;
        }
        
        // After the config checks, carried meat wins over everything else and forces RETURNING,
        // even if m_8041_ had reset the state.
        if (!collectedMeat.m_41619_()) {
            currentState = HuntState.RETURNING;
            return true;
        }
        
        if (currentState != HuntState.COLLECTING_DROPS && currentState != HuntState.WAITING_FOR_DROPS) {
            LivingEntity currentTarget = wolf.m_5448_();
            
            // While the target is alive the goal only records it and stays off, leaving the fight
            // to other goals.
            if (currentTarget != null && currentTarget.m_6084_()) {
                lastTarget = currentTarget;
                return false;
            }
            
            // Target was killed
            if (lastTarget != null && !lastTarget.m_6084_()) {
                // The death position is read before lastTarget is cleared; with
                // COLLECT_MEAT_AFTER_KILL off the position is kept but the goal does not start.
                lastKillLocation = lastTarget.m_20182_();
                lastTarget = null;
                wolf.m_6710_(null); // Clear target
                
                if (ModConfig.COLLECT_MEAT_AFTER_KILL.get()) {
                    currentState = HuntState.WAITING_FOR_DROPS;
                    waitTicks = ModConfig.FETCH_DELAY_TICKS.get();
                    return true;
                }
            }
            
            return false;
        }
        
        // Reached when an earlier m_8036_ set WAITING_FOR_DROPS or COLLECTING_DROPS but the goal
        // was not started, so the pending fetch is offered again.
        return true;
    }
    
    @Override
    public boolean m_8045_() {
        if (!ModConfig.ENABLE_SMART_HUNTING.get()) {
            return false;
        }
        
        LivingEntity currentTarget = wolf.m_5448_();
        // A live target ends the goal first, even while carrying meat; m_8041_ then resets the
        // state but collectedMeat survives.
        if (currentTarget != null && currentTarget.m_6084_()) {
            return false;
        }
        
        if (!collectedMeat.m_41619_()) {
            return true;
        }
        
        if (currentState == HuntState.WAITING_FOR_DROPS) {
            return true;
        }
        
        if (currentState == HuntState.COLLECTING_DROPS) {
            // The search gets 60 ticks; after that the goal stops and m_8041_ drops the kill
            // location.
            return searchTicks < 60; 
        }
        
        return false;
    }
    
    @Override
    public void m_8056_() {
        // Only the search counter is reset here; currentState and waitTicks were already set by
        // m_8036_ and must survive the start.
        searchTicks = 0;
    }
    
    @Override
    public void m_8041_() {
        // collectedMeat is not touched, so meat picked up before an interruption is still
        // delivered on the next run.
        currentState = HuntState.IDLE;
        lastKillLocation = null;
        searchTicks = 0;
        waitTicks = 0;
    }
    
    @Override
    public void m_8037_() {
        switch (currentState) {
            case WAITING_FOR_DROPS:
                tickWaitingForDrops();
                break;
            case COLLECTING_DROPS:
                tickCollectingDrops();
                break;
            case RETURNING:
                tickReturning();
                break;
        }
    }
    
    private void tickWaitingForDrops() {
        if (waitTicks > 0) {
            waitTicks--;
            return;
        }
        
        // searchTicks restarts so the 60-tick limit counts from the end of the wait, not from the
        // kill.
        currentState = HuntState.COLLECTING_DROPS;
        searchTicks = 0;
    }
    
    private void tickCollectingDrops() {
        // Without a kill location there is nothing to search; IDLE makes m_8045_ return false
        // unless meat is carried.
        if (lastKillLocation == null) {
            currentState = HuntState.IDLE;
            return;
        }
        
        searchTicks++;
        
        ItemEntity meatItem = findMeatNearby();
        if (meatItem != null) {
            double distanceToMeat = wolf.m_20280_(meatItem);

            // Squared distance, as the squared drop distance check in tickReturning shows; 2.25 is
            // 1.5 squared, so the wolf paths at speed factor 1.2 until within 1.5 units, then
            // takes the item.
            if (distanceToMeat > 2.25) {
                wolf.m_21573_().m_5624_(meatItem, 1.2);
                wolf.m_21563_().m_24960_(meatItem, 10.0F, wolf.m_8132_());
            } else {
                collectMeat(meatItem);
            }
        } else {
            // No meat found yet, so the wolf heads back toward the kill spot that findMeatNearby
            // searches around, unless already within 2 units (4 squared).
            double distanceToKillLocation = wolf.m_20182_().m_82557_(lastKillLocation);
            if (distanceToKillLocation > 4.0) {
                wolf.m_21573_().m_26519_(lastKillLocation.f_82479_, lastKillLocation.f_82480_, lastKillLocation.f_82481_, 1.0);
            }
        }
    }
    
    /**
     * Called only from tickCollectingDrops within pickup range; it always clears lastKillLocation,
     * so any later COLLECTING_DROPS tick falls to IDLE.
     */
    private void collectMeat(ItemEntity meatItem) {
        // Store the collected meat
        this.collectedMeat = meatItem.m_32055_().m_41777_();
        
        // Remove the meat from the world
        meatItem.m_146870_();
        
        // Set the meat in the wolf's carried item capability for visual sync
        WolfEventHandler.setWolfCarriedItem(wolf, this.collectedMeat);
        
        // Play the wolf's ambient sound
        wolf.m_5496_(wolf.m_7515_(), 0.5F, 1.2F);
        
        // Return to owner if tamed and owner exists, otherwise drop the meat and stay idle
        if (wolf.m_21824_() && wolf.m_269323_() != null) {
            currentState = HuntState.RETURNING;
        } else {
            // No owner - drop the meat here, as returning does, so the goal can end
            dropMeat();
            currentState = HuntState.IDLE;
        }
        
        lastKillLocation = null;
    }
    
    
    private void tickReturning() {
        // Read on every tick, so losing the owner mid-walk drops the meat where the wolf stands.
        LivingEntity owner = wolf.m_269323_();
        
        if (owner == null) {
            // Owner doesn't exist, drop the meat
            dropMeat();
            currentState = HuntState.IDLE;
            return;
        }
        
        double distanceToOwner = wolf.m_20280_(owner);
        double dropDistance = ModConfig.DROP_DISTANCE_TO_OWNER.get();
        
        // Both sides are squared: a DROP_DISTANCE_TO_OWNER of 3 compares against 9, and the wolf
        // follows at speed factor 1.3 until inside it.
        if (distanceToOwner > dropDistance * dropDistance) {
            wolf.m_21573_().m_5624_(owner, 1.3);
            wolf.m_21563_().m_24960_(owner, 10.0F, wolf.m_8132_());
        } else {
            dropMeat();

            wolf.m_5496_(wolf.m_7515_(), 0.5F, 1.0F);
            // IDLE with an emptied collectedMeat lets m_8045_ end the goal.
            currentState = HuntState.IDLE;
        }
    }
    
    private void dropMeat() {
        // Does nothing when the stack is empty or m_5776_ reports true, leaving collectedMeat
        // unchanged.
        if (!collectedMeat.m_41619_() && !wolf.m_9236_().m_5776_()) {
            // The item appears half a unit along m_20154_ from the wolf, 0.5 higher, with an
            // upward push of 0.1.
            Vec3 dropPos = wolf.m_20182_().m_82549_(wolf.m_20154_().m_82490_(0.5));
            
            ItemEntity droppedItem = new ItemEntity(wolf.m_9236_(), dropPos.f_82479_, dropPos.f_82480_ + 0.5, dropPos.f_82481_, collectedMeat.m_41777_());
            droppedItem.m_20334_(0.0, 0.1, 0.0);
            droppedItem.m_32010_(0); // Can be picked up immediately
            
            wolf.m_9236_().m_7967_(droppedItem);
            
            collectedMeat = ItemStack.f_41583_;
            
            // Clear the carried item capability
            WolfEventHandler.setWolfCarriedItem(wolf, ItemStack.f_41583_);
        }
    }
    
    private ItemEntity findMeatNearby() {
        if (lastKillLocation == null) {
            return null;
        }
        
        // A point box grown by 5 on every side, a 10-unit cube centred on the kill spot.
        AABB searchBox = new AABB(lastKillLocation, lastKillLocation).m_82400_(5.0);
        
        // Only live item entities holding one of the isMeat items are kept.
        List<ItemEntity> items = wolf.m_9236_().m_6443_(ItemEntity.class, searchBox, (itemEntity) ->
                itemEntity.m_6084_() && isMeat(itemEntity.m_32055_())
        );
        
        if (items.isEmpty()) {
            return null;
        }
        
        // Return closest meat item
        ItemEntity closest = null;
        double closestDistance = Double.MAX_VALUE;
        
        for (ItemEntity item : items) {
            double distance = wolf.m_20280_(item);
            // Distances are from the wolf, not the kill spot; strict comparison keeps the first of
            // equally distant items.
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = item;
            }
        }
        
        return closest;
    }
    
    private boolean isMeat(ItemStack stack) {
        // Matches against eleven fixed item constants; any other item is ignored by the search.
        return stack.m_150930_(Items.f_42579_) || stack.m_150930_(Items.f_42580_) || 
               stack.m_150930_(Items.f_42485_) || stack.m_150930_(Items.f_42486_) ||
               stack.m_150930_(Items.f_42658_) || stack.m_150930_(Items.f_42659_) ||
               stack.m_150930_(Items.f_42581_) || stack.m_150930_(Items.f_42582_) ||
               stack.m_150930_(Items.f_42697_) || stack.m_150930_(Items.f_42698_) ||
               stack.m_150930_(Items.f_42583_);
    }
    
    public boolean isCarryingMeat() {
        // True from pickup until dropMeat empties the stack.
        return !collectedMeat.m_41619_();
    }
    
    public ItemStack getCollectedMeat() {
        return collectedMeat;
    }
}
