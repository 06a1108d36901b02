// Stand-in for Forge's IndexedMessageCodec: what registerMessage gives back.
package net.minecraftforge.network.simple;

public class IndexedMessageCodec {
    public static class MessageHandler<MSG> {
    }
}
