/*
 * Serves as the NeoForge entry point for the mod. It declares the link relay block, its block
 * item, its block entity type, its menu type and a creative tab through deferred registers that
 * all share the mod id. The constructor attaches each register to the mod event bus, so the queued
 * entries are created when the game builds its registries. It then subscribes the instance to the
 * game event bus and registers the common config spec. Common setup and server start only write
 * log lines, the former driven by config values.
 */
package com.solmerel.linkrelays;

import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(CreateLinkRelays.MODID)
public class CreateLinkRelays {

    public static final String MODID = "createlinkrelays";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Deferred registers only queue suppliers. Nothing is created until each register is attached
     * to the mod event bus in the constructor, so a register left out there would never add its
     * entries.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * The block has hardness and blast resistance of 1.5 each, and drops itself only when broken
     * with the correct tool.
     */
    public static final DeferredBlock<Block> LINK_RELAY_BLOCK =
            BLOCKS.register("link_relay_block", id -> new RelayBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.STONE)
                            .strength(1.5f, 1.5f)
                            .requiresCorrectToolForDrops()));

    /**
     * The block item reuses the block's id "link_relay_block", so the block and its item share one
     * registry name.
     */
    public static final DeferredItem<BlockItem> LINK_RELAY_ITEM =
            ITEMS.registerSimpleBlockItem("link_relay_block", LINK_RELAY_BLOCK);

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, MODID);

    /**
     * LINK_RELAY_BLOCK.get() sits inside the supplier, so the block is looked up only when the
     * block entity type is registered, not when this class loads. build(null) supplies no
     * data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RelayBlockEntity>> RELAY_BLOCK_ENTITY =
            BLOCK_ENTITIES.register(
                    "relay_block_entity",
                    () -> BlockEntityType.Builder.of(
                                    RelayBlockEntity::new,
                                    LINK_RELAY_BLOCK.get()
                            ).build(null)
            );

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(BuiltInRegistries.MENU, MODID);

    /**
     * IMenuTypeExtension.create builds a menu type whose factory also receives the extra data
     * buffer sent when the server opens the menu, which is why the RelayMenu constructor reference
     * fits it.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<RelayMenu>> RELAY_MENU =
            MENUS.register(
                    "relay_menu",
                    () -> IMenuTypeExtension.create(RelayMenu::new)
            );

    /**
     * The tab is placed after the vanilla combat tab. Its icon and its only displayed item are
     * both resolved lazily from LINK_RELAY_ITEM when the tab is shown.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> LINK_RELAYS_TAB =
            CREATIVE_MODE_TABS.register(
                    "link_relays",
                    () -> CreativeModeTab.builder()
                            .title(Component.translatable("itemGroup.createlinkrelays"))
                            .withTabsBefore(CreativeModeTabs.COMBAT)
                            .icon(() -> LINK_RELAY_ITEM.get().getDefaultInstance())
                            .displayItems((parameters, output) -> output.accept(LINK_RELAY_ITEM.get()))
                            .build()
            );

    public CreateLinkRelays(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::commonSetup);

        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);

        // Registering the instance on the game bus is what lets the @SubscribeEvent method
        // onServerStarting receive events. The mod bus reaches commonSetup only through the
        // listener added above.
        NeoForge.EVENT_BUS.register(this);

        // Config.SPEC is registered as a COMMON config, so its values are loaded by the time
        // commonSetup reads them.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    /**
     * FMLCommonSetupEvent fires once per launch on the mod bus after registries are built, so the
     * config values read here are already available.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("HELLO FROM COMMON SETUP");

        if (Config.LOG_DIRT_BLOCK.getAsBoolean()) {
            LOGGER.info("DIRT BLOCK >> {}", BuiltInRegistries.BLOCK.getKey(Blocks.DIRT));
        }

        LOGGER.info("{}{}", Config.MAGIC_NUMBER_INTRODUCTION.get(), Config.MAGIC_NUMBER.getAsInt());

        Config.ITEM_STRINGS.get().forEach((item) -> LOGGER.info("ITEM >> {}", item));
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("HELLO from server starting");
    }
}
