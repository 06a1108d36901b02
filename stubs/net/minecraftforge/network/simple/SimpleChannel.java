// Stand-in for Forge's SimpleChannel: encodes a message by its index into a buffer and hands the decoded copy
// to its handler on the local client, which in a game with a client tracks every entity.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.ModHost;

public class SimpleChannel {
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    private record Message<MSG>(int index, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                                BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        void receive(FriendlyByteBuf buf) {
            NetworkEvent.Context context = new NetworkEvent.Context();
            handler.accept(decoder.apply(buf), () -> context);
        }
    }

    public <MSG> IndexedMessageCodec.MessageHandler<MSG> registerMessage(int index, Class<MSG> messageType,
            BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        Message<MSG> message = new Message<>(index, encoder, decoder, messageConsumer);
        byType.put(messageType, message);
        byIndex.put(index, message);
        return new IndexedMessageCodec.MessageHandler<>();
    }

    /**
     * The target is ignored, and only on a client host is the message decoded and handled at once
     * on this thread, while Forge sends it over the network to the players the target names.
     */
    @SuppressWarnings("unchecked")
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        Message<MSG> registered = (Message<MSG>) byType.get(message.getClass());
        if (registered == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(registered.index());
        registered.encoder().accept(message, buf);
        if (ModHost.dist == Dist.CLIENT) {
            byIndex.get((int) buf.readByte()).receive(buf);
        }
    }
}
