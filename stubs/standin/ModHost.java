// Stand-in for Forge's mod loader: finds the mods that META-INF/mods.toml lists, constructs them, registers their
// event subscribers, loads their configs, runs their common setup and, on the client, their renderer layers.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.model.WolfModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public class ModHost {
    public static Dist dist;
    public static LivingEntityRenderer<Wolf, WolfModel<Wolf>> wolfRenderer;
    private static final Map<Path, IConfigSpec<?>> CONFIGS = new LinkedHashMap<>();

    public static void load(Path gameDir, Dist dist) throws Exception {
        ModHost.dist = dist;
        wolfRenderer = dist == Dist.CLIENT ? new LivingEntityRenderer<>() : null;
        ClassLoader loader = ModHost.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                FileSystems.newFileSystem(uri, Map.of());
            }
            Path root = Path.of(uri).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = root.relativize(file).toString();
                    if (name.endsWith(".class")) {
                        classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
                    }
                }
            }
            for (Config mod : new TomlParser().parse(url).<List<Config>>get("mods")) {
                loadMod(mod.get("modId"), classes, gameDir);
            }
        }
    }

    private static void loadMod(String modId, List<Class<?>> classes, Path gameDir) throws Exception {
        ModLoadingContext context = ModLoadingContext.begin();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                type.getDeclaredConstructor().newInstance();
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && List.of(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.modEventBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        context.configs.forEach((fileName, spec) -> CONFIGS.put(gameDir.resolve("config").resolve(fileName), spec));
        loadConfigs();
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        context.modEventBus.post(setup);
        // Queued setup work runs right after the post on this thread, while Forge defers it to its
        // own work queue.
        setup.work.forEach(Runnable::run);
        if (wolfRenderer != null) {
            // Only the wolf renderer is passed, whereas Forge's AddLayers event carries every
            // entity renderer.
            context.modEventBus.post(new EntityRenderersEvent.AddLayers(Map.of(EntityType.f_20499_, wolfRenderer)));
        }
    }

    public static void loadConfigs() throws Exception {
        for (Map.Entry<Path, IConfigSpec<?>> entry : CONFIGS.entrySet()) {
            Files.createDirectories(entry.getKey().getParent());
            try (CommentedFileConfig config = CommentedFileConfig.builder(entry.getKey(), TomlFormat.instance())
                    .preserveInsertionOrder().build()) {
                config.load();
                if (entry.getValue().correct(config) > 0) {
                    config.save();
                }
                entry.getValue().acceptConfig(config);
            }
        }
    }
}
