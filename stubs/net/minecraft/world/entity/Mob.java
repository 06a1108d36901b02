// Stand-in for Minecraft's Mob: goals, a target, navigation and a look control, run by its tick.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private LivingEntity target;

    public Mob(Level level) {
        super(level);
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public int m_8132_() {
        return 40;
    }

    public SoundEvent m_7515_() {
        return null;
    }

    /**
     * Runs only the goals, navigation and look control, with no movement or health update as in
     * Minecraft's Mob tick.
     */
    @Override
    public void m_8119_() {
        f_21345_.m_25373_();
        navigation.m_7638_();
        lookControl.m_8128_();
    }
}
