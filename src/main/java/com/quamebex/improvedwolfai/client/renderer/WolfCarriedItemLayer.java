/*
 * Draws the item stored in a wolf's carried-item capability at its mouth on every render call.
 * Nothing is cached in the layer, so the drawn item changes as soon as the capability's stored
 * stack does.
 */
package com.quamebex.improvedwolfai.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.quamebex.improvedwolfai.entity.WolfCarriedItemCapability;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.WolfModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class WolfCarriedItemLayer extends RenderLayer<Wolf, WolfModel<Wolf>> {

    public WolfCarriedItemLayer(RenderLayerParent<Wolf, WolfModel<Wolf>> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, Wolf wolf,
                       float limbSwing, float limbSwingAmount, float partialTicks,
                       float ageInTicks, float netHeadYaw, float headPitch) {
        
        // A wolf lacking the capability yields ItemStack.f_41583_, the same default the capability
        // handler starts with.
        ItemStack carriedItem = wolf.getCapability(WolfCarriedItemCapability.CAPABILITY)
            .map(WolfCarriedItemCapability.IWolfCarriedItem::getCarriedItem)
            .orElse(ItemStack.f_41583_);
        
        if (carriedItem.m_41619_()) {
            return;
        }
        
        // Every transform below is applied inside this push and undone by the matching call at the
        // end, so layers drawn afterwards keep the wolf's own pose; any early return must stay
        // above this line.
        poseStack.m_85836_();
        
        // Position at wolf's mouth
        poseStack.m_252880_(-0.0625F, 0.84375F, -0.4375F);
        
        // Rotate with head movement
        poseStack.m_252781_(Axis.f_252436_.m_252977_(netHeadYaw));
        // Rotating after the first translation pivots the item around the head point, so the next
        // offset follows head yaw and pitch instead of staying fixed to the body.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(headPitch));
        
        // Position in front of face
        poseStack.m_252880_(0.0625F, 0.0625F, -0.375F);
        
        // Rotate item to be held in mouth (like wolf is holding it)
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
        
        // Scale down the item
        float scale = 0.4F;
        poseStack.m_85841_(scale, scale, scale);
        
        Minecraft.m_91087_().m_91291_().m_269128_(
            carriedItem,
            ItemDisplayContext.GROUND,
            packedLight,
            OverlayTexture.f_118083_,
            poseStack,
            buffer,
            wolf.m_9236_(),
            wolf.m_19879_()
        );
        
        poseStack.m_85849_();
    }
}
