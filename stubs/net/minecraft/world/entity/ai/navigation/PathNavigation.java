// Stand-in for Minecraft's PathNavigation: moves the mob straight towards its target, a fixed step a tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private static final double STEP = 0.25;
    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    /**
     * Always returns true and later moves in a straight line; Minecraft's PathNavigation builds a
     * path around blocks and returns false when none is found.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void m_26573_() {
        target = null;
    }

    public void m_7638_() {
        if (target == null) {
            return;
        }
        Vec3 position = mob.m_20182_();
        double distance = Math.sqrt(position.m_82557_(target));
        double step = Math.min(1.0, STEP * speed / distance);
        mob.m_6034_(position.f_82479_ + (target.f_82479_ - position.f_82479_) * step,
                position.f_82480_ + (target.f_82480_ - position.f_82480_) * step,
                position.f_82481_ + (target.f_82481_ - position.f_82481_) * step);
        if (step == 1.0) {
            target = null;
        }
    }
}
