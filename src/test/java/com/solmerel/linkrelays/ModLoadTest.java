/*
 * Loads the game once with Launch.load, using target/game as its directory, then checks what mod
 * loading leaves behind: registry entries and the menu's screen binding, the config file round
 * trip, the config screen extension and the creative tab. The tests share that one loaded game,
 * and the config test leaves the config file on disk rewritten.
 */
package com.solmerel.linkrelays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launch;

class ModLoadTest {

    @BeforeAll
    static void load() throws Exception {
        Launch.load(Path.of("target/game"));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(CreateLinkRelays.MODID, path);
    }

    @Test
    void registersTheRelayAndBindsItsScreen() {
        assertInstanceOf(RelayBlock.class, BuiltInRegistries.BLOCK.get(id("link_relay_block")));
        BlockItem item = (BlockItem) BuiltInRegistries.ITEM.get(id("link_relay_block"));
        assertSame(CreateLinkRelays.LINK_RELAY_BLOCK.get(), item.getBlock());
        assertSame(CreateLinkRelays.RELAY_BLOCK_ENTITY.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("relay_block_entity")));
        assertSame(CreateLinkRelays.RELAY_MENU.get(), BuiltInRegistries.MENU.get(id("relay_menu")));
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.get(id("link_relays")));
        // This is non-null only once a screen constructor has been registered with MenuScreens for
        // this menu type.
        assertNotNull(MenuScreens.getConstructor(CreateLinkRelays.RELAY_MENU.get()));
    }

    @Test
    void editedConfigValuesReachConfigAndOutOfRangeOnesAreReset() throws Exception {
        Path file = Path.of("target/game/config/createlinkrelays-common.toml");

        // Only two keys are written; Launch.loadConfigs rereads the file, and the edited values
        // must reach the Config fields.
        Files.writeString(file, "magicNumber = 7\nlogDirtBlock = false\n");
        Launch.loadConfigs();
        assertEquals(7, Config.MAGIC_NUMBER.getAsInt());
        assertFalse(Config.LOG_DIRT_BLOCK.getAsBoolean());

        // -1 is below Config's range of 0 to Integer.MAX_VALUE, so loading resets it to the
        // default 42 and writes the corrected value back to the file.
        Files.writeString(file, "magicNumber = -1\n");
        Launch.loadConfigs();
        assertEquals(42, Config.MAGIC_NUMBER.getAsInt());
        assertTrue(Files.readString(file).contains("magicNumber = 42"));
    }

    @Test
    void offersTheConfigurationScreenForTheModsContainer() {
        // Each lookup throws NoSuchElementException, failing the test, if the container or its
        // config screen extension is absent.
        ModContainer container = ModList.get().getModContainerById(CreateLinkRelays.MODID).orElseThrow();
        IConfigScreenFactory factory = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        assertInstanceOf(ConfigurationScreen.class, factory.createScreen(container, null));
    }

    @Test
    void creativeTabIsTitledFromTheLanguageFileAfterCombatAndListsOnlyTheRelay() {
        CreativeModeTab tab = CreateLinkRelays.LINK_RELAYS_TAB.get();
        // A missing translation would show the raw key instead, so this checks the language file
        // entry.
        assertEquals("Link Relays", tab.getDisplayName().getString());
        assertEquals(List.of(CreativeModeTabs.COMBAT.location()), tab.getTabsBefore());
        // Display items are filled only by buildContents, so it must run before getDisplayItems is
        // read.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters());
        // This compares items, not stacks, so counts are ignored, and any second item in the tab
        // fails the equality.
        assertEquals(List.of(CreateLinkRelays.LINK_RELAY_ITEM.get()), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
    }
}
