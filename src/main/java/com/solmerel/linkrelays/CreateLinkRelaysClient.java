/*
 * Sets up the client side only. The constructor plugs NeoForge's generic configuration screen into
 * the mod list, and static mod-bus listeners log the player name on client setup and bind the
 * relay menu type to RelayScreen.
 */
package com.solmerel.linkrelays;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = CreateLinkRelays.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = CreateLinkRelays.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CreateLinkRelaysClient {
    public CreateLinkRelaysClient(ModContainer container) {
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                ConfigurationScreen::new
        );
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        CreateLinkRelays.LOGGER.info("HELLO FROM CLIENT SETUP");
        CreateLinkRelays.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }

    /**
     * Without this binding the client would have no screen to show when the server opens
     * RELAY_MENU.
     */
    @SubscribeEvent
    static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(
                CreateLinkRelays.RELAY_MENU.get(),
                RelayScreen::new
        );
    }
}
