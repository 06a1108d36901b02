// Stand-in for Forge's DistExecutor: runs code only on the dist that standin.ModHost loaded.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;
import standin.ModHost;

public class DistExecutor {
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == ModHost.dist) {
            toRun.get().run();
        }
    }
}
