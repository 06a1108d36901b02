/*
 * Attaches the carried-item render layer to the vanilla wolf renderer when the client builds its
 * entity renderers; the annotation limits the class to the client side and the mod event bus,
 * where the layer event is fired.
 */
package com.quamebex.improvedwolfai.client;

import com.quamebex.improvedwolfai.ImprovedWolfAI;
import com.quamebex.improvedwolfai.client.renderer.WolfCarriedItemLayer;

import net.minecraft.client.model.WolfModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ImprovedWolfAI.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientSetup {

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        LivingEntityRenderer<Wolf, WolfModel<Wolf>> wolfRenderer = event.getRenderer(EntityType.f_20499_);
        
        // getRenderer can yield null when no matching renderer exists, so the layer is added only
        // when one was found.
        if (wolfRenderer != null) {
            wolfRenderer.m_115326_(new WolfCarriedItemLayer(wolfRenderer));
            ImprovedWolfAI.LOGGER.info("Added wolf carried item render layer");
        }
    }
}
