/*
 * Checks the mod's client side against a server wolf and a client wolf that share one entity id.
 * Tests change the server wolf's carried item through WolfEventHandler.setWolfCarriedItem and read
 * the client wolf's capability. Others draw the client wolf with the wolf renderer and inspect
 * what the shared item renderer recorded last.
 */
package com.quamebex.improvedwolfai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.quamebex.improvedwolfai.entity.WolfCarriedItemCapability;
import com.quamebex.improvedwolfai.events.WolfEventHandler;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ModHost;

class ClientTest {
    @TempDir
    static Path gameDir;
    final ClientLevel clientLevel = new ClientLevel();
    final Level serverLevel = new Level(false);
    final Wolf serverWolf = new Wolf(serverLevel);
    final Wolf clientWolf = new Wolf(clientLevel);

    @BeforeAll
    static void load() throws Exception {
        ModHost.load(gameDir, Dist.CLIENT);
    }

    /**
     * JUnit makes a new instance for each test, so each starts with fresh levels and wolves; the
     * client level is set on Minecraft before any packet arrives.
     */
    ClientTest() {
        Minecraft.m_91087_().f_91073_ = clientLevel;
        serverLevel.m_7967_(serverWolf);
        // Sharing the id is what lets a packet about the server wolf land on the client wolf.
        clientWolf.m_20234_(serverWolf.m_19879_());
        clientLevel.m_7967_(clientWolf);
    }

    WolfCarriedItemCapability.IWolfCarriedItem carried(Wolf wolf) {
        // Gives null if the wolf lacks the capability, and the test then fails on the next call.
        return wolf.getCapability(WolfCarriedItemCapability.CAPABILITY).orElse(null);
    }

    @Test
    void whatTheServerWolfPicksUpOrDropsReachesTheClientWolf() {
        WolfEventHandler.setWolfCarriedItem(serverWolf, new ItemStack(Items.f_42579_, 2));
        assertEquals("2 minecraft:beef", carried(clientWolf).getCarriedItem().toString());
        WolfEventHandler.setWolfCarriedItem(serverWolf, ItemStack.f_41583_);
        assertTrue(carried(clientWolf).getCarriedItem().m_41619_());
    }

    @Test
    void aPacketForAnUnknownIdOrANonWolfChangesNothing() {
        Mob clientMob = new Mob(clientLevel);
        clientLevel.m_7967_(clientMob);
        Wolf other = new Wolf(serverLevel);
        // The second server wolf borrows the client mob's id, so this packet names an entity that
        // is not a wolf.
        other.m_20234_(clientMob.m_19879_());
        WolfEventHandler.setWolfCarriedItem(other, new ItemStack(Items.f_42579_, 1));
        // Ids count up from 1, so -1 names no entity.
        other.m_20234_(-1);
        WolfEventHandler.setWolfCarriedItem(other, new ItemStack(Items.f_42579_, 1));
        assertTrue(carried(clientWolf).getCarriedItem().m_41619_());
    }

    @Test
    void theCarriedItemIsDrawnAtTheWolfsMouthAndNothingElseIs() {
        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
        PoseStack poseStack = new PoseStack();
        // The item renderer is a single shared instance, so a record left by an earlier draw is
        // cleared first.
        itemRenderer.lastDrawn = null;
        ModHost.wolfRenderer.m_7392_(clientWolf, 0, 1, poseStack, null, 15);
        assertNull(itemRenderer.lastDrawn);

        carried(clientWolf).setCarriedItem(new ItemStack(Items.f_42580_, 1));
        ModHost.wolfRenderer.m_7392_(clientWolf, 0, 1, poseStack, null, 15);
        ItemRenderer.Drawn drawn = itemRenderer.lastDrawn;
        // 655360 equals OverlayTexture.f_118083_ and the seed is the wolf's id; the light of 15 is
        // not checked.
        assertEquals(List.of("1 minecraft:cooked_beef", ItemDisplayContext.GROUND, 655360, clientLevel, clientWolf.m_19879_()),
                List.of(drawn.stack().toString(), drawn.context(), drawn.overlay(), drawn.level(), drawn.seed()));
        assertTrue(drawn.pose().getTranslation(new Vector3f()).equals(new Vector3f(0, 0.90625F, -0.8125F), 1e-6F));
        assertEquals(0.4F, drawn.pose().getScale(new Vector3f()).x, 1e-6F);
        // Identity again afterwards shows each push made while drawing was popped.
        assertEquals(new Matrix4f(), poseStack.pose());
    }
}
