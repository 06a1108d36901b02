// Stand-in for Minecraft's LookControl: turns the mob's yaw and pitch towards a point, at most by the given angles a tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private double wantedX, wantedY, wantedZ;
    private float maxYaw, maxPitch;
    private boolean looking;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24960_(Entity entity, float maxYaw, float maxPitch) {
        m_24950_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), maxYaw, maxPitch);
    }

    public void m_24950_(double x, double y, double z, float maxYaw, float maxPitch) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        this.maxYaw = maxYaw;
        this.maxPitch = maxPitch;
        looking = true;
    }

    public void m_8128_() {
        if (!looking) {
            return;
        }
        looking = false;
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20188_(), dz = wantedZ - mob.m_20189_();
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        // The turn is applied to body yaw through m_146922_ here; Minecraft's LookControl turns
        // the head yaw and leaves the body to its own control.
        mob.m_146922_(rotateTowards(mob.m_146908_(), yaw, maxYaw));
        mob.m_146926_(rotateTowards(mob.m_146909_(), pitch, maxPitch));
    }

    private static float rotateTowards(float from, float to, float max) {
        float delta = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, delta));
    }
}
