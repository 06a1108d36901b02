// Stand-in for Minecraft's Wolf: tame, its owner and sitting.
package net.minecraft.world.entity.animal;

import java.util.UUID;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Wolf extends Mob {
    private boolean tame, orderedToSit;
    private UUID ownerUUID;

    public Wolf(Level level) {
        super(level);
        height = 0.85F;
    }

    public boolean m_21824_() {
        return tame;
    }

    public void m_7105_(boolean tame) {
        this.tame = tame;
    }

    public boolean m_21827_() {
        return orderedToSit;
    }

    public void m_21839_(boolean orderedToSit) {
        this.orderedToSit = orderedToSit;
    }

    public void m_21816_(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public LivingEntity m_269323_() {
        return ownerUUID == null ? null : m_9236_().m_46003_(ownerUUID);
    }

    public boolean m_21830_(LivingEntity entity) {
        return entity != null && entity == m_269323_();
    }

    /**
     * Always gives one sound here; Minecraft's Wolf picks its ambient sound from its state, such
     * as angry or low on health, and chance.
     */
    @Override
    public SoundEvent m_7515_() {
        return SoundEvents.f_12617_;
    }
}
