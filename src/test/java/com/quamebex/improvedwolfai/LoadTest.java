/*
 * Checks that loading the mod as a client wires everything together, and that its common config
 * file is written with defaults and repaired on reload. The first test sends a carried-item packet
 * and renders a wolf, so it passes only if setup, packet registration, capability attachment and
 * the render layer all ran. The second test edits the TOML file as text and reloads it.
 */
package com.quamebex.improvedwolfai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.quamebex.improvedwolfai.config.ModConfig;
import com.quamebex.improvedwolfai.network.ModNetworking;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ModHost;

class LoadTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void load() throws Exception {
        ModHost.load(gameDir, Dist.CLIENT);
    }

    @Test
    void loadingRegistersTheModsHandlersAndRunsItsSetup() {
        // A fresh client level gives the packet a place to find the wolf by its id.
        Minecraft.m_91087_().f_91073_ = new ClientLevel();
        Wolf wolf = new Wolf(Minecraft.m_91087_().f_91073_);
        Minecraft.m_91087_().f_91073_.m_7967_(wolf);
        // the setup's queued work registered the packet, or sending it would fail; WolfEventHandler, on the game
        // bus, attached the capability that the packet fills
        ModNetworking.sendToTrackingClients(wolf, new ItemStack(Items.f_42583_, 2));
        // ClientSetup is on the mod bus: the wolf renderer draws the synced item
        ModHost.wolfRenderer.m_7392_(wolf, 0, 1, new PoseStack(), null, 15);
        // The stack drawn must be the one sent, count included.
        assertEquals("2 minecraft:rotten_flesh", Minecraft.m_91087_().m_91291_().lastDrawn.stack().toString());
    }

    @Test
    void configFileIsWrittenWithDefaultsAndCorrectedWhenLoadedAgain() throws Exception {
        Path file = gameDir.resolve("config/improvedwolfai-common.toml");
        String text = Files.readString(file);
        // Section headers, a comment and two default values as first written.
        for (String expected : new String[] {"[\"Wolf Behavior\"]", "[\"Range Settings\"]", "[\"Timing Settings\"]",
                "#Range in blocks for fetching dropped items", "fetchRange = 20.0", "growlCooldownTicks = 100"}) {
            assertTrue(text.contains(expected), expected);
        }
        // One valid change, an out-of-range number, a value of the wrong type and a removed key.
        Files.writeString(file, text.replace("enableHostileGrowling = true", "enableHostileGrowling = false")
                .replace("fetchRange = 20.0", "fetchRange = 500.0")
                .replace("growlCooldownTicks = 100", "growlCooldownTicks = \"fast\"")
                .replace("fetchDelayTicks = 20", ""));
        ModHost.loadConfigs();
        assertFalse(ModConfig.ENABLE_HOSTILE_GROWLING.get());
        // 500 is refused and the default 20.0 comes back; fast is not an integer, so 100 returns;
        // the deleted fetchDelayTicks gets its default of 20.
        assertEquals(20.0, ModConfig.FETCH_RANGE.get());
        assertEquals(100, ModConfig.GROWL_COOLDOWN_TICKS.get());
        assertEquals(20, ModConfig.FETCH_DELAY_TICKS.get());
        // The loader also rewrites the file with the corrected values while keeping the valid
        // false.
        String corrected = Files.readString(file);
        assertTrue(corrected.contains("enableHostileGrowling = false") && corrected.contains("fetchRange = 20.0")
                && corrected.contains("growlCooldownTicks = 100") && corrected.contains("fetchDelayTicks = 20"), corrected);
    }
}
