// Replacement for Create's RedstoneLinkNetworkHandler: per level, the links on each frequency pair form a network
// whose listeners hear the strongest strength its transmitters send.
package com.simibubi.create.content.redstone.link;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.createmod.catnip.data.Couple;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RedstoneLinkNetworkHandler {
    private final Map<Level, Map<Couple<Frequency>, Set<IRedstoneLinkable>>> networks = new HashMap<>();

    private Set<IRedstoneLinkable> networkOf(Level level, IRedstoneLinkable link) {
        return networks.computeIfAbsent(level, key -> new HashMap<>()).computeIfAbsent(link.getNetworkKey(), key -> new LinkedHashSet<>());
    }

    public void addToNetwork(Level level, IRedstoneLinkable link) {
        networkOf(level, link).add(link);
        updateNetworkOf(level, link);
    }

    public void removeFromNetwork(Level level, IRedstoneLinkable link) {
        networkOf(level, link).remove(link);
        updateNetworkOf(level, link);
    }

    /**
     * Every member of a network hears every transmitter here, however far apart; Create's own
     * handler skips members outside its configured link range.
     */
    public void updateNetworkOf(Level level, IRedstoneLinkable link) {
        Set<IRedstoneLinkable> network = networkOf(level, link);
        network.removeIf(member -> !member.isAlive());
        int power = 0;
        for (IRedstoneLinkable member : network) {
            if (!member.isListening()) {
                power = Math.max(power, member.getTransmittedStrength());
            }
        }
        for (IRedstoneLinkable member : network) {
            if (member.isListening()) {
                member.setReceivedStrength(power);
            }
        }
    }

    public record Frequency(Item item) {
        public static final Frequency EMPTY = new Frequency(null);

        public static Frequency of(ItemStack stack) {
            return stack.isEmpty() ? EMPTY : new Frequency(stack.getItem());
        }
    }
}
