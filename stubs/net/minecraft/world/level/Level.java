// Stand-in for Minecraft's Level: an empty flat world that holds entities by id and keeps the sounds played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level {
    private final boolean clientSide;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    public final List<Sound> sounds = new ArrayList<>();
    private long time;

    public record Sound(long tick, SoundEvent sound) {
    }

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    /**
     * Always adds the entity and returns true; in Forge a canceled EntityJoinLevelEvent keeps the
     * entity out and makes this return false.
     */
    public boolean m_7967_(Entity entity) {
        entities.put(entity.m_19879_(), entity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity));
        return true;
    }

    public void remove(Entity entity) {
        entities.remove(entity.m_19879_(), entity);
    }

    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return entities.values().stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.m_20191_().intersects(box) && predicate.test(entity)).toList();
    }

    public Player m_46003_(UUID uuid) {
        return entities.values().stream().filter(entity -> entity instanceof Player && entity.m_20148_().equals(uuid))
                .map(Player.class::cast).findFirst().orElse(null);
    }

    public void tick() {
        time++;
        for (Entity entity : List.copyOf(entities.values())) {
            if (entities.get(entity.m_19879_()) == entity) {
                entity.m_8119_();
            }
        }
    }

    public long getGameTime() {
        return time;
    }

    public void playSound(SoundEvent sound) {
        sounds.add(new Sound(time, sound));
    }
}
