// Stand-in for Minecraft's SoundEvents: the wolf's sounds.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Only two of Minecraft's sound events.
 */
public class SoundEvents {
    public static final SoundEvent f_12617_ = new SoundEvent(new ResourceLocation("minecraft", "entity.wolf.ambient"));
    public static final SoundEvent f_12619_ = new SoundEvent(new ResourceLocation("minecraft", "entity.wolf.growl"));
}
