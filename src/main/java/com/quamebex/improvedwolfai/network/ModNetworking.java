/*
 * Keeps a wolf's carried item in step from server to clients. sendToTrackingClients wraps the
 * wolf's id and stack in a WolfCarriedItemPacket and sends it to the clients tracking that wolf.
 * encode and decode write and read the id, then the stack. handle moves the update onto the
 * client's main thread, where the stack is stored in the wolf's WolfCarriedItemCapability.
 * register must run before any send so the channel knows the packet type.
 */
package com.quamebex.improvedwolfai.network;

import com.quamebex.improvedwolfai.ImprovedWolfAI;
import com.quamebex.improvedwolfai.entity.WolfCarriedItemCapability;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetworking
{
    private static final String PROTOCOL_VERSION = "1";
    
    /**
     * Both sides accept a peer only if its version string equals "1", so changing PROTOCOL_VERSION
     * makes copies with different values refuse each other.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(ImprovedWolfAI.MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    
    /**
     * Each registration takes the next discriminator, so the registration order must match on
     * client and server.
     */
    private static int packetId = 0;
    
    public static void register() {
        CHANNEL.registerMessage(
                packetId++,
                WolfCarriedItemPacket.class,
                WolfCarriedItemPacket::encode,
                WolfCarriedItemPacket::decode,
                WolfCarriedItemPacket::handle
        );
        
        ImprovedWolfAI.LOGGER.info("Registered network packets");
    }
    
    public static void sendToTrackingClients(Wolf wolf, ItemStack item) {
        CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY.with(() -> wolf),
                new WolfCarriedItemPacket(wolf.m_19879_(), item)
        );
    }
    
    public static class WolfCarriedItemPacket {
        private final int entityId;
        private final ItemStack carriedItem;
        
        public WolfCarriedItemPacket(int entityId, ItemStack carriedItem) {
            this.entityId = entityId;
            this.carriedItem = carriedItem;
        }
        
        /**
         * The write order here must mirror decode exactly: the int first, then the stack.
         */
        public static void encode(WolfCarriedItemPacket packet, FriendlyByteBuf buf) {
            buf.writeInt(packet.entityId);
            buf.m_130055_(packet.carriedItem);
        }
        
        public static WolfCarriedItemPacket decode(FriendlyByteBuf buf) {
            int entityId = buf.readInt();
            ItemStack item = buf.m_130267_();
            return new WolfCarriedItemPacket(entityId, item);
        }
        
        /**
         * The update is queued rather than run inline on the network thread. The Dist.CLIENT guard
         * makes a server receiving this packet do nothing, and the packet is marked handled either
         * way.
         */
        public static void handle(WolfCarriedItemPacket packet, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> handleOnClient(packet));
            });
            ctx.get().setPacketHandled(true);
        }
        
        private static void handleOnClient(WolfCarriedItemPacket packet) {
            Minecraft mc = Minecraft.m_91087_();
            
            // If this reference is null, or the id does not resolve to a Wolf, the packet is
            // dropped silently. A wolf without the capability is skipped too.
            if (mc.f_91073_ != null) {
                Entity entity = mc.f_91073_.m_6815_(packet.entityId);
                
                if (entity instanceof Wolf wolf) {
                    wolf.getCapability(WolfCarriedItemCapability.CAPABILITY).ifPresent(cap -> {
                        cap.setCarriedItem(packet.carriedItem);
                    });
                }
            }
        }
    }
}
