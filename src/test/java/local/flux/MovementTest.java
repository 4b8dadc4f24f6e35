/*
 * Covers the movement abilities: the gun's recoil, the grapple with ledge assist, and the Aegis
 * boots' air dash and ground slam. Keys are driven by setting KeyMapping state and ticking, or
 * through key(), which feeds AegisGestures before the key changes, as the key mixins do. booted()
 * and regrapple() build the two common starting states, and FluxEffects.received, a count of
 * effect packets by kind, is compared before and after actions.
 */
package local.flux;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

class MovementTest {
	/** A key press or release as the key mixins report it: to the gestures first, then to the key. */
	private static void key(TestWorld w, KeyMapping key, boolean down) { AegisGestures.input(key, down); key.setDown(down); w.tick(1); }
	/**
	 * A five-wide stone wall, x -2 to 2, from y 64 up to top inclusive, at the given z.
	 */
	private static void wall(TestWorld w, int z, int top) { for (int x = -2; x <= 2; x++) for (int y = 64; y <= top; y++) w.place(Blocks.STONE, x, y, z); }
	/** Back at the origin once the cooldown has passed, a grapple started and held for the given ticks. */
	private static void regrapple(TestWorld w, int ticks) {
		w.player.setPos(0.5, 64, 0.5);
		// The 8 ticks let the grapple cooldown pass before the next start.
		w.tick(8);
		FluxClient.send(GunAction.GRAPPLE_START);
		w.tick(ticks);
		assertTrue(MovementControl.grappling(w.player));
	}
	private static TestWorld booted() {
		TestWorld w = TestWorld.kit();
		w.player.setItemSlot(EquipmentSlot.FEET, w.hold(AegisBoots.ITEM).split(1));
		// Slot 8 lies outside the kit's slots 0 to 4, so no gun is in hand while the boots are
		// tested.
		w.player.getInventory().setSelectedSlot(8);
		w.tick(1);
		return w;
	}

	@Test void recoilLaunchesAndCancelsTheNextFall() {
		TestWorld w = TestWorld.kit();
		w.gun(GunTier.FLUX);
		w.look(0, 90);
		w.tick(1);
		int landings = FluxEffects.received[FieldEffect.LAND];
		key(w, FluxClient.recoilKey, true);
		FluxClient.recoilKey.setDown(false);
		// Pitch 90 looks straight down, so the recoil throws the player upward at more than 1.2
		// blocks per tick.
		assertTrue(w.player.getDeltaMovement().y > 1.2);
		w.tick(60);
		assertTrue(w.player.onGround());
		assertEquals(20, w.player.getHealth());
		assertEquals(landings + 1, FluxEffects.received[FieldEffect.LAND]);

		w.player.setPos(0.5, 74, 0.5);
		w.tick(40);
		// From 10 blocks up, plain fall damage applies: 10 - 3 = 7, leaving 13 health, so the fall
		// cancel covered only the recoil's own landing.
		assertEquals(13, w.player.getHealth(), 0.5);
	}

	@Test void recoilKeepsItsCooldownTierAndRules() {
		TestWorld w = TestWorld.kit();
		w.gun(GunTier.VECTOR);
		FluxClient.send(GunAction.SELECT_MODE + GunMode.RECOIL.ordinal());
		w.look(0, 0);
		w.tick(1);
		FluxClient.primary();
		// At pitch 0 facing south, VECTOR recoil pushes back 1.4 blocks per tick toward -z and
		// lifts 0.45.
		assertEquals(0, w.player.getDeltaMovement().subtract(new Vec3(0, 0.45, -1.4)).length(), 1e-6);
		w.tick(5);
		FluxClient.primary();
		// A second shot 5 ticks later adds no new lift, because recoil is still cooling down.
		assertTrue(w.player.getDeltaMovement().y < 0.3);
		w.tick(30);
		FluxClient.send(GunAction.SELECT_MODE);
		w.look(0, 15);
		// The sheep is placed relative to the player, who has been pushed away from the origin.
		w.spawn(new Animal(w.level, 0.9f, 0.9f), 0.5, 64, w.player.getZ() + 3.5);
		FluxClient.primary();
		assertNotNull(GravityControl.heldBy(w.player));
		FluxClient.send(GunAction.RECOIL);
		assertEquals("Release your target before using movement.", w.lastMessage());
	}

	@Test void grappleClimbsALedge() {
		TestWorld w = TestWorld.kit();
		w.gun(GunTier.FLUX);
		wall(w, 5, 66);
		w.look(0, -11);
		w.tick(1);
		FluxClient.grappleKey.setDown(true);
		w.tick(1);
		assertTrue(MovementControl.grappling(w.player));
		w.tick(60);
		assertTrue(w.said("LEDGE ASSIST • Hold grapple to climb"));
		assertFalse(MovementControl.grappling(w.player));
		FluxClient.grappleKey.setDown(false);
		w.tick(5);
		// After the ledge assist the player stands on the wall's top, y 66 + 1, at about the
		// centre of its z 5 block.
		assertEquals(67, w.player.getY(), 0.05);
		assertEquals(5.5, w.player.getZ(), 0.2);
	}

	@Test void grappleEndsAndRefuses() {
		TestWorld w = TestWorld.kit();
		w.gun(GunTier.FLUX);
		w.look(0, -90);
		w.tick(1);
		FluxClient.send(GunAction.GRAPPLE_START);
		// Looking straight up finds no surface within the 20-block grapple range.
		assertEquals("Aim at a solid surface within 20 blocks.", w.lastMessage());

		wall(w, 18, 90);
		w.look(0, -10);
		w.tick(8);
		FluxClient.grappleKey.setDown(true);
		w.tick(20);
		assertTrue(MovementControl.grappling(w.player));
		FluxClient.grappleKey.setDown(false);
		w.tick(1);
		assertFalse(MovementControl.grappling(w.player));

		regrapple(w, 12);
		w.tick(1);
		assertFalse(MovementControl.grappling(w.player));

		regrapple(w, 2);
		int column = (int) w.player.getZ() + 3;
		// A stone column placed 3 blocks ahead, between the player and the anchor, is expected to
		// end the grapple.
		for (int y = 64; y < 72; y++) w.place(Blocks.STONE, 0, y, column);
		w.tick(1);
		assertFalse(MovementControl.grappling(w.player));
		for (int y = 64; y < 72; y++) w.place(Blocks.AIR, 0, y, column);

		w.look(0, 0);
		regrapple(w, 0);
		// Replacing the block the level aim is anchored to ends the grapple even though a solid
		// block is still there.
		w.place(Blocks.GRANITE, 0, 65, 18);
		w.tick(1);
		assertFalse(MovementControl.grappling(w.player));

		w.player.setPos(0.5, 64, 0.5);
		w.tick(8);
		FluxClient.grappleKey.setDown(true);
		w.tick(60);
		assertFalse(MovementControl.grappling(w.player));
		// Held for 60 ticks, the grapple pulls the player past z 15 toward the wall at 18 and ends
		// on its own.
		assertTrue(w.player.getZ() > 15);
		FluxClient.grappleKey.setDown(false);

		w.look(0, -20);
		regrapple(w, 10);
		while (!w.player.onGround()) w.tick(1);
		w.look(0, -45);
		FluxClient.grappleKey.setDown(true);
		w.tick(14);
		assertTrue(MovementControl.grappling(w.player) && w.player.getY() > 68);
		FluxClient.grappleKey.setDown(false);
		w.tick(60);
		assertTrue(w.player.onGround());
		// Releasing a grapple above y 68 and falling back does not hurt the player.
		assertEquals(20, w.player.getHealth());
	}

	@Test void bootsDashAndSlam() {
		TestWorld w = booted();
		Animal near = w.spawn(new Animal(w.level, 0.9f, 0.9f), 3.5, 64, 0.5);
		// The stone at x -2 stands between the player and this sheep, so the slam must not move
		// it; the far sheep lies outside the slam's reach.
		Animal shielded = w.spawn(new Animal(w.level, 0.9f, 0.9f), -3.5, 64, 0.5);
		w.place(Blocks.STONE, -2, 64, 0);
		Animal far = w.spawn(new Animal(w.level, 0.9f, 0.9f), 0.5, 64, 14);
		w.player.setPos(0.5, 84, 0.5);
		w.tick(12);
		assertTrue(FluxEffects.received[FieldEffect.BOOTS] > 0);

		// Two sneak taps in the air trigger the slam.
		key(w, w.mc.options.keyShift, true);
		key(w, w.mc.options.keyShift, false);
		key(w, w.mc.options.keyShift, true);
		key(w, w.mc.options.keyShift, false);
		assertTrue(w.said("AEGIS • GROUND SLAM"));
		w.tick(20);
		// The slam landing from y 84 costs no health.
		assertEquals(20, w.player.getHealth());
		assertTrue(w.lastMessage().matches("AEGIS • \\d+% IMPACT / \\d+m / Recharging 3s"), w.lastMessage());
		assertTrue(near.getX() > 5, "pushed to " + near.position());
		assertEquals(-3.5, shielded.getX(), 1e-9);
		assertEquals(14, far.getZ(), 1e-9);

		key(w, w.mc.options.keyJump, true);
		key(w, w.mc.options.keyJump, false);
		key(w, w.mc.options.keyJump, true);
		assertTrue(w.said("AEGIS • AIR DASH"));
		// Two jump taps in the air dash at about 1.55 blocks per tick horizontally; a third tap is
		// refused until the player lands.
		assertEquals(1.55, w.player.getDeltaMovement().horizontalDistance(), 0.2);
		key(w, w.mc.options.keyJump, false);
		key(w, w.mc.options.keyJump, true);
		key(w, w.mc.options.keyJump, false);
		assertEquals("AEGIS • Air dash recharges on landing", w.lastMessage());
		FluxClient.send(GunAction.GROUND_SLAM);
		assertEquals("AEGIS • Slam cooling down", w.lastMessage());
	}

	@Test void bootKeysActOnlyInTheAirWithBoots() {
		TestWorld w = booted();
		// On the ground the dash key does nothing; in the air the dedicated dash and slam keys
		// work like the gestures.
		FluxClient.dashKey.setDown(true);
		w.tick(1);
		FluxClient.dashKey.setDown(false);
		assertFalse(w.said("AEGIS • AIR DASH"));
		w.player.setPos(0.5, 70, 0.5);
		w.tick(2);
		w.click(FluxClient.dashKey);
		assertTrue(w.said("AEGIS • AIR DASH"));
		w.click(FluxClient.slamKey);
		assertTrue(w.said("AEGIS • GROUND SLAM"));

		TestWorld bare = TestWorld.kit();
		bare.player.setPos(0.5, 70, 0.5);
		bare.tick(2);
		FluxClient.send(GunAction.AIR_DASH);
		FluxClient.send(GunAction.GROUND_SLAM);
		bare.tick(20);
		assertTrue(bare.player.messages.stream().noneMatch(m -> m.getString().startsWith("AEGIS")));
		// Without boots both actions stay silent and the fall from y 70 hurts.
		assertTrue(bare.player.getHealth() < 20);
	}
}
