// Stand-in for NeoForge's RegisterEvent: posted on the mod bus once per registry; logs each entry it registers.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterEvent extends Event {
    private static final Logger LOGGER = LoggerFactory.getLogger(RegisterEvent.class);
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) {
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<T> valueSupplier) {
        if (registryKey.equals(registry.key())) {
            ((Registry<T>) registry).register(name, valueSupplier.get());
            // NeoForge's RegisterEvent logs nothing per entry.
            LOGGER.info("Registered {} {}", registryKey.location().path(), name);
        }
    }
}
