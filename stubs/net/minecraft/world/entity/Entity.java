// Stand-in for Minecraft's Entity: an id, a position, a box, its rotation and its capabilities.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class Entity {
    private static int nextId;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    private int id = ++nextId;
    private double x, y, z;
    private float yRot, xRot;
    protected float width = 0.6F, height = 1.8F;
    private boolean removed, invisible, shiftKeyDown;

    public Entity(Level level) {
        this.level = level;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities = event.capabilities;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public int m_19879_() {
        return id;
    }

    public void m_20234_(int id) {
        this.id = id;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public double m_20188_() {
        return y + height * 0.85F;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public AABB m_20191_() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double m_20280_(Entity other) {
        return m_20182_().m_82557_(other.m_20182_());
    }

    public Level m_9236_() {
        return level;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public void m_146870_() {
        removed = true;
        level.remove(this);
    }

    public boolean m_20145_() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean m_6047_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /**
     * Minecraft stores this motion for getDeltaMovement; here the value is dropped.
     */
    public void m_20334_(double x, double y, double z) {
        // Nothing in this world moves by its motion.
    }

    /**
     * Volume and pitch are ignored here; Minecraft plays the sound at the entity's position with
     * both.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.playSound(sound);
    }

    /**
     * Empty here, while Minecraft's Entity tick runs baseTick.
     */
    public void m_8119_() {
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) {
                return found;
            }
        }
        return LazyOptional.empty();
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        return getCapability(cap, null);
    }

    /**
     * Writes only the ForgeCaps compound; Minecraft's saveWithoutId also writes position,
     * rotation, motion, UUID and more.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable) {
                caps.m_128365_(key.toString(), serializable.serializeNBT());
            }
        });
        tag.m_128365_("ForgeCaps", caps);
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_20258_(CompoundTag tag) {
        CompoundTag caps = tag.m_128469_("ForgeCaps");
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable serializable && caps.m_128441_(key.toString())) {
                serializable.deserializeNBT(caps.get(key.toString()));
            }
        });
    }
}
