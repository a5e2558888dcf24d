/*
 * Each test places the relay at POS in a fresh server level, opens its menu with placeAndUse and
 * presses buttons by id, watching Link objects on Create's shared network handler. As these tests
 * use them, row * 4 + 0 and + 1 are a row's inputs, + 2 its first output; 16 adds, 17 and 18
 * change page, 19 removes binding 0 and 23 inverts row 0. An input strength reaches the outputs
 * only on level.tick.
 */
package com.solmerel.linkrelays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.Create;
import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;

import java.nio.file.Path;

import net.createmod.catnip.data.Couple;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Launch;

/**
 * The relay on the server: placed with setBlock, its menu opened by using the block and clicked as the client's
 * button packet would, with Link standing in for Create's link blocks.
 */
class RelayServerTest {

    static final BlockPos POS = new BlockPos(0, 64, 0);
    private Level level;
    private Player player;
    private RelayMenu menu;

    @BeforeAll
    static void load() throws Exception {
        Launch.load(Path.of("target/game"));
    }

    @BeforeEach
    void placeAndOpen() {
        // Minecraft is one static instance whose player RelayScreenTest sets; clearing it keeps a
        // client player from an earlier screen test out of these server tests.
        Minecraft.getInstance().player = null;
        level = new Level(false);
        player = new Player(level);
        placeAndUse(level, player);
        menu = (RelayMenu) player.containerMenu;
    }

    /**
     * Shared with RelayScreenTest, this places the relay's default state with UPDATE_ALL, then
     * uses it empty-handed, which through RelayBlock.useWithoutItem opens the relay's menu on a
     * server level.
     */
    static void placeAndUse(Level level, Player player) {
        level.setBlock(POS, CreateLinkRelays.LINK_RELAY_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
        level.getBlockState(POS).useWithoutItem(level, player, new BlockHitResult(POS));
    }

    private RelayBlockEntity relay() {
        return (RelayBlockEntity) level.getBlockEntity(POS);
    }

    /**
     * Null means an empty hand; the result is whether the menu accepted the button id.
     */
    private boolean click(int id, Item carried) {
        menu.setCarried(carried == null ? ItemStack.EMPTY : new ItemStack(carried));
        return menu.clickMenuButton(player, id);
    }

    /** Sets the first input and first output slot of a row on the current page. */
    private void bind(int row, Item input, Item output) {
        click(row * 4, input);
        click(row * 4 + 2, output);
    }

    private boolean powered() {
        return level.getBlockState(POS).getValue(RelayBlock.POWERED);
    }

    /**
     * When listening is false the link is a transmitter, when true a receiver, on the item's
     * frequency paired with the empty one; adding it updates that network at once.
     */
    private Link link(Item item, boolean listening, int strength) {
        Link link = new Link(Couple.create(Frequency.of(new ItemStack(item)), Frequency.EMPTY), listening);
        link.strength = strength;
        Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, link);
        return link;
    }

    private void send(Link transmitter, int strength) {
        transmitter.strength = strength;
        Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, transmitter);
    }

    @Test
    void relaysAnInputStrengthToTheOutputOnTheNextTick() {
        bind(0, Items.IRON_INGOT, Items.REDSTONE);
        Link input = link(Items.IRON_INGOT, false, 0);
        Link output = link(Items.REDSTONE, true, 0);

        // The input network updates at once, so POWERED is true before any tick, but the output
        // link reads 0 until the relay's tick passes the 9 on.
        send(input, 9);
        assertTrue(powered());
        assertEquals(0, output.received);
        level.tick();
        assertEquals(9, output.received);

        send(input, 0);
        level.tick();
        assertFalse(powered());
        assertEquals(0, output.received);
    }

    @Test
    void bindingsSharingAnOutputCombine() {
        bind(0, Items.IRON_INGOT, Items.REDSTONE);
        bind(1, Items.GOLD_INGOT, Items.REDSTONE);
        link(Items.IRON_INGOT, false, 7);
        link(Items.GOLD_INGOT, false, 12);
        Link output = link(Items.REDSTONE, true, 0);
        level.tick();
        assertEquals(12, output.received);

        bind(2, Items.DIAMOND, Items.REDSTONE);
        // Button 25 inverts row 2, the diamond binding with no transmitter, and the output reads
        // 15; a diamond transmitter at 3 then turns it to 0, although iron and gold still send 7
        // and 12.
        click(25, null);
        level.tick();
        assertEquals(15, output.received);

        link(Items.DIAMOND, false, 3);
        level.tick();
        assertEquals(0, output.received);
    }

    @Test
    void menuButtonsFollowTheirRules() {
        ItemStack carried = new ItemStack(Items.IRON_INGOT).copyWithCount(5);
        menu.setCarried(carried);
        // Five items are carried, but the slot gets a stack of one; the carried stack stays the
        // same object with count 5.
        assertTrue(menu.clickMenuButton(player, 1));
        assertEquals(1, relay().getBinding(0).getInputSecond().getCount());
        assertSame(carried, menu.getCarried());
        assertEquals(5, carried.getCount());
        assertTrue(click(1, null));
        assertTrue(relay().getBinding(0).getInputSecond().isEmpty());

        for (int i = 0; i < 4; i++) {
            click(16, null);
        }
        assertEquals(5, relay().getBindingCount());
        assertEquals(1, relay().getPage());
        // Next on the last page stays on 1, and two presses of previous end at 0, not below.
        click(18, null);
        assertEquals(1, relay().getPage());
        click(17, null);
        click(17, null);
        assertEquals(0, relay().getPage());

        // Six removes against five bindings leave one, so the last binding is kept.
        for (int i = 0; i < 6; i++) {
            click(19, null);
        }
        assertEquals(1, relay().getBindingCount());
        assertTrue(click(23, null));
        assertTrue(relay().getBinding(0).isInverted());
        // 24 is refused with only one binding, and 43 is refused too.
        assertFalse(click(24, null));
        assertFalse(click(43, null));
    }

    @Test
    void savedRelayLoadsIntoANewLevelAndRelaysAgain() {
        bind(0, Items.IRON_INGOT, Items.REDSTONE);
        for (int i = 0; i < 4; i++) {
            click(16, null);
        }
        click(23, null);
        // The tag holds the bindings, page and inversions, each checked after loading into a fresh
        // entity placed in a new level.
        CompoundTag tag = relay().saveWithoutMetadata(level.registryAccess());

        level = new Level(false);
        RelayBlockEntity loaded = new RelayBlockEntity(POS, CreateLinkRelays.LINK_RELAY_BLOCK.get().defaultBlockState());
        loaded.loadWithComponents(tag, level.registryAccess());
        level.setBlockEntity(loaded);
        assertEquals(5, loaded.getBindingCount());
        assertEquals(1, loaded.getPage());
        assertSame(Items.IRON_INGOT, loaded.getBinding(0).getInputFirst().getItem());
        // Invert was pressed on page 1, so id 23 inverted binding 4, the first row of that page,
        // and binding 0 stays plain.
        assertFalse(loaded.getBinding(0).isInverted());
        assertTrue(loaded.getBinding(4).isInverted());
        link(Items.IRON_INGOT, false, 6);
        Link output = link(Items.REDSTONE, true, 0);
        level.tick();
        assertEquals(6, output.received);

        // The saved first input of binding 0 is given an item id the registry lacks; reloading
        // empties just that slot, and its redstone output still loads.
        tag.getList("Bindings", Tag.TAG_COMPOUND).getCompound(0).getCompound("InputFirst").putString("id", "minecraft:no_such_item");
        loaded.loadWithComponents(tag, level.registryAccess());
        assertTrue(loaded.getBinding(0).getInputFirst().isEmpty());
        assertSame(Items.REDSTONE, loaded.getBinding(0).getOutputFirst().getItem());
    }

    @Test
    void unconfiguredRemovedOrBrokenBindingsSendNothing() {
        // With only an input set, the relay is not powered even though iron sends 9.
        click(0, Items.IRON_INGOT);
        link(Items.IRON_INGOT, false, 9);
        assertFalse(powered());

        click(2, Items.REDSTONE);
        bind(1, Items.GOLD_INGOT, Items.DIAMOND);
        link(Items.GOLD_INGOT, false, 4);
        Link first = link(Items.REDSTONE, true, 0);
        Link second = link(Items.DIAMOND, true, 0);
        level.tick();
        assertEquals(9, first.received);

        // Removing binding 0 zeroes its redstone output at once, with no tick, while the diamond
        // listener keeps 4.
        click(19, null);
        assertEquals(0, first.received);
        assertEquals(4, second.received);

        // Replacing the relay with dirt zeroes the remaining output at once and invalidates the
        // open menu.
        level.setBlock(POS, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(0, second.received);
        assertFalse(menu.stillValid(player));
    }

    /** A test's own stand-in for one of Create's link blocks. */
    static final class Link implements IRedstoneLinkable {
        private final Couple<Frequency> key;
        private final boolean listening;
        int strength;
        int received;

        Link(Couple<Frequency> key, boolean listening) {
            this.key = key;
            this.listening = listening;
        }

        @Override
        public int getTransmittedStrength() {
            return strength;
        }

        @Override
        public void setReceivedStrength(int power) {
            received = power;
        }

        @Override
        public boolean isListening() {
            return listening;
        }

        @Override
        public boolean isAlive() {
            // The link is always alive, so the handler's removeIf never drops it.
            return true;
        }

        @Override
        public Couple<Frequency> getNetworkKey() {
            return key;
        }

        @Override
        public BlockPos getLocation() {
            return POS;
        }
    }
}
