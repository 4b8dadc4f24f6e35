/*
 * Horizontal-facing bench block with a block entity and menu. register creates and registers the
 * block, its item, the block entity type and the menu under one id; the static fields stay null
 * until it runs. Using the bench on the server moves one gravity gun from the hand into an empty
 * gun slot, then opens the menu whether or not a gun went in. Only the server gets a ticker, which
 * calls the bench entity's serverTick.
 */
package local.flux;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Bench block that takes in a gravity gun and opens the bench menu. */
public final class FieldBench extends BaseEntityBlock {
    public static FieldBench BLOCK;
    public static Item ITEM;
    public static BlockEntityType<FieldBenchEntity> ENTITY;
    public static MenuType<FieldBenchMenu> MENU;
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public FieldBench(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    public static void register() {
        BLOCK = Registry.register(BuiltInRegistries.BLOCK, FluxMod.id("field_bench"),
                new FieldBench(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, FluxMod.id("field_bench")))
                        .strength(3.5f).sound(SoundType.METAL).noOcclusion().lightLevel(state -> 5)));
        ITEM = Registry.register(BuiltInRegistries.ITEM, FluxMod.id("field_bench"),
                new BlockItem(BLOCK, new Item.Properties().setId(ResourceKey.create(Registries.ITEM, FluxMod.id("field_bench")))));
        ENTITY = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, FluxMod.id("field_bench"),
                new BlockEntityType<>(FieldBenchEntity::new, Set.of(BLOCK)));
        MENU = Registry.register(BuiltInRegistries.MENU, FluxMod.id("field_bench"),
                new MenuType<>(FieldBenchMenu::new, FeatureFlags.DEFAULT_FLAGS));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    /**
     * Faces back toward the placer: a player looking north places a bench facing south.
     */
    @Override public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite()); }
    @Override protected BlockState rotate(BlockState state, Rotation rotation) { return state.setValue(FACING, rotation.rotate(state.getValue(FACING))); }
    /**
     * Mirroring is converted to the rotation it implies for the current facing.
     */
    @Override protected BlockState mirror(BlockState state, Mirror mirror) { return rotate(state, mirror.getRotation(state.getValue(FACING))); }
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    /**
     * Shape is a full block one pixel short on top, 15 of 16 high.
     */
    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Block.box(0, 0, 0, 16, 15, 16); }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new FieldBenchEntity(pos, state); }

    @Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper yields a ticker only when the requested type matches ENTITY.
        return level.isClientSide() ? null : createTickerHelper(type, ENTITY, (lv, p, s, bench) -> bench.serverTick());
    }

    @Override protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return use(state, level, pos, player, stack); }
    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return use(state, level, pos, player, ItemStack.EMPTY); }

    private InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, ItemStack stack) {
        // Without a bench entity at pos the use passes to other handlers.
        if (!(level.getBlockEntity(pos) instanceof FieldBenchEntity bench)) return InteractionResult.PASS;
        if (!level.isClientSide() && !player.isSpectator()) {
            // A gun is taken only when the slot is empty and the held item is a GravityGun.
            if (bench.gun().isEmpty() && stack.getItem() instanceof GravityGun) {
                if (player instanceof ServerPlayer server) {
                    // GravityControl.release and MovementControl.stop run for server players
                    // before the gun leaves their hand.
                    GravityControl.release(server, false);
                    MovementControl.stop(server);
                }
                // split(1) removes one item from the held stack and places it in slot 0.
                bench.storage.setItem(0, stack.split(1));
            }
            player.openMenu(bench);
        }
        // Reports SUCCESS on both sides whenever a bench entity exists; the client side does
        // nothing else.
        return InteractionResult.SUCCESS;
    }
}
