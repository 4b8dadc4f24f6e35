/*
 * Tests the gravity gun's grab mode in a live world, firing through FluxClient.primary, the same
 * call that GunInputMixin makes on a left-click, and reading results back from GravityControl and
 * the player's messages. aiming() gives the common start, with the gun in hand and the view on a
 * spot four blocks south; fire() first waits out the spacing between shots. The tests cover
 * carrying and throwing, the mode screen, the limits each tier puts on targets, and each way a
 * hold is expected to end.
 */
package local.flux;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

class GunTest {
	/** A kit world with the gun in hand, looking south and a little down at a spot four blocks ahead. */
	private static TestWorld aiming(GunTier tier) {
		TestWorld w = TestWorld.kit();
		w.gun(tier);
		w.look(0, 15);
		// The tick lets the client see the newly held gun before any click is sent.
		w.tick(1);
		return w;
	}
	/** A left-click, as the attack mixin hands it to the gun, once the 5-tick spacing has passed. */
	private static void fire(TestWorld w) { w.tick(5); FluxClient.primary(); }
	/**
	 * A plain 0.9-block animal on the x 0.5 column, at the given distance south.
	 */
	private static Animal sheep(TestWorld w, double z) { return w.spawn(new Animal(w.level, 0.9f, 0.9f), 0.5, 64, z); }

	@Test void grabCarriesThenThrowsIntoAMob() {
		TestWorld w = aiming(GunTier.FLUX);
		ItemStack gun = w.player.getMainHandItem();
		Animal sheep = sheep(w, 4);
		FluxClient.primary();
		assertSame(sheep, GravityControl.heldBy(w.player));
		assertTrue(w.said("FIELD LOCKED • Left-click to launch"));
		assertTrue(GravityControl.active(gun));

		w.look(0, 10);
		w.tick(6);
		Vec3 front = w.player.getEyePosition().add(w.player.getLookAngle().scale(3.26));
		// After pitching to 10 degrees, the carried body must sit exactly 3.26 blocks along the
		// new look vector, so the carry follows the aim.
		assertEquals(0, sheep.getBoundingBox().getCenter().distanceTo(front), 1e-6);

		Animal target = sheep(w, 6.5);
		FluxClient.primary();
		assertNull(GravityControl.heldBy(w.player));
		// The throw velocity is the look direction times 1.25, plus 0.18 upward.
		assertEquals(0, sheep.getDeltaMovement().distanceTo(w.player.getLookAngle().scale(1.25).add(0, 0.18, 0)), 1e-9);
		w.tick(10);
		// The hit target loses between 0 and 4 health and is pushed past z 6.6.
		assertTrue(target.getHealth() < 20 && target.getHealth() >= 16);
		assertTrue(target.getZ() > 6.6);
		assertFalse(GravityControl.active(gun));
	}

	@Test void modeScreenChoosesTheGunMode() {
		TestWorld w = TestWorld.kit();
		ItemStack gun = w.gun(GunTier.FLUX);
		w.tick(1);
		FluxClient.openModes();
		ModeScreen screen = (ModeScreen) w.mc.gui.screen();
		// Key code 50 is GLFW's "2": it picks the second mode, RECOIL, and closes the screen.
		screen.keyPressed(new KeyEvent(50, 0, 0));
		assertNull(w.mc.gui.screen());
		assertEquals(GunMode.RECOIL, GunMode.get(gun));

		w.tick(1);
		FluxClient.openModes();
		assertTrue(w.mc.gui.render().texts.stream().anyMatch(t -> t.text().equals("●") && t.y() > 151 && t.y() < 222));
		// A click at (300, 250) picks GRAPPLE.
		w.mc.gui.screen().mouseClicked(300, 250);
		assertEquals(GunMode.GRAPPLE, GunMode.get(gun));

		w.tick(1);
		FluxClient.openModes();
		// Key code 256 is GLFW's Escape, which closes the screen without a choice.
		w.mc.gui.screen().keyPressed(new KeyEvent(256, 0, 0));
		assertNull(w.mc.gui.screen());
		w.tick(1);
		FluxClient.openModes();
		// Switching the hand away from the gun closes the open mode screen on the next tick.
		w.hold(AegisBoots.ITEM);
		w.tick(1);
		assertNull(w.mc.gui.screen());

		// Neither send is expected to change the gun: the first is sent while the boots are held,
		// and index 3 on the FLUX gun is rejected.
		FluxClient.send(GunAction.SELECT_MODE);
		w.player.getInventory().setSelectedSlot(0);
		FluxClient.send(GunAction.SELECT_MODE + 3);
		assertEquals(GunMode.GRAPPLE, GunMode.get(gun));
	}

	@Test void grabRefusesWhatTheTierCannotHold() {
		TestWorld w = aiming(GunTier.FLUX);
		Warden warden = w.spawn(new Warden(w.level, 0.9f, 2.9f), 0.5, 64, 4);
		FluxClient.primary();
		assertEquals("Target too heavy, protected, or already held.", w.lastMessage());
		warden.discard();
		// Each tier has a size limit: FLUX refuses a 0.6x1.8 mob and a 1.1-wide animal, VECTOR
		// takes 1.4x2.3 but not 1.5 wide, and dragons and players are refused even at the top
		// tier.
		assertFalse(GravityControl.eligible(new Mob(w.level, 0.6f, 1.8f), GunTier.FLUX));
		assertFalse(GravityControl.eligible(new Animal(w.level, 1.1f, 1.4f), GunTier.FLUX));
		assertTrue(GravityControl.eligible(new Mob(w.level, 1.4f, 2.3f), GunTier.VECTOR));
		assertFalse(GravityControl.eligible(new Mob(w.level, 1.5f, 2.0f), GunTier.VECTOR));
		assertFalse(GravityControl.eligible(new Warden(w.level, 0.9f, 2.9f), GunTier.VECTOR));
		assertFalse(GravityControl.eligible(new EnderDragon(w.level, 3f, 3f), GunTier.WARDEN_BREAKER));
		assertTrue(GravityControl.eligible(new ItemEntity(w.level, 0, 64, 0, new ItemStack(Items.DIAMOND)), GunTier.FLUX));
		assertFalse(GravityControl.eligible(w.player, GunTier.WARDEN_BREAKER));

		w.look(0, -90);
		fire(w);
		assertEquals("No target in range.", w.lastMessage());
		w.look(0, 15);
		for (Block block : new Block[] {Blocks.OBSIDIAN, Blocks.BEDROCK, Blocks.CHEST}) {
			w.place(block, 0, 64, 3);
			fire(w);
			assertEquals("This block cannot be lifted. Aim at solid terrain or a mob.", w.lastMessage());
		}
		w.place(Blocks.AIR, 0, 64, 3);
		Animal sheep = sheep(w, 4);
		fire(w);
		// Only 3 ticks pass after the grab, so this click lands inside the shot spacing and the
		// sheep stays held.
		w.tick(3);
		FluxClient.primary();
		assertSame(sheep, GravityControl.heldBy(w.player));
		// A click with sneak held releases the target with no velocity at all, rather than
		// throwing it.
		w.mc.options.keyShift.setDown(true);
		w.tick(2);
		FluxClient.primary();
		w.mc.options.keyShift.setDown(false);
		assertNull(GravityControl.heldBy(w.player));
		assertSame(Vec3.ZERO, sheep.getDeltaMovement());
		sheep.discard();
		w.place(Blocks.OAK_PLANKS, 0, 64, 3);
		fire(w);
		// A liftable block leaves its place and is carried as a falling-block entity.
		assertTrue(GravityControl.heldBy(w.player) instanceof FallingBlockEntity);
		assertTrue(w.level.getBlockState(new BlockPos(0, 64, 3)).isAir());

		TestWorld big = aiming(GunTier.WARDEN_BREAKER);
		Warden contained = big.spawn(new Warden(big.level, 0.9f, 2.9f), 0.5, 64, 4);
		FluxClient.primary();
		assertEquals("WARDEN CONTAINED • Attacks suppressed", big.lastMessage());
		// The top tier contains a warden, and its attacks on the player then do nothing.
		assertFalse(big.player.hurtServer(big.level, big.level.damageSources().mobAttack(contained), 5));
		assertEquals(20, big.player.getHealth());
	}

	@Test void holdsBreakAndAreCleanedUp() {
		TestWorld w = aiming(GunTier.FLUX);
		Animal sheep = sheep(w, 4);
		FluxClient.primary();
		// A hold ends when the gun leaves the hand, when the player moves 29.5 blocks away, when
		// the mode changes, when the player leaves, and when the server stops.
		w.hold(AegisBoots.ITEM);
		w.tick(1);
		assertFalse(GravityControl.isHeld(sheep));

		w.gun(GunTier.FLUX);
		w.look(0, 15);
		fire(w);
		assertTrue(GravityControl.isHeld(sheep));
		w.player.setPos(0.5, 64, 30);
		w.tick(1);
		assertFalse(GravityControl.isHeld(sheep));

		w.player.setPos(0.5, 64, 0.5);
		sheep.setPos(0.5, 64, 4);
		fire(w);
		assertTrue(GravityControl.isHeld(sheep));
		FluxClient.send(GunAction.SELECT_MODE + 2);
		assertFalse(GravityControl.isHeld(sheep));

		FluxClient.send(GunAction.SELECT_MODE);
		sheep.setPos(0.5, 64, 4);
		fire(w);
		w.server.getPlayerList().remove(w.player);
		assertFalse(GravityControl.isHeld(sheep));

		TestWorld next = aiming(GunTier.FLUX);
		Animal other = sheep(next, 4);
		FluxClient.primary();
		next.server.stopServer();
		assertFalse(GravityControl.isHeld(other));

		TestWorld walled = aiming(GunTier.FLUX);
		Animal thrown = sheep(walled, 4);
		FluxClient.primary();
		walled.look(0, 10);
		walled.tick(6);
		// A two-high stone wall at z 5 stands between the carried sheep and the target, so the
		// throw stops short and the target keeps full health.
		walled.place(Blocks.STONE, 0, 65, 5);
		walled.place(Blocks.STONE, 0, 64, 5);
		Animal shielded = sheep(walled, 6.5);
		FluxClient.primary();
		walled.tick(10);
		assertEquals(20, shielded.getHealth());
		assertTrue(thrown.getZ() < 5);
	}
}
