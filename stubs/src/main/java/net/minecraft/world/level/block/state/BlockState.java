// Stand-in for the game's BlockState: a block with property values, and the block queries the mod and host make.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<EnumProperty<?>, Object> values;

    public BlockState(Block block, Map<EnumProperty<?>, Object> values) { this.block = block; this.values = Map.copyOf(values); }
    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return tag.values().contains(block); }
    public boolean isAir() { return block.properties.air; }
    public boolean hasBlockEntity() { return block instanceof BaseEntityBlock; }
    public FluidState getFluidState() { return new FluidState(!block.properties.liquid); }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return block.properties.destroyTime; }
    public int getLightEmission() { return block.properties.lightEmission.applyAsInt(this); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return block.properties.hasCollision ? block.getShape(this, level, pos, CollisionContext.empty()) : VoxelShape.EMPTY; }
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos).isFullBlock(); }
    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) { return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit); }
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
    /**
     * A property the block lacks gives null here, while the game throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public <T extends Enum<T>> T getValue(EnumProperty<T> property) { return (T) values.get(property); }
    /**
     * Any property is accepted and a new state is built on each call, while the game throws for a
     * property the block lacks and returns one of its prebuilt shared states.
     */
    public <T extends Enum<T>> BlockState setValue(EnumProperty<T> property, T value) { Map<EnumProperty<?>, Object> v = new HashMap<>(values); v.put(property, value); return new BlockState(block, v); }
    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return System.identityHashCode(block) * 31 + values.hashCode(); }
}
