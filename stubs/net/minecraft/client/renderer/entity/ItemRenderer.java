// Stand-in for Minecraft's ItemRenderer: draws nothing, but keeps what it was last asked to draw and where.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    public Drawn lastDrawn;

    public record Drawn(ItemStack stack, ItemDisplayContext context, int light, int overlay, Matrix4f pose, Level level, int seed) {
    }

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                          MultiBufferSource buffer, Level level, int seed) {
        lastDrawn = new Drawn(stack, context, light, overlay, new Matrix4f(poseStack.pose()), level, seed);
    }
}
