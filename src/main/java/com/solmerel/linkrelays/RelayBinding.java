/*
 * Holds one relay rule: a pair of input items and a pair of output items, each pair forming a
 * Create redstone link frequency, plus an inverted flag and the last power received on the input
 * side. Setters store single-item copies, and save and load round-trip the slots and the flag
 * through NBT. The key methods turn each pair into a Couple of Frequency for use with Create's
 * link network handler.
 */
package com.solmerel.linkrelays;

import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class RelayBinding {

    /**
     * Each slot is either ItemStack.EMPTY or a one-item copy. An empty slot still yields a
     * frequency in the key methods.
     */
    private ItemStack inputFirst = ItemStack.EMPTY;
    private ItemStack inputSecond = ItemStack.EMPTY;
    private ItemStack outputFirst = ItemStack.EMPTY;
    private ItemStack outputSecond = ItemStack.EMPTY;
    private boolean inverted = false;

    public RelayBinding() {
    }

    public ItemStack getInputFirst() {
        return inputFirst;
    }

    public ItemStack getInputSecond() {
        return inputSecond;
    }

    public ItemStack getOutputFirst() {
        return outputFirst;
    }

    public ItemStack getOutputSecond() {
        return outputSecond;
    }

    /**
     * Stores a copy reduced to one item, so a stack of 64 held by the caller becomes a single
     * stored item, and later changes to the caller's stack do not reach this binding.
     */
    public void setInputFirst(ItemStack stack) {
        this.inputFirst = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
    }

    public void setInputSecond(ItemStack stack) {
        this.inputSecond = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
    }

    public void setOutputFirst(ItemStack stack) {
        this.outputFirst = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
    }

    public void setOutputSecond(ItemStack stack) {
        this.outputSecond = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
    }

    /**
     * Empty slots are left out of the tag, and load reads a missing key back as EMPTY, so an empty
     * slot survives the round trip. Inverted is always written and receivedPower never is, so a
     * loaded binding starts at power 0.
     */
    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();

        if (!inputFirst.isEmpty()) {
            tag.put("InputFirst", inputFirst.save(registries));
        }

        if (!inputSecond.isEmpty()) {
            tag.put("InputSecond", inputSecond.save(registries));
        }

        if (!outputFirst.isEmpty()) {
            tag.put("OutputFirst", outputFirst.save(registries));
        }

        if (!outputSecond.isEmpty()) {
            tag.put("OutputSecond", outputSecond.save(registries));
        }

        tag.putBoolean("Inverted", inverted);

        return tag;
    }

    /**
     * parseOptional falls back to ItemStack.EMPTY for a tag it cannot read, and getBoolean gives
     * false when Inverted is absent.
     */
    public static RelayBinding load(CompoundTag tag, HolderLookup.Provider registries) {
        RelayBinding binding = new RelayBinding();

        if (tag.contains("InputFirst")) {
            binding.inputFirst = ItemStack.parseOptional(registries, tag.getCompound("InputFirst"));
        }

        if (tag.contains("InputSecond")) {
            binding.inputSecond = ItemStack.parseOptional(registries, tag.getCompound("InputSecond"));
        }

        if (tag.contains("OutputFirst")) {
            binding.outputFirst = ItemStack.parseOptional(registries, tag.getCompound("OutputFirst"));
        }

        if (tag.contains("OutputSecond")) {
            binding.outputSecond = ItemStack.parseOptional(registries, tag.getCompound("OutputSecond"));
        }

        binding.inverted = tag.getBoolean("Inverted");

        return binding;
    }

    /**
     * Builds the pair the link network matches on from the two input slots, with the first slot's
     * item as the first frequency.
     */
    public Couple<RedstoneLinkNetworkHandler.Frequency> getInputKey() {
        return Couple.create(
                RedstoneLinkNetworkHandler.Frequency.of(inputFirst),
                RedstoneLinkNetworkHandler.Frequency.of(inputSecond)
        );
    }

    public Couple<RedstoneLinkNetworkHandler.Frequency> getOutputKey() {
        return Couple.create(
                RedstoneLinkNetworkHandler.Frequency.of(outputFirst),
                RedstoneLinkNetworkHandler.Frequency.of(outputSecond)
        );
    }

    /**
     * Needs at least one item on each side. Input (redstone, empty) with output (empty, gold)
     * counts as configured, but filled inputs with both outputs empty do not, and the block entity
     * builds no links for an unconfigured binding.
     */
    public boolean isConfigured() {
        boolean hasInput = !inputFirst.isEmpty() || !inputSecond.isEmpty();
        boolean hasOutput = !outputFirst.isEmpty() || !outputSecond.isEmpty();
        return hasInput && hasOutput;
    }

    /**
     * Joins the string forms of the two items with "|" when both slots hold an item; otherwise
     * returns an empty string.
     */
    private String getKey(ItemStack first, ItemStack second) {
        if (first.isEmpty() || second.isEmpty()) {
            return "";
        }

        return first.getItem().toString() + "|" + second.getItem().toString();
    }

    /**
     * Held only in memory and written through setReceivedPower by the block entity when a receiver
     * reports a new level.
     */
    private int receivedPower = 0;

    public void setReceivedPower(int power) {
        this.receivedPower = power;
    }

    public int getReceivedPower() {
        return receivedPower;
    }

    /**
     * Builds the same couple as getInputKey, from the same two input slots.
     */
    public Couple<RedstoneLinkNetworkHandler.Frequency> getInputNetworkKey() {
        return Couple.create(
                RedstoneLinkNetworkHandler.Frequency.of(inputFirst),
                RedstoneLinkNetworkHandler.Frequency.of(inputSecond)
        );
    }

    public Couple<RedstoneLinkNetworkHandler.Frequency> getOutputNetworkKey() {
        return Couple.create(
                RedstoneLinkNetworkHandler.Frequency.of(outputFirst),
                RedstoneLinkNetworkHandler.Frequency.of(outputSecond)
        );
    }

    public boolean isInverted() {
        return inverted;
    }

    /**
     * Flipping the flag changes how this binding counts in the block entity's combined strength
     * for its output frequency.
     */
    public void toggleInverted() {
        inverted = !inverted;
    }

}
