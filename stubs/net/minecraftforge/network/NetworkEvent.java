// Stand-in for Forge's NetworkEvent: its Context runs a packet's work on the receiving side's thread (here, at once).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    public static class Context {
        private boolean packetHandled;

        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            return CompletableFuture.runAsync(runnable, Runnable::run);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
