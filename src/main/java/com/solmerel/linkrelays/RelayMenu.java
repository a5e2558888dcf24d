/*
 * Container for the relay block that holds no item slots of its own, only the player's inventory
 * and two synced values, the page and the binding count. clickMenuButton decodes the small integer
 * ids the screen sends into edits of the RelayBlockEntity at the menu's position: ghost frequency
 * items, adding or removing bindings, paging and inversion. Ids that address a row resolve it on
 * the current page as binding index page * 4 + row.
 */
package com.solmerel.linkrelays;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RelayMenu extends AbstractContainerMenu {
    private final BlockPos pos;
    private final Level level;
    private final RelayBlockEntity blockEntity;
    private final ContainerData data;

    /**
     * Client side: the position comes from the open packet's buffer, the block entity stays null,
     * and the two values are filled in by data slot syncing.
     */
    public RelayMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory, null, buf.readBlockPos(), new SimpleContainerData(2));
    }

    public RelayMenu(int containerId, Inventory playerInventory, RelayBlockEntity blockEntity, ContainerData data) {
        this(containerId, playerInventory, blockEntity, blockEntity.getBlockPos(), data);
    }

    private RelayMenu(int containerId, Inventory playerInventory, RelayBlockEntity blockEntity, BlockPos pos, ContainerData data) {
        super(CreateLinkRelays.RELAY_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        this.pos = pos;
        this.level = playerInventory.player.level();
        this.data = data;
        // Index 0 of the synced data is the page and index 1 the binding count.
        addDataSlots(data);
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    public int getPage() {
        return data.get(0);
    }

    public int getBindingCount() {
        return data.get(1);
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(ContainerLevelAccess.create(level, pos), player, CreateLinkRelays.LINK_RELAY_BLOCK.get());
    }

    /**
     * Shift-clicking moves nothing, since the menu has no slots of its own.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /**
     * Ids 0 to 15 set a ghost slot and 27 to 42 clear one; 16 adds a binding, 17 and 18 step the
     * page, 19 to 22 remove a row's binding and 23 to 26 toggle its inversion. Other ids return
     * false.
     */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        RelayBlockEntity relay = blockEntity;
        // A menu built from the buffer has no block entity, so the relay is looked up at pos.
        if (relay == null) {
            if (!(player.level().getBlockEntity(pos) instanceof RelayBlockEntity found)) {
                return false;
            }
            relay = found;
        }

        ItemStack carried = getCarried();
        // Ghost assignment: a single-item copy is stored and the carried stack is never taken. An
        // empty hand clears the slot, and so does a right click, sent as the slot's id plus 27.
        boolean clear = id >= 27 && id < 43;
        if (clear) {
            id -= 27;
        }
        ItemStack stack = carried.isEmpty() || clear ? ItemStack.EMPTY : carried.copyWithCount(1);
        // Example: id 13 on page 2 gives row 3, column 1, so binding 11 gets its second input, and
        // the binding is created first if it is missing.
        if (id >= 0 && id < 16) {
            int row = id / 4;
            int column = id % 4;
            int bindingIndex = relay.getPage() * 4 + row;
            RelayBinding binding = relay.getOrCreateBinding(bindingIndex);
            switch (column) {
                case 0 -> binding.setInputFirst(stack);
                case 1 -> binding.setInputSecond(stack);
                case 2 -> binding.setOutputFirst(stack);
                case 3 -> binding.setOutputSecond(stack);
                default -> {
                    return false;
                }
            }
            // Frequency edits also refresh the Create link network and resync the client.
            relay.setChanged();
            relay.refreshCreateNetwork();
            relay.syncToClient();
            return true;
        }

        switch (id) {
            case 16 -> relay.addBinding();
            case 17 -> relay.setPage(relay.getPage() - 1);
            case 18 -> relay.setPage(relay.getPage() + 1);
            case 19, 20, 21, 22 -> {
                int row = id - 19;
                int bindingIndex = relay.getPage() * 4 + row;
                relay.removeBinding(bindingIndex);
            }
            case 23, 24, 25, 26 -> {
                int row = id - 23;
                int bindingIndex = relay.getPage() * 4 + row;
                RelayBinding binding = relay.getBinding(bindingIndex);
                // Toggling a missing binding fails rather than creating one.
                if (binding == null) {
                    return false;
                }
                binding.toggleInverted();
                relay.setChanged();
                relay.refreshCreateNetwork();
                relay.syncToClient();
            }
            default -> {
                return false;
            }
        }

        relay.setChanged();
        return true;
    }

    /**
     * Inventory indices 9 to 35 fill three rows of nine, 18 pixels apart from y 103; the hotbar,
     * indices 0 to 8, follows at y 161.
     */
    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 103 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory inventory) {
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 161));
        }
    }
}
