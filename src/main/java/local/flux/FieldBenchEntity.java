/*
 * Holds one gravity gun in a single-slot container and runs a timed calibration that swaps the gun
 * for the next tier's item. A nearby server player who can afford the upgrade starts it, and it
 * then counts up once per server tick. Every change to the slot or to progress goes through
 * changed(), which marks the entity dirty and pushes a block update so clients receive the gun and
 * the progress in the update tag. The client turns that synced progress into an animation start
 * time for the renderer, and the menu reads gun and progress for its slot rules.
 */
package local.flux;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public final class FieldBenchEntity extends BlockEntity implements MenuProvider {
	public static final int DURATION = 160;
	/**
	 * Overriding setChanged sends every slot edit, including menu clicks and the upgrade swap,
	 * through changed(), so clients see the new gun.
	 */
	public final SimpleContainer storage = new SimpleContainer(1) {
		@Override
		public void setChanged() {
			super.setChanged();
			FieldBenchEntity.this.changed();
		}
	};

	/**
	 * progress is 0 when idle and runs from 1 to DURATION while calibrating. operator and
	 * calibrating are cleared on load, so a calibration saved midway aborts on the first tick
	 * after loading because no operator is found.
	 */
	private int progress; private long clientAnimationStart = Long.MIN_VALUE; private UUID operator; private ItemStack calibrating = ItemStack.EMPTY;

	/**
	 * The start time is derived lazily from the synced progress. At game time 1000 with progress
	 * 40 it becomes 961, giving (1000-961+partial)/160, about 0.24. Only loadAdditional resets it,
	 * once progress returns to 0.
	 */
	public float animationProgress(float partial) { if (progress==0||level==null) return 0; if (clientAnimationStart==Long.MIN_VALUE) clientAnimationStart=level.getGameTime()-progress+1; return Math.clamp((level.getGameTime()-clientAnimationStart+partial)/DURATION, 0, 1); }
	public FieldBenchEntity(BlockPos pos, BlockState state) { super(FieldBench.ENTITY, pos, state); }

	public ItemStack gun() { return storage.getItem(0); }
	public int progress() { return progress; }
	/**
	 * A squared distance of 64 means within 8 blocks of the block centre. The getBlockEntity check
	 * rejects a bench that has been replaced at this position.
	 */
	public boolean valid(Player p) { return !isRemoved() && level == p.level() && level.getBlockEntity(worldPosition) == this && p.distanceToSqr(Vec3.atCenterOf(getBlockPos())) <= 64 && !p.isSpectator(); }

	public boolean begin(Player p) {
		if (!(p instanceof ServerPlayer) || !valid(p) || progress > 0 || !BenchUpgrade.affordable(p, gun())) return false;
		// calibrating keeps this exact stack instance so that serverTick can detect a swapped gun.
		progress = 1; operator = p.getUUID(); calibrating = gun(); changed();
		sound(SoundEvents.BEACON_ACTIVATE, 0.7f, 1.2f);
		return true;
	}

	public void serverTick() {
		if (progress == 0) return;
		// The abort test below compares stack identity, so replacing the gun with an identical
		// copy still cancels the calibration.
		ServerPlayer p = operator == null ? null : ((ServerLevel)level).getServer().getPlayerList().getPlayer(operator);
		// calibration aborts when the operator leaves, the gun is swapped or materials run out
		if (p == null || !valid(p) || gun() != calibrating || !BenchUpgrade.affordable(p, gun())) { progress = 0; operator = null; calibrating = ItemStack.EMPTY; changed(); return; }
		progress++;
		// Every fourth tick, eight particles go out 45° apart on a ring of radius 0.55 whose angle
		// advances 1 radian per burst. The ring's height rises with progress: 1.1 at the start,
		// 1.275 at 80 and 1.45 at 160. The changed() call here also syncs progress to clients.
		if (progress % 4 == 0) {
			ServerLevel world = (ServerLevel)level; double phase = progress * 0.25;
			for (int i = 0; i < 8; i++) { double a = phase + i * Math.PI / 4; world.sendParticles(FluxMod.ENERGY, worldPosition.getX()+0.5+Math.cos(a)*0.55, worldPosition.getY()+1.1+progress/(double)DURATION*0.35, worldPosition.getZ()+0.5+Math.sin(a)*0.55, 1, 0, 0.025, 0, 0.015); }
			changed();
		}
		// Counting from 1, progress reaches DURATION after 159 increments.
		if (progress >= DURATION) {
			GunTier next = BenchUpgrade.next(gun()); BenchUpgrade.consume(p, gun());
			// next is taken from the gun before the upgrade. transmuteCopy carries its components
			// over to the new tier's item with a count of 1, and the custom model data is dropped.
			ItemStack upgraded = gun().transmuteCopy(FluxMod.GUNS.get(next), 1); upgraded.remove(DataComponents.CUSTOM_MODEL_DATA);
			// Progress is cleared before setItem, so the update sent by the slot change already
			// carries the idle state.
			progress = 0; operator = null; calibrating = ItemStack.EMPTY; storage.setItem(0, upgraded);
			sound(SoundEvents.BEACON_POWER_SELECT, 1, 1.4f);
			((ServerLevel)level).sendParticles(FluxMod.ENERGY, worldPosition.getX()+0.5, worldPosition.getY()+1.3, worldPosition.getZ()+0.5, 45, 0.5, 0.25, 0.5, 0.06);
			p.sendOverlayMessage(Component.literal(next.title.toUpperCase()+" • Calibration complete"));
		}
	}

	private void sound(SoundEvent sound, float volume, float pitch) { if (level != null) level.playSound(null, worldPosition, sound, SoundSource.BLOCKS, volume, pitch); }
	/**
	 * Flag 2 sends the update to clients, which then receive the Gun and Calibration values from
	 * saveAdditional through getUpdatePacket.
	 */
	private void changed() { setChanged(); if (level != null && !level.isClientSide()) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2); }

	@Override protected void saveAdditional(ValueOutput out) { super.saveAdditional(out); if (!gun().isEmpty()) out.store("Gun", ItemStack.CODEC, gun()); out.putInt("Calibration", progress); }
	/**
	 * Loaded stacks that are not gravity guns are discarded, and the rest are reduced to one item.
	 * The animation start is reset or seeded by the same rule that animationProgress uses.
	 */
	@Override protected void loadAdditional(ValueInput in) { super.loadAdditional(in); storage.setItem(0, in.read("Gun", ItemStack.CODEC).filter(s -> s.getItem() instanceof GravityGun).map(s -> s.copyWithCount(1)).orElse(ItemStack.EMPTY)); progress = in.getIntOr("Calibration", 0); if(progress==0)clientAnimationStart=Long.MIN_VALUE;else if(clientAnimationStart==Long.MIN_VALUE&&level!=null)clientAnimationStart=level.getGameTime()-progress+1; operator = null; calibrating = ItemStack.EMPTY; }
	@Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
	@Override public CompoundTag getUpdateTag(HolderLookup.Provider lookup) { return saveCustomOnly(lookup); }
	/**
	 * Only the server drops the stored gun before removal, so the gun spawns once, as an item, at
	 * the bench.
	 */
	@Override public void preRemoveSideEffects(BlockPos pos, BlockState state) { if (level != null && !level.isClientSide()) Block.popResource(level, worldPosition, storage.removeItemNoUpdate(0)); super.preRemoveSideEffects(pos, state); }
	@Override public Component getDisplayName() { return Component.literal("Field Workbench"); }
	@Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) { return new FieldBenchMenu(id, inv, this); }
}
