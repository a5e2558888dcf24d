/*
 * Keeps an ordered, never-empty list of relay bindings that bridges Create redstone link
 * frequencies. For each configured binding it registers one receiver link on the input frequency
 * and one transmitter link on the output frequency with Create's network handler. A receiver's
 * callback stores the reported power on its binding and sets the block's POWERED state, and a
 * transmitter takes the combined strength of all bindings sharing its output frequency. Every
 * change to the list rebuilds all links through refreshCreateNetwork and pushes the full state to
 * clients, while the server tick re-pushes transmitter levels whenever needsNetworkUpdate is set.
 */
package com.solmerel.linkrelays;

import com.simibubi.create.Create;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RelayBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * A binding's position in this list is its identity in the link maps and the menu. Removing
     * one shifts every later index, which is why each change rebuilds the links.
     */
    private final List<RelayBinding> bindings = new ArrayList<>();
    /**
     * Page of four bindings shown in the menu, kept between 0 and (size - 1) / 4.
     */
    private int page = 0;

    public RelayBlockEntity(BlockPos pos, BlockState blockState) {
        super(CreateLinkRelays.RELAY_BLOCK_ENTITY.get(), pos, blockState);

        // The field initializer has already run, so the list is always empty here and each new
        // entity starts with one blank binding.
        if (bindings.isEmpty()) {
            bindings.add(new RelayBinding());
        }
    }

    public List<RelayBinding> getBindings() {
        return bindings;
    }

    /**
     * Returns null for an out-of-range index rather than throwing, so callers must check the
     * result.
     */
    public RelayBinding getBinding(int index) {
        if (index < 0 || index >= bindings.size()) {
            return null;
        }

        return bindings.get(index);
    }

    public int getPage() {
        return page;
    }

    /**
     * maxPage uses integer division with four bindings per page: 4 bindings give 0, 5 give 1 and 9
     * give 2. Out-of-range requests are clamped, not rejected, and the page is marked for saving
     * but not synced to clients here.
     */
    public void setPage(int page) {
        int maxPage = Math.max(0, (bindings.size() - 1) / 4);

        if (page < 0) {
            page = 0;
        }

        if (page > maxPage) {
            page = maxPage;
        }

        this.page = page;
        this.setChanged();
    }

    public int getBindingCount() {
        return bindings.size();
    }

    public void addBinding() {
        bindings.add(new RelayBinding());
        // Jumps to the page holding the new binding, so going from 4 to 5 bindings selects page 1.
        setPage((bindings.size() - 1) / 4);
        setChanged();
        // The new binding is blank and gets no links, but the refresh still runs so that all links
        // match the current list.
        refreshCreateNetwork();
        syncToClient();
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("Link Relay");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // relayData lets the menu track the current page and the binding count.
        return new RelayMenu(containerId, playerInventory, this, relayData);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        ListTag bindingsTag = new ListTag();

        for (RelayBinding binding : bindings) {
            bindingsTag.add(binding.save(registries));
        }

        tag.put("Bindings", bindingsTag);
        tag.putInt("Page", page);
    }

    /**
     * Clearing first makes a client update tag replace the list instead of appending to it. The
     * page is clamped only after the list is loaded, because its upper bound depends on the list's
     * size.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        bindings.clear();

        ListTag bindingsTag = tag.getList("Bindings", Tag.TAG_COMPOUND);

        for (int i = 0; i < bindingsTag.size(); i++) {
            bindings.add(RelayBinding.load(bindingsTag.getCompound(i), registries));
        }

        if (bindings.isEmpty()) {
            bindings.add(new RelayBinding());
        }

        page = tag.getInt("Page");
        setPage(page);
    }

    /**
     * Pads the list with blank bindings up to index, so index 3 on a list of one adds three
     * bindings. The network is refreshed and synced only if something was added. A negative index
     * adds nothing and makes bindings.get throw.
     */
    public RelayBinding getOrCreateBinding(int index) {
        boolean changed = false;

        while (bindings.size() <= index) {
            bindings.add(new RelayBinding());
            changed = true;
        }

        if (changed) {
            setChanged();
            refreshCreateNetwork();
            syncToClient();
        }

        return bindings.get(index);
    }

    public void removeBinding(int index) {
        if (index < 0 || index >= bindings.size()) {
            return;
        }

        bindings.remove(index);

        // Restores the never-empty rule when the last binding was removed.
        if (bindings.isEmpty()) {
            bindings.add(new RelayBinding());
        }

        // Uses the same clamp as setPage but writes the field directly; setChanged follows below.
        int maxPage = Math.max(0, (bindings.size() - 1) / 4);

        if (page > maxPage) {
            page = maxPage;
        }

        setChanged();
        // Later bindings have moved down one index, so their links must be rebuilt under the new
        // numbers.
        refreshCreateNetwork();
        // The removed binding may have been the only powered input. Reporting binding 0's own
        // power again makes onRelayInputChanged write POWERED from the bindings that remain.
        onRelayInputChanged(0, bindings.get(0).getReceivedPower());
        syncToClient();
    }

    public void tick() {
        // Links exist only on the logical server; the client copy just displays state.
        if (level == null || level.isClientSide) {
            return;
        }

        if (!needsNetworkUpdate) {
            return;
        }

        // The flag is cleared before the loop, so a flag set during an update waits for the next
        // tick.
        needsNetworkUpdate = false;

        for (int i = 0; i < bindings.size(); i++) {
            RelayBinding binding = bindings.get(i);

            if (binding == null || !binding.isConfigured()) {
                continue;
            }

            RelayRuntimeLink transmitter = transmitterLinks.get(i);

            if (transmitter != null) {
                // Asks Create's handler to recompute the network of this transmitter's frequency
                // with its current strength.
                Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, transmitter);
            }
        }
    }

    private boolean isInputActive(String input) {
        return level.hasNeighborSignal(worldPosition);
    }

    private void outputSignal() {
        level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
    }

    /**
     * Both maps are keyed by binding index, only configured bindings get entries, and
     * ensureRuntimeLinks rebuilds them from scratch.
     */
    private final Map<Integer, RelayRuntimeLink> receiverLinks = new HashMap<>();
    private final Map<Integer, RelayRuntimeLink> transmitterLinks = new HashMap<>();

    /**
     * Clearing drops the old links without unregistering them, so removeAllFromCreateNetwork must
     * run first, as it does in refreshCreateNetwork.
     */
    private void ensureRuntimeLinks() {
        if (level == null || level.isClientSide) {
            return;
        }

        receiverLinks.clear();
        transmitterLinks.clear();

        for (int i = 0; i < bindings.size(); i++) {
            RelayBinding binding = bindings.get(i);

            if (binding == null || !binding.isConfigured()) {
                continue;
            }

            // A final copy of i for the lambdas below.
            int idx = i;

            Couple<RedstoneLinkNetworkHandler.Frequency> inputKey = binding.getInputKey();
            Couple<RedstoneLinkNetworkHandler.Frequency> outputKey = binding.getOutputKey();

            // Receiver on the input frequency: it offers strength 0 itself and hands each reported
            // power to onRelayInputChanged with this binding's index.
            receiverLinks.put(i, new RelayRuntimeLink(
                    this,
                    idx,
                    true,
                    () -> 0,
                    power -> onRelayInputChanged(idx, power),
                    inputKey
            ));

            // Transmitter on the output frequency: its strength is computed on demand from all
            // bindings sharing that frequency, and any power reported to it is ignored.
            transmitterLinks.put(i, new RelayRuntimeLink(
                    this,
                    idx,
                    false,
                    () -> getOutputStrengthForGroup(idx),
                    power -> {
                    },
                    outputKey
            ));
        }
    }

    private void addAllToCreateNetwork() {
        if (level == null || level.isClientSide) {
            return;
        }

        ensureRuntimeLinks();

        for (int i = 0; i < bindings.size(); i++) {
            RelayBinding binding = bindings.get(i);

            // Uses the same configured check as ensureRuntimeLinks, so both map lookups below find
            // a link.
            if (!binding.isConfigured()) {
                continue;
            }

            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, receiverLinks.get(i));
            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, transmitterLinks.get(i));
        }
    }

    private void removeAllFromCreateNetwork() {
        if (level == null || level.isClientSide) {
            return;
        }

        // Each transmitter is disabled and its network recomputed before removal, so the handler
        // recalculates that frequency without it while the link is still registered.
        for (RelayRuntimeLink link : transmitterLinks.values()) {
            link.disable();
            Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, link);
        }

        for (RelayRuntimeLink link : receiverLinks.values()) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, link);
        }

        for (RelayRuntimeLink link : transmitterLinks.values()) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, link);
        }

        receiverLinks.clear();
        transmitterLinks.clear();
    }

    /**
     * Order matters: old links are dropped before new ones are built, and the flag makes the next
     * tick push the new transmitter levels.
     */
    public void refreshCreateNetwork() {
        if (level == null || level.isClientSide) {
            return;
        }

        removeAllFromCreateNetwork();
        addAllToCreateNetwork();
        needsNetworkUpdate = true;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // onLoad runs once the level is set, so the level check in refreshCreateNetwork passes and
        // links are registered on the server as soon as the chunk loads.
        refreshCreateNetwork();
    }

    @Override
    public void setRemoved() {
        // Links are unregistered before the entity is marked removed, so the handler no longer
        // holds this entity's links.
        removeAllFromCreateNetwork();
        super.setRemoved();
    }

    /**
     * The update tag carries the full bindings list and page, and handleUpdateTag loads it on the
     * client with the same code used for a saved world.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        loadAdditional(tag, registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // ClientboundBlockEntityDataPacket.create(this) fills the packet from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public void syncToClient() {
        if (level == null || level.isClientSide) {
            return;
        }

        // Passing the same state as old and new changes nothing in the world. It only makes the
        // server send this block entity's update packet to clients.
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Receives power from a receiver link and is reused by removeBinding to recompute POWERED. The
     * block stays POWERED while any binding holds power above 0: with powers 0 and 9 it is
     * powered, and dropping 9 to 0 unpowers it.
     */
    public void onRelayInputChanged(int index, int power) {
        if (level == null || level.isClientSide) {
            return;
        }

        if (index < 0 || index >= bindings.size()) {
            return;
        }

        RelayBinding binding = bindings.get(index);
        binding.setReceivedPower(power);
        needsNetworkUpdate = true;

        boolean shouldBePowered = hasAnyActiveInput();
        BlockState state = getBlockState();

        // setBlock runs only when the value actually changes, which avoids neighbour updates on
        // repeated reports. States without POWERED are left alone.
        if (state.hasProperty(RelayBlock.POWERED)
                && state.getValue(RelayBlock.POWERED) != shouldBePowered) {
            level.setBlock(worldPosition, state.setValue(RelayBlock.POWERED, shouldBePowered), Block.UPDATE_ALL);
        }
    }

    private boolean hasAnyActiveInput() {
        for (RelayBinding binding : bindings) {
            if (binding != null && binding.getReceivedPower() > 0) {
                return true;
            }
        }

        return false;
    }

    // Bindings sharing an output frequency combine: any powered inverted binding forces 0,
    // otherwise an inverted binding yields full power, else the strongest normal input wins.
    private int getOutputStrengthForGroup(int index) {
        if (index < 0 || index >= bindings.size()) {
            return 0;
        }

        RelayBinding source = bindings.get(index);

        if (source == null || !source.isConfigured()) {
            return 0;
        }

        var outputKey = source.getOutputKey();

        // For bindings on one output frequency, normal powers 7 and 12 give 12. Adding an inverted
        // binding at power 0 gives 15, and raising that binding to 3 gives 0.
        boolean hasInvertedBinding = false;
        int maxNormalPower = 0;

        for (RelayBinding binding : bindings) {
            if (binding == null || !binding.isConfigured()) {
                continue;
            }

            if (!binding.getOutputKey().equals(outputKey)) {
                continue;
            }

            if (binding.isInverted()) {
                hasInvertedBinding = true;

                if (binding.getReceivedPower() > 0) {
                    return 0;
                }
            } else {
                maxNormalPower = Math.max(maxNormalPower, binding.getReceivedPower());
            }
        }

        if (hasInvertedBinding) {
            return 15;
        }

        return maxNormalPower;
    }

    /**
     * Slot 0 is the page and slot 1 the binding count, both read live from the fields. set acts
     * only on slot 0, since the count follows from the list.
     */
    private final ContainerData relayData = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> page;
                case 1 -> bindings.size();
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            if (index == 0) {
                page = value;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    /**
     * Starts true so the first server tick after placement or load pushes transmitter levels.
     * refreshCreateNetwork and onRelayInputChanged set it again.
     */
    private boolean needsNetworkUpdate = true;
}
