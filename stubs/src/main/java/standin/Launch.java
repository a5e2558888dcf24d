// The start: stands in for NeoForge's loader on a physical client. Reads the mod ids from
// META-INF/neoforge.mods.toml, constructs their @Mod classes, registers their @EventBusSubscriber classes, fills the
// registries, loads the configs from <game folder>/config and posts the setup events.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Launch {
    private static Path gameDir;

    public static void main(String[] args) throws Exception {
        load(Path.of(args.length > 0 ? args[0] : "run"));
    }

    public static synchronized void load(Path gameDirectory) throws Exception {
        if (gameDir != null) {
            return;
        }
        gameDir = gameDirectory;
        // Vanilla blocks and items register first, as Minecraft's bootstrap does.
        List.of(Blocks.AIR, Items.AIR);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<ModContainer> mods = ModList.get().getSortedMods();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            List<Class<?>> classes = classesBeside(url, loader);
            for (Config mod : TomlFormat.instance().createParser().parse(url).<List<Config>>get("mods")) {
                ModContainer container = new ModContainer(mod.get("modId"));
                mods.add(container);
                construct(container, classes);
                try (InputStream lang = loader.getResourceAsStream("assets/" + container.getModId() + "/lang/en_us.json")) {
                    if (lang != null) {
                        Language.getInstance().loadFromJson(lang);
                    }
                }
            }
        }
        for (var registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE,
                BuiltInRegistries.MENU, BuiltInRegistries.CREATIVE_MODE_TAB)) {
            // Only these five registries get a RegisterEvent; NeoForge posts one for every
            // registry.
            mods.forEach(mod -> mod.getEventBus().post(new RegisterEvent(registry)));
        }
        loadConfigs();
        mods.forEach(mod -> mod.getEventBus().post(new FMLCommonSetupEvent()));
        mods.forEach(mod -> mod.getEventBus().post(new FMLClientSetupEvent()));
        mods.forEach(mod -> mod.getEventBus().post(new RegisterMenuScreensEvent()));
        // Posted during loading with no server running; NeoForge posts it when a server starts.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    public static void loadConfigs() {
        for (ModContainer mod : ModList.get().getSortedMods()) {
            for (ModConfig config : mod.getConfigs()) {
                config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
            }
        }
    }

    private static List<Class<?>> classesBeside(URL modsToml, ClassLoader loader) throws Exception {
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                classes.add(Class.forName(name, false, loader));
            }
        }
        return classes;
    }

    private static void construct(ModContainer container, List<Class<?>> classes) throws Exception {
        String modId = container.getModId();
        List<Class<?>> entries = new ArrayList<>(classes.stream()
                .filter(type -> type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId)).toList());
        entries.sort(Comparator.comparingInt(type -> -type.getAnnotation(Mod.class).dist().length));
        // Every matching @Mod class is constructed whatever its dist, where NeoForge constructs
        // only those whose dist includes the running side.
        for (Class<?> entry : entries) {
            // The first public constructor is used; NeoForge requires exactly one.
            Constructor<?> constructor = entry.getConstructors()[0];
            // Any parameter type other than IEventBus or ModContainer receives Dist.CLIENT, where
            // NeoForge fails on argument types it cannot supply.
            Object[] args = Stream.of(constructor.getParameterTypes())
                    .map(type -> type == IEventBus.class ? container.getEventBus() : type == ModContainer.class ? container : Dist.CLIENT)
                    .toArray();
            constructor.newInstance(args);
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? container.getEventBus() : NeoForge.EVENT_BUS).register(type);
            }
        }
    }
}
