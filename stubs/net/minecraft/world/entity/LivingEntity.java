// Stand-in for Minecraft's LivingEntity: health, death and sight.
package net.minecraft.world.entity;

import java.util.Random;

import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    private final RandomSource random = new Random()::nextFloat;
    private float health = 20.0F;

    public LivingEntity(Level level) {
        super(level);
    }

    public RandomSource m_217043_() {
        return random;
    }

    public boolean m_142582_(Entity other) {
        return other.m_9236_() == m_9236_() && m_20280_(other) < 128 * 128;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0;
    }

    /**
     * No armor or hurt cooldown; zero health discards at once, where Minecraft keeps the body for
     * a death animation.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) {
            return false;
        }
        health = Math.max(0, health - amount);
        if (health == 0) {
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
            m_146870_();
        }
        return true;
    }
}
