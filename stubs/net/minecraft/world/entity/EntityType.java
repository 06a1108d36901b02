// Stand-in for Minecraft's EntityType: a key for the wolf's renderer.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Wolf;

public class EntityType<T extends Entity> {
    public static final EntityType<Wolf> f_20499_ = new EntityType<>();
}
