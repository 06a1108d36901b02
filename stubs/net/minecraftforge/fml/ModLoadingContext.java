// Stand-in for Forge's ModLoadingContext: answers for the mod that standin.ModHost is loading.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static ModLoadingContext current;
    public final IEventBus modEventBus = new EventBus();
    public final Map<String, IConfigSpec<?>> configs = new LinkedHashMap<>();

    public static ModLoadingContext get() {
        return current;
    }

    public static ModLoadingContext begin() {
        return current = new ModLoadingContext();
    }

    /**
     * The type is ignored and specs are keyed by file name alone; Forge wraps each in a ModConfig
     * of the given type.
     */
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        configs.put(fileName, spec);
    }
}
