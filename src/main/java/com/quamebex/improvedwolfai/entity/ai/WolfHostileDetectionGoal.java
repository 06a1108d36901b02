/*
 * Makes a tamed, standing wolf with no live attack target watch the nearest visible hostile mob
 * and growl at it on a cooldown. The start check scans for a target only once every 21 calls and
 * reuses the last find in between. The continue check drops the target once it dies or leaves the
 * configured range. The goal claims only the look flag, so movement goals can run alongside it.
 */
package com.quamebex.improvedwolfai.entity.ai;

import com.quamebex.improvedwolfai.config.ModConfig;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;

public class WolfHostileDetectionGoal extends Goal {
    private final Wolf wolf;
    private LivingEntity detectedHostile;
    private int growlCooldown;
    private int scanCooldown;
    private static final int SCAN_INTERVAL = 20;

    public WolfHostileDetectionGoal(Wolf wolf) {
        this.wolf = wolf;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!ModConfig.ENABLE_HOSTILE_GROWLING.get()) return false;
        if (!wolf.m_21824_()) return false;
        if (wolf.m_21827_()) return false;
        if (wolf.m_5448_() != null && wolf.m_5448_().m_6084_()) return false;

        // Between scans the cached hostile is reused if it is still alive; the counter runs from
        // 20 down to 0 here, so a scan on call 1 is followed by the next scan on call 22.
        if (scanCooldown > 0) {
            scanCooldown--;
            return detectedHostile != null && detectedHostile.m_6084_();
        }

        scanCooldown = SCAN_INTERVAL;
        detectedHostile = findNearbyHostile();
        return detectedHostile != null;
    }

    @Override
    public boolean m_8045_() {
        if (!ModConfig.ENABLE_HOSTILE_GROWLING.get()) return false;
        if (wolf.m_21827_()) return false;
        if (wolf.m_5448_() != null && wolf.m_5448_().m_6084_()) return false;

        if (detectedHostile != null && detectedHostile.m_6084_()) {
            double range = ModConfig.HOSTILE_DETECTION_RANGE.get();
            // Compared squared: with the default range of 16, a hostile at 17 blocks (289 > 256)
            // ends the goal. Unlike the start check, tameness is not rechecked here.
            return wolf.m_20280_(detectedHostile) <= range * range;
        }

        return false;
    }

    @Override
    public void m_8056_() {
        // Starting at zero makes the first tick growl at once.
        growlCooldown = 0;
    }

    @Override
    public void m_8041_() {
        detectedHostile = null;
        growlCooldown = 0;
    }

    @Override
    public void m_8037_() {
        if (detectedHostile == null || !detectedHostile.m_6084_()) return;

        wolf.m_21563_().m_24950_(
                detectedHostile.m_20185_(),
                detectedHostile.m_20188_(),
                detectedHostile.m_20189_(),
                10.0F,
                wolf.m_8132_()
        );

        if (growlCooldown <= 0) {
            performGrowl();
            growlCooldown = ModConfig.GROWL_COOLDOWN_TICKS.get();
        } else {
            growlCooldown--;
        }
    }

    private void performGrowl() {
        // Volume is 0.8; pitch is 0.8 plus up to 0.4 times a random float, giving a value from 0.8
        // to just under 1.2.
        wolf.m_5496_(SoundEvents.f_12619_, 0.8F, 0.8F + wolf.m_217043_().m_188501_() * 0.4F);
    }

    private LivingEntity findNearbyHostile() {
        double range = ModConfig.HOSTILE_DETECTION_RANGE.get();
        // The box grows by range on every side, so it is a cube whose corners reach past range; a
        // hostile found there then fails the squared-distance test in the continue check.
        AABB searchBox = wolf.m_20191_().m_82400_(range);

        List<LivingEntity> hostiles = wolf.m_9236_().m_6443_(
                LivingEntity.class,
                searchBox,
                entity -> {
                    if (!(entity instanceof Monster) && !(entity instanceof Enemy)) {
                        return false;
                    }

                    if (!entity.m_6084_() || entity.m_20145_()) {
                        return false;
                    }

                    return wolf.m_142582_(entity);
                }
        );

        if (hostiles.isEmpty()) return null;

        LivingEntity closest = null;
        double closestDistance = Double.MAX_VALUE;

        for (LivingEntity hostile : hostiles) {
            double distance = wolf.m_20280_(hostile);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = hostile;
            }
        }

        return closest;
    }

    public boolean isDetectingHostile() {
        return detectedHostile != null && detectedHostile.m_6084_();
    }

    public LivingEntity getDetectedHostile() {
        return detectedHostile;
    }
}
