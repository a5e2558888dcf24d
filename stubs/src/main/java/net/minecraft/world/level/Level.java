// Stand-in for Minecraft's Level, server or client side: block states, block entities and ticking. A server level
// can be connected to a client level, as the integrated server is: block changes and block entity updates are
// mirrored there, and tasks queued with execute (the client's packets) run at the start of the next tick.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public final boolean isClientSide;
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {
    };
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private Level client;

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public void connect(Level client) {
        this.client = client;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * The flags do nothing here except pass on to the client level, while Minecraft uses them to
     * choose neighbour updates and client sync. This stub also returns true even when nothing
     * changes.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        BlockEntity blockEntity = blockEntities.get(pos);
        states.put(pos, state);
        if (blockEntity != null && old.is(state.getBlock())) {
            blockEntity.setBlockState(state);
        } else {
            if (blockEntity != null) {
                blockEntities.remove(pos);
                blockEntity.setRemoved();
            }
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                setBlockEntity(entityBlock.newBlockEntity(pos, state));
            }
        }
        if (client != null) {
            client.setBlock(pos, state, flags);
            BlockEntity target = client.getBlockEntity(pos);
            if (target != null) {
                target.handleUpdateTag(getBlockEntity(pos).getUpdateTag(registries), client.registries);
            }
        }
        return true;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        states.put(blockEntity.getBlockPos(), blockEntity.getBlockState());
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        blockEntity.onLoad();
    }

    /**
     * Every position counts as loaded, while Minecraft checks the chunk.
     */
    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    /**
     * Always false, since this stub computes no redstone power, unlike Minecraft.
     */
    public boolean hasNeighborSignal(BlockPos pos) {
        return false;
    }

    /**
     * No neighbours are notified, unlike in Minecraft.
     */
    public void updateNeighborsAt(BlockPos pos, Block block) {
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity target = client == null ? null : client.getBlockEntity(pos);
        if (target != null) {
            ClientboundBlockEntityDataPacket packet = getBlockEntity(pos).getUpdatePacket();
            target.loadWithComponents(packet.tag(), client.registries);
        }
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        List<Runnable> queued = List.copyOf(tasks);
        tasks.clear();
        queued.forEach(Runnable::run);
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            tickBlockEntity(blockEntity);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockState state = blockEntity.getBlockState();
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntityTicker<T> ticker = entityBlock.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
            if (ticker != null) {
                ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
            }
        }
    }
}
