// Stand-in for NeoForge's FMLCommonSetupEvent: posted on the mod bus after registration and config loading.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
