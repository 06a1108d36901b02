/*
 * Serves as the mod's entry point. The constructor registers the common config spec under its own
 * file name and hooks the common-setup handler onto the mod event bus, and that handler then
 * queues network registration.
 */
package com.quamebex.improvedwolfai;

import com.quamebex.improvedwolfai.network.ModNetworking;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(ImprovedWolfAI.MOD_ID)
public class ImprovedWolfAI {
    public static final String MOD_ID = "improvedwolfai";
    public static final Logger LOGGER = LogManager.getLogger();

    public ImprovedWolfAI() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, com.quamebex.improvedwolfai.config.ModConfig.SPEC, "improvedwolfai-common.toml");
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        MinecraftForge.EVENT_BUS.register(this);
        LOGGER.info("Improved Wolf AI initialized!");
    }

    private void setup(final FMLCommonSetupEvent event) {
        // enqueueWork defers network registration to the main thread, since common setup handlers
        // may run in parallel with those of other mods.
        event.enqueueWork(ModNetworking::register);
        LOGGER.info("Improved Wolf AI setup complete!");
    }
}
