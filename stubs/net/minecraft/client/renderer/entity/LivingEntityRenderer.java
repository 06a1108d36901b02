// Stand-in for Minecraft's LivingEntityRenderer: its render draws each of its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, M> implements RenderLayerParent<T, M> {
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    /**
     * Runs only the layers, with zero limb swing and age; Minecraft also draws the model.
     */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        for (RenderLayer<T, M> layer : layers) {
            layer.m_6494_(poseStack, buffer, packedLight, entity, 0.0F, 0.0F, partialTick, 0.0F,
                    entity.m_146908_(), entity.m_146909_());
        }
    }
}
