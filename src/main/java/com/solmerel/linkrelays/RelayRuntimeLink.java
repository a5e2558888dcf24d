/*
 * Adapts one side of a relay binding to Create's redstone link network: a listening instance
 * passes received strength to a callback, while a transmitting one reports the strength from its
 * supplier. The pair of frequencies it joins is fixed at construction, and it counts as alive only
 * while its owner is in a level, loaded, not removed and still has a binding at bindingIndex.
 */
package com.solmerel.linkrelays;

import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;

public class RelayRuntimeLink implements IRedstoneLinkable {
    private final RelayBlockEntity owner;
    private final int bindingIndex;
    private final boolean listening;
    private final IntSupplier transmittedStrength;
    private final IntConsumer receivedCallback;
    private final Couple<RedstoneLinkNetworkHandler.Frequency> networkKey;
    private boolean enabled = true;

    public RelayRuntimeLink(RelayBlockEntity owner, int bindingIndex, boolean listening,
                            IntSupplier transmittedStrength, IntConsumer receivedCallback,
                            Couple<RedstoneLinkNetworkHandler.Frequency> networkKey) {
        this.owner = owner;
        this.bindingIndex = bindingIndex;
        this.listening = listening;
        this.transmittedStrength = transmittedStrength;
        this.receivedCallback = receivedCallback;
        this.networkKey = networkKey;
    }

    /**
     * After this the link sends 0 and ignores received power, although isAlive may still return
     * true.
     */
    public void disable() {
        enabled = false;
    }

    @Override
    public int getTransmittedStrength() {
        if (!enabled) {
            return 0;
        }
        return listening ? 0 : transmittedStrength.getAsInt();
    }

    @Override
    public void setReceivedStrength(int power) {
        if (enabled && listening) {
            receivedCallback.accept(power);
        }
    }

    @Override
    public boolean isListening() {
        return listening;
    }

    @Override
    public boolean isAlive() {
        // Checks bindingIndex against the current count, so removing bindings makes links for
        // higher indices report dead, for example index 3 once the count drops to 3.
        return owner.getLevel() != null
                && !owner.isRemoved()
                && owner.getLevel().isLoaded(owner.getBlockPos())
                && bindingIndex < owner.getBindingCount();
    }

    @Override
    public Couple<RedstoneLinkNetworkHandler.Frequency> getNetworkKey() {
        return networkKey;
    }

    @Override
    public BlockPos getLocation() {
        return owner.getBlockPos();
    }
}
