// Stand-in for Forge's FMLCommonSetupEvent: its queued work is run by standin.ModHost after the post.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    public final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        return CompletableFuture.runAsync(runnable, work::add);
    }
}
