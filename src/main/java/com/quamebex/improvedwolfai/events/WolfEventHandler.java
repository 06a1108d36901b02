/*
 * Wires the added wolf behaviour in through Forge event subscriptions and keeps a short-lived
 * record of kills. Every Wolf gets a carried-item capability when capabilities are attached, and
 * three extra goals the first time its instance joins a level. Deaths caused by a player, or by a
 * wolf passing m_21824_ whose owner is a player, are stored by victim UUID for five seconds, which
 * wasKilledByPlayer and getKillLocation query. setWolfCarriedItem keeps the capability and
 * tracking clients in step with what a wolf holds.
 */
package com.quamebex.improvedwolfai.events;

import com.quamebex.improvedwolfai.ImprovedWolfAI;
import com.quamebex.improvedwolfai.config.ModConfig;
import com.quamebex.improvedwolfai.entity.WolfCarriedItemCapability;
import com.quamebex.improvedwolfai.entity.ai.WolfFetchItemsGoal;
import com.quamebex.improvedwolfai.entity.ai.WolfHostileDetectionGoal;
import com.quamebex.improvedwolfai.entity.ai.WolfSmartHuntingGoal;
import com.quamebex.improvedwolfai.network.ModNetworking;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles events for wolf item fetching and AI injection.
 */
@Mod.EventBusSubscriber(modid = ImprovedWolfAI.MOD_ID)
public class WolfEventHandler {
    
    /**
     * Key under which the carried-item capability is registered on each wolf.
     */
    private static final ResourceLocation CARRIED_ITEM_CAP = new ResourceLocation(ImprovedWolfAI.MOD_ID, "carried_item");
    
    // Tracks which wolf instances have been modified with our improved AI
    private static final Map<Wolf, Boolean> modifiedWolves = Collections.synchronizedMap(new WeakHashMap<>());
    
    // Map to track recent player kills with location
    private static final Map<UUID, KillInfo> recentPlayerKills = new HashMap<>();
    
    /**
     * One kill: the credited player's UUID, the victim's position at death and the wall-clock time
     * of recording.
     */
    private static class KillInfo {
        final UUID playerUUID;
        final double x, y, z;
        final long timestamp;
        
        KillInfo(UUID playerUUID, double x, double y, double z) {
            this.playerUUID = playerUUID;
            this.x = x;
            this.y = y;
            this.z = z;
            this.timestamp = System.currentTimeMillis();
        }
        
        boolean isExpired() {
            // Older than 5000 ms counts as expired, exactly 5000 ms does not; expired entries are
            // only purged on a later player kill, so every lookup checks this itself.
            return System.currentTimeMillis() - timestamp > 5000;
        }
    }
    
    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only wolves get the capability that setWolfCarriedItem reads through getCapability.
        if (event.getObject() instanceof Wolf) {
            event.addCapability(CARRIED_ITEM_CAP, new WolfCarriedItemCapability());
        }
    }
    
    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        
        if (entity instanceof Wolf wolf) {
            // Check if this wolf already has our modifications
            if (modifiedWolves.containsKey(wolf)) {
                return;
            }
            
            // Inject our improved AI goals
            injectWolfAI(wolf);
            // Recording the instance means a wolf that leaves and rejoins keeps a single copy of
            // each goal; the weak map drops an entry once its wolf is no longer referenced.
            modifiedWolves.put(wolf, true);
            
            ImprovedWolfAI.LOGGER.debug("Injected improved AI into wolf: {}", wolf.m_20148_());
        }
    }
    
    /**
     * Adds goals at priorities 9, 6 and 7 to f_21345_ beside the existing ones; running it twice
     * for one wolf would add every goal again.
     */
    private static void injectWolfAI(Wolf wolf) {
        // Add hostile detection goal
        wolf.f_21345_.m_25352_(9, new WolfHostileDetectionGoal(wolf));
        
        // Add smart hunting goal (higher priority than fetch)
        wolf.f_21345_.m_25352_(6, new WolfSmartHuntingGoal(wolf));
        
        // Add item fetching goal (for player-killed mobs)
        wolf.f_21345_.m_25352_(7, new WolfFetchItemsGoal(wolf));
        
        // Vanilla goals are not removed
    }
    
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // The early return also skips the wolf-kill branch, so with fetching disabled no kill is
        // recorded.
        if (!ModConfig.ENABLE_ITEM_FETCHING.get()) {
            return;
        }
        
        LivingEntity deadEntity = event.getEntity();
        // This entity picks the branch that records the kill; null or any other type records
        // nothing.
        Entity source = event.getSource().m_7639_();
        
        // A later kill with the same victim UUID replaces the earlier entry; expired entries are
        // swept on every player kill.
        if (source instanceof Player player) {
            // Track this kill
            recentPlayerKills.put(deadEntity.m_20148_(), new KillInfo(
                player.m_20148_(),
                deadEntity.m_20185_(),
                deadEntity.m_20186_(),
                deadEntity.m_20189_()
            ));
            
            // Clean up expired kills
            recentPlayerKills.entrySet().removeIf(entry -> entry.getValue().isExpired());
            
            // Notify nearby wolves
            notifyNearbyWolves(player, deadEntity);
        }
        
        // Check if killed by wolf
        if (source instanceof Wolf wolf && wolf.m_21824_()) {
            // Wolf kills are credited to the owner's UUID so that player's lookups match; this
            // branch does not sweep expired entries.
            LivingEntity owner = wolf.m_269323_();
            if (owner instanceof Player ownerPlayer) {
                // Wolf killed for player - track it
                recentPlayerKills.put(deadEntity.m_20148_(), new KillInfo(
                    ownerPlayer.m_20148_(),
                    deadEntity.m_20185_(),
                    deadEntity.m_20186_(),
                    deadEntity.m_20189_()
                ));
            }
        }
    }
    
    private static void notifyNearbyWolves(Player player, LivingEntity deadEntity) {
        double fetchRange = ModConfig.FETCH_RANGE.get();
        // The victim's bounding box grown by FETCH_RANGE on every side; a range of 8 adds 8 units
        // each way.
        AABB searchBox = deadEntity.m_20191_().m_82400_(fetchRange);
        
        // Keeps wolves that pass m_21824_ and m_21830_ for this player and are not m_21827_; each
        // match is written to the debug log.
        List<Wolf> wolves = player.m_9236_().m_6443_(Wolf.class, searchBox, (wolf) ->
                wolf.m_21824_() &&
                wolf.m_21830_(player) &&
                !wolf.m_21827_() // Not in sitting mode
        );
        
        for (Wolf wolf : wolves) {
            ImprovedWolfAI.LOGGER.debug("Wolf {} detected mob death nearby, may fetch items", wolf.m_20148_());
        }
    }
    
    /**
     * Set the item a wolf is carrying on the server
     */
    public static void setWolfCarriedItem(Wolf wolf, ItemStack item) {
        // Update capability on server
        wolf.getCapability(WolfCarriedItemCapability.CAPABILITY).ifPresent(cap -> {
            // A wolf without the capability skips this update but still gets the client send
            // below.
            cap.setCarriedItem(item);
        });
        
        // Send to all tracking players
        if (!wolf.m_9236_().m_5776_()) {  // Server-side
            // Clients hear of the item only from the side where m_5776_ is false, the same check
            // dropMeat uses.
            ModNetworking.sendToTrackingClients(wolf, item);
        }
    }
    
    public static boolean wasKilledByPlayer(UUID victimUUID, UUID playerUUID) {
        KillInfo info = recentPlayerKills.get(victimUUID);
        // Needs an entry, under 5000 ms old, and the same player UUID; a kill recorded 6000 ms ago
        // returns false even when the player matches.
        return info != null && !info.isExpired() && info.playerUUID.equals(playerUUID);
    }
    
    public static double[] getKillLocation(UUID victimUUID) {
        KillInfo info = recentPlayerKills.get(victimUUID);
        if (info != null && !info.isExpired()) {
            // A new x, y, z array each call; null when the entry is missing or older than five
            // seconds.
            return new double[] { info.x, info.y, info.z };
        }
        return null;
    }
}
