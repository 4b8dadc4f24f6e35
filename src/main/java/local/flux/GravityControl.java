/*
 * Runs the gravity gun's grab, hold and launch cycle on the server. action filters and rate-limits
 * the two gun codes, then either acquire grabs something or release lets the held target go,
 * optionally launching it. acquire takes the nearest eligible mob, item or falling block along the
 * look ray, or turns a liftable block into a falling block. Three static collections hold the
 * shared state: HOLDS gives each player at most one Hold, HELD is the set of held targets used by
 * isHeld and to block double grabs, and LAST_ACTION stores the game time of each player's last
 * accepted action. tick drags every target in front of its owner and releases it when a condition
 * fails. disconnect and clear drop holds when a player leaves or the server stops.
 */
package local.flux;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class GravityControl {
    /**
     * gun is the exact stack that started the hold. tick compares it by reference, so switching
     * slots or replacing the stack ends the hold.
     */
    private record Hold(ServerPlayer owner, Entity target, ItemStack gun, GunTier tier) {}

    private static final Map<UUID, Hold> HOLDS = new HashMap<>();
    /**
     * Backed by an IdentityHashMap, so entities are matched by reference rather than by equals.
     */
    private static final Set<Entity> HELD = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Map<UUID, Long> LAST_ACTION = new HashMap<>();

    /**
     * Returns false for null, which covers damage with no causing entity, and for client-side
     * entities.
     */
    public static boolean isHeld(Entity entity) { return entity != null && !entity.level().isClientSide() && HELD.contains(entity); }
    public static Entity heldBy(ServerPlayer player) { Hold h = HOLDS.get(player.getUUID()); return h == null ? null : h.target; }
    /**
     * Reads the first boolean flag that model writes. A stack with no custom model data, or with
     * no flags, counts as inactive.
     */
    public static boolean active(ItemStack stack) {
        CustomModelData data = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        return data != null && !data.flags().isEmpty() && data.flags().getFirst();
    }

    private static void model(ItemStack stack, boolean active, int frame) {
        // The model data holds the frame as its only float and the active state as its only flag.
        // Frame 0 marks idle or a fresh grab; tick cycles frames 1 to 8 while a target is held.
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(List.of((float) frame), List.of(active), List.of(), List.of()));
    }

    public static void action(ServerPlayer player, int code) {
        if (code < GunAction.GRAB_RELEASE || code > GunAction.LAUNCH || !player.isAlive() || player.isSpectator() || player.isPassenger() || !(player.getMainHandItem().getItem() instanceof GravityGun)) return;
        long now = player.level().getGameTime();
        // Ignore actions closer than 5 ticks apart
        if (now - LAST_ACTION.getOrDefault(player.getUUID(), Long.MIN_VALUE / 2) < 5) return;
        // The time is recorded before acting, so a LAUNCH with nothing held, or a failed grab,
        // still starts the 5-tick cooldown.
        LAST_ACTION.put(player.getUUID(), now);
        // While holding, either code releases the target: LAUNCH throws it and GRAB_RELEASE drops
        // it. With nothing held, only GRAB_RELEASE tries a grab.
        if (heldBy(player) != null) release(player, code == GunAction.LAUNCH);
        else if (code == GunAction.LAUNCH) return;
        else acquire(player);
    }

    /**
     * The checks run in order. Players, riders, ridden entities, the dragon and the wither are
     * always refused. Item and falling-block entities are allowed for every tier, and other
     * non-mobs are refused. A Warden is allowed only for WARDEN_BREAKER, before any size test.
     * FLUX takes only animals at most 1.5 high and 1.0 wide. WARDEN_BREAKER takes mobs up to 3.5
     * wide and 4.5 high, and every other tier takes mobs up to 1.4 by 2.3.
     */
    public static boolean eligible(Entity entity, GunTier tier) {
        if (!entity.isAlive() || entity.isRemoved() || entity instanceof Player || entity.isPassenger() || entity.isVehicle() || entity instanceof EnderDragon || entity instanceof WitherBoss) return false;
        if (entity instanceof ItemEntity || entity instanceof FallingBlockEntity) return true;
        if (!(entity instanceof Mob)) return false;
        if (entity instanceof Warden) return tier == GunTier.WARDEN_BREAKER;
        if (tier == GunTier.FLUX) return entity instanceof Animal && entity.getBbHeight() <= 1.5f && entity.getBbWidth() <= 1.0f;
        return tier == GunTier.WARDEN_BREAKER ? entity.getBbWidth() <= 3.5f && entity.getBbHeight() <= 4.5f : entity.getBbWidth() <= 1.4f && entity.getBbHeight() <= 2.3f;
    }

    public static boolean acquire(ServerPlayer player) {
        if (!(player.getMainHandItem().getItem() instanceof GravityGun gun) || heldBy(player) != null || player.isPassenger() || !player.isAlive() || player.isSpectator()) return false;
        ServerLevel level = player.level();
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getLookAngle().scale(gun.tier.range));
        BlockHitResult blockHit = level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // best starts at the distance to the first solid block, or to the ray's end on a miss, so
        // an entity is chosen only if it is nearer than any wall.
        double best = eye.distanceToSqr(blockHit.getLocation());
        Entity candidate = null;
        // The search box is widened by 2 to include entities near the ray. Each hitbox is widened
        // by 0.15 so near misses still register.
        for (Entity entity : level.getEntities(player, new AABB(eye, end).inflate(2.0), e -> e instanceof Mob || e instanceof ItemEntity || e instanceof FallingBlockEntity)) {
            Optional<Vec3> hit = entity.getBoundingBox().inflate(0.15).clip(eye, end);
            if (hit.isPresent() && eye.distanceToSqr(hit.get()) < best) { best = eye.distanceToSqr(hit.get()); candidate = entity; }
        }
        Entity target;
        if (candidate != null) {
            // If the nearest entity is refused, the grab fails rather than falling back to a block
            // behind it.
            if (!eligible(candidate, gun.tier) || HELD.contains(candidate)) { message(player, "Target too heavy, protected, or already held."); return false; }
            target = candidate;
        } else {
            if (blockHit.getType() != HitResult.Type.BLOCK) { message(player, "No target in range."); return false; }
            BlockPos pos = blockHit.getBlockPos();
            BlockState state = level.getBlockState(pos);
            // The player's build and interaction permissions are checked before liftable.
            if (!player.mayBuild() || !player.mayInteract(level, pos) || !level.mayInteract(player, pos) || !liftable(level, pos)) {
                message(player, "This block cannot be lifted. Aim at solid terrain or a mob."); return false;
            }
            // FallingBlockEntity.fall removes the block from the world and returns the entity that
            // now represents it.
            target = FallingBlockEntity.fall(level, pos, state);
        }
        // The hold is recorded before ThrownImpact.cancel, so a target caught in mid-flight stops
        // being tracked as thrown.
        HOLDS.put(player.getUUID(), new Hold(player, target, player.getMainHandItem(), gun.tier));
        HELD.add(target);
        ThrownImpact.cancel(target);
        // Targets implementing HeldBlockState are flagged as held here; release clears the flag.
        if (target instanceof HeldBlockState ext) ext.flux$setHeld(true);
        // needsSync pushes the zeroed motion to clients straight away.
        target.setDeltaMovement(Vec3.ZERO); target.resetFallDistance(); target.needsSync = true;
        model(player.getMainHandItem(), true, 0); FieldEffect.entity(FieldEffect.GRAB, player, target, gun.tier); sound(player, SoundEvents.BEACON_ACTIVATE, 0.65f, 1.5f);
        message(player, gun.tier == GunTier.WARDEN_BREAKER && target instanceof Warden ? "WARDEN CONTAINED • Attacks suppressed" : "FIELD LOCKED • Left-click to launch");
        return true;
    }

    public static boolean liftable(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Also requires a loaded chunk inside the world border, no block entity or fluid, hardness
        // from 0 to 5 (negative means unbreakable), a full collision cube, and a matching item.
        // The block must then be on the fixed list or carry the planks or logs tag.
        return level.hasChunkAt(pos) && level.getWorldBorder().isWithinBounds(pos) && !state.isAir() && !state.hasBlockEntity() && state.getFluidState().isEmpty()
                && state.getDestroySpeed(level, pos) >= 0.0f && state.getDestroySpeed(level, pos) <= 5.0f && state.isCollisionShapeFullBlock(level, pos) && state.getBlock().asItem() != Items.AIR
                && (state.is(Blocks.STONE) || state.is(Blocks.COBBLESTONE) || state.is(Blocks.DIRT) || state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.SAND)
                || state.is(Blocks.RED_SAND) || state.is(Blocks.GRAVEL) || state.is(Blocks.DEEPSLATE) || state.is(Blocks.COBBLED_DEEPSLATE)
                || state.is(Blocks.NETHERRACK) || state.is(Blocks.END_STONE) || state.is(Blocks.ANDESITE) || state.is(Blocks.DIORITE) || state.is(Blocks.GRANITE)
                || state.is(BlockTags.PLANKS) || state.is(BlockTags.LOGS));
    }

    public static void release(ServerPlayer player, boolean launch) {
        Hold hold = HOLDS.remove(player.getUUID());
        // With no hold, release returns at once, so calling it again after a hold has ended does
        // nothing.
        if (hold == null) return;
        HELD.remove(hold.target);
        if (hold.target instanceof HeldBlockState ext) ext.flux$setHeld(false);
        model(hold.gun, false, 0);
        if (!hold.target.isRemoved()) {
            // A launch sets velocity to look direction times launchSpeed plus 0.18 upward. With a
            // launchSpeed of 2.0 and a level gaze, that is about (2, 0.18, 0) along the look axis.
            hold.target.setDeltaMovement(launch ? player.getLookAngle().scale(hold.tier.launchSpeed).add(0, 0.18, 0) : Vec3.ZERO);
            hold.target.resetFallDistance(); hold.target.needsSync = true;
            if (hold.target.level() == player.level()) FieldEffect.entity(launch ? FieldEffect.THROW : FieldEffect.RELEASE, player, hold.target, hold.tier);
            // A falling block's time counter is reset to 1. A launched block is set to deal no
            // vanilla falling-block damage.
            if (hold.target instanceof FallingBlockEntity falling) { falling.time = 1; if (launch) falling.setHurtsEntities(0, 0); }
            if (launch) ThrownImpact.launch(hold.target, player, hold.tier);
        }
        // The sound plays even when the target has already been removed.
        sound(player, launch ? SoundEvents.WIND_CHARGE_BURST.value() : SoundEvents.BEACON_DEACTIVATE, 0.8f, launch ? 0.75f : 1.8f);
    }

    public static void disconnect(ServerPlayer player) { release(player, false); LAST_ACTION.remove(player.getUUID()); }
    /**
     * Iterates over a copy because release removes entries from HOLDS.
     */
    public static void clear() { for (Hold hold : List.copyOf(HOLDS.values())) release(hold.owner, false); LAST_ACTION.clear(); }

    public static void tick(MinecraftServer server) {
        for (Hold hold : List.copyOf(HOLDS.values())) {
            ServerPlayer player = hold.owner; Entity target = hold.target;
            // The hold breaks past range plus 6 blocks, compared in squared form. A range of 20
            // releases the target beyond 26 blocks.
            if (!player.isAlive() || player.isRemoved() || player.isSpectator() || player.isPassenger() || target.isRemoved() || !target.isAlive() || target.level() != player.level() || player.getMainHandItem() != hold.gun || player.distanceToSqr(target) > (hold.tier.range + 6.0) * (hold.tier.range + 6.0) || target.isPassenger() || target.isVehicle()) { release(player, false); continue; }
            ServerLevel level = player.level();
            Vec3 eye = player.getEyePosition();
            // The hold distance is at least 3.2 blocks; a target 2.0 wide is held 4.8 blocks out.
            double distance = Math.max(3.2, target.getBbWidth() * 1.4 + 2.0);
            Vec3 desired = eye.add(player.getLookAngle().scale(distance));
            BlockHitResult clip = level.clip(new ClipContext(eye, desired, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            // When a block lies in the way, the target point is pulled back by just over half the
            // target's width plus 0.2, so the box stays short of the wall.
            if (clip.getType() != HitResult.Type.MISS) desired = clip.getLocation().subtract(player.getLookAngle().scale(target.getBbWidth() * 0.55 + 0.2));
            Vec3 center = target.getBoundingBox().getCenter();
            Vec3 offset = desired.subtract(center);
            double speed = offset.length();
            // Movement is capped at one block per tick: an offset of length 3 is scaled to length
            // 1, so distant targets glide in.
            if (speed > 1.0) offset = offset.scale(1.0 / speed);
            AABB next = target.getBoundingBox().move(offset);
            // The moved box is checked against the border and chunk loading before the move is
            // applied.
            if (!level.getWorldBorder().isWithinBounds(next) || !level.hasChunkAt(BlockPos.containing(next.getCenter()))) { release(player, false); continue; }
            target.setDeltaMovement(Vec3.ZERO); target.move(MoverType.SELF, offset); target.resetFallDistance(); target.needsSync = true;
            // Renewing the pickup delay each tick stops players from collecting a held item.
            if (target instanceof ItemEntity item) item.setPickUpDelay(10);
            // On even ticks the frame is (tick / 2) % 8 + 1; tick 38 gives 19 % 8 + 1 = 4.
            if (server.getTickCount() % 2 == 0) model(hold.gun, true, server.getTickCount() / 2 % 8 + 1);
            if (server.getTickCount() % 4 == 0) FieldEffect.entity(FieldEffect.HOLD, player, target, hold.tier);
            // The hum's pitch rises by 0.25 per tier ordinal, starting at 0.8.
            if (server.getTickCount() % 36 == 0) sound(player, SoundEvents.BEACON_AMBIENT, 0.22f, 0.8f + hold.tier.ordinal() * 0.25f);
        }
        // Every 20 ticks, every gun stack in every player's inventory that is marked active but is
        // not that player's current hold stack is reset to idle.
        if (server.getTickCount() % 20 == 0) for (ServerPlayer player : server.getPlayerList().getPlayers()) for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot); Hold active = HOLDS.get(player.getUUID());
            if (stack.getItem() instanceof GravityGun && active(stack) && (active == null || active.gun != stack)) model(stack, false, 0);
        }
    }

    /**
     * Shows the text above the hotbar instead of in chat.
     */
    private static void message(ServerPlayer player, String text) { player.sendOverlayMessage(Component.literal(text)); }
    private static void sound(ServerPlayer player, SoundEvent event, float volume, float pitch) {
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), event, SoundSource.PLAYERS, volume, pitch);
    }
}
