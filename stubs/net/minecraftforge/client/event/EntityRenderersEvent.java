// Stand-in for Forge's EntityRenderersEvent: AddLayers gives the renderers that standin.ModHost built.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    /**
     * Offers only getRenderer; Forge's AddLayers also gives the player skin renderers and the
     * entity models.
     */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<EntityType<?>, LivingEntityRenderer<?, ?>> renderers;

        public AddLayers(Map<EntityType<?>, LivingEntityRenderer<?, ?>> renderers) {
            this.renderers = renderers;
        }

        @SuppressWarnings("unchecked")
        public <T extends LivingEntity, R extends LivingEntityRenderer<T, ?>> R getRenderer(EntityType<? extends T> entityType) {
            return (R) renderers.get(entityType);
        }
    }
}
