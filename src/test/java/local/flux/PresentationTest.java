/*
 * Reads back what the player sees: HUD text captured from a render pass, particle counts from the
 * client's particle engine, and the item pose that the bench renderer submits. FieldEffect packets
 * are sent straight from the server with ServerPlayNetworking, to test the client's per-tick
 * particle budget and its rejection of malformed effects.
 */
package local.flux;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

class PresentationTest {
	private static List<GuiGraphicsExtractor.DrawnText> hud(TestWorld w) { return w.mc.gui.render().texts; }
	private static boolean shows(TestWorld w, String text) { return hud(w).stream().anyMatch(t -> t.text().equals(text)); }

	@Test void hudShowsTheGunAndBoots() {
		TestWorld w = TestWorld.kit();
		w.player.setItemSlot(EquipmentSlot.FEET, w.hold(AegisBoots.ITEM).split(1));
		// With only the boots on, the Aegis line sits at y 12; once the gun HUD is drawn it moves
		// down to y 68.
		assertEquals(12, hud(w).stream().filter(t -> t.text().startsWith("AEGIS /")).findFirst().orElseThrow().y());
		w.gun(GunTier.FLUX);
		w.tick(1);
		assertTrue(shows(w, "FLUX") && shows(w, "LMB GRAB / 8m REACH") && shows(w, "RMB MODES / KEY 13 JUMP / KEY 10 GRAPPLE"));
		assertEquals(68, hud(w).stream().filter(t -> t.text().equals("AEGIS / JUMP AGAIN: DASH / 2x SNEAK: SLAM")).findFirst().orElseThrow().y());
		w.look(0, 15);
		w.spawn(new Animal(w.level, 0.9f, 0.9f), 0.5, 64, 4);
		FluxClient.primary();
		assertTrue(shows(w, "LMB THROW / SNEAK+LMB RELEASE"));
		FluxClient.send(GunAction.SELECT_MODE + 1);
		assertTrue(shows(w, "LMB RECOIL / AIM DOWN TO JUMP"));
		FluxClient.send(GunAction.SELECT_MODE + 2);
		assertTrue(shows(w, "HOLD LMB TO GRAPPLE"));
		FluxClient.openModes();
		assertFalse(shows(w, "HOLD LMB TO GRAPPLE"));
	}

	@Test void effectsBecomeParticlesWithinTheBudget() {
		TestWorld w = TestWorld.kit();
		w.gun(GunTier.VECTOR);
		w.look(0, 15);
		w.tick(1);
		w.spawn(new Animal(w.level, 0.9f, 0.9f), 0.5, 64, 4);
		FluxClient.primary();
		w.tick(4);
		assertEquals(1, FluxEffects.activeLinks());
		assertTrue(w.mc.particleEngine.count() > 0);

		Vec3 ahead = new Vec3(0.5, 64, 6);
		// Thirty slam impacts at once exceed the budget, so the count per tick is capped at 360 on
		// ALL and 70 on MINIMAL.
		for (int i = 0; i < 30; i++) ServerPlayNetworking.send(w.player, new FieldEffect(FieldEffect.SLAM_IMPACT, 1, w.player.getId(), w.player.getId(), ahead, new Vec3(0, 1, 0), 11, 1));
		w.tick(2);
		assertEquals(360, FluxEffects.lastTickParticles);
		w.mc.options.particles().set(ParticleStatus.MINIMAL);
		w.tick(1);
		assertEquals(70, FluxEffects.lastTickParticles);
		w.mc.options.particles().set(ParticleStatus.ALL);

		int[] before = FluxEffects.received.clone();
		// Both packets are malformed, and neither may change any received counter.
		ServerPlayNetworking.send(w.player, new FieldEffect(13, 1, w.player.getId(), w.player.getId(), ahead, ahead, 1, 1));
		ServerPlayNetworking.send(w.player, new FieldEffect(FieldEffect.IMPACT, 3, w.player.getId(), w.player.getId(), ahead, ahead, 1, 1));
		assertArrayEquals(before, FluxEffects.received);

		TestWorld next = new TestWorld();
		next.tick(1);
		// A fresh world clears the grab link, and the remaining particles die out within 30 ticks.
		assertEquals(0, FluxEffects.activeLinks());
		next.tick(30);
		assertEquals(0, next.mc.particleEngine.count());
	}

	@Test void benchRendererShowsTheCradledGun() {
		TestWorld w = TestWorld.kit();
		w.hold(FieldBench.ITEM);
		// Yaw -90 faces east, so the bench lands at x 1.
		w.look(-90, 60);
		w.click(w.mc.options.keyUse);
		BlockPos at = new BlockPos(1, 64, 0);
		FieldBenchEntity bench = (FieldBenchEntity) w.level.getBlockEntity(at);
		assertTrue(w.mc.renderBlockEntities(0).items.isEmpty());

		bench.storage.setItem(0, w.gun(GunTier.FLUX).split(1));
		SubmitNodeCollector.SubmittedItem idle = w.mc.renderBlockEntities(0).items.getFirst();
		assertSame(FluxMod.GUNS.get(GunTier.FLUX), idle.stack().getItem());
		Vector3f at0 = idle.pose().getTranslation(new Vector3f());
		// An idle gun floats at the block's centre, 0.26 above its top, with its x axis pointing
		// toward -z.
		assertEquals(new Vector3f(1.5f, 65.26f, 0.5f).distance(at0), 0, 1e-4);
		Vector3f side = idle.pose().transformDirection(new Vector3f(1, 0, 0)).normalize();
		assertEquals(0, side.distance(new Vector3f(0, 0, -1)), 1e-4);

		w.player.getInventory().add(new ItemStack(Items.IRON_INGOT, 8));
		w.player.getInventory().add(new ItemStack(Items.REDSTONE, 6));
		w.player.getInventory().add(new ItemStack(Items.ENDER_PEARL, 2));
		w.player.openMenu(bench);
		assertTrue(w.player.containerMenu.clickMenuButton(w.player, 0));
		w.tick(79);
		SubmitNodeCollector.SubmittedItem rising = w.mc.renderBlockEntities(0).items.getFirst();
		// After 79 ticks of calibration the gun has risen to y 65.33 and turned away from its idle
		// direction.
		assertEquals(65.33, rising.pose().getTranslation(new Vector3f()).y, 1e-3);
		assertTrue(rising.pose().transformDirection(new Vector3f(1, 0, 0)).normalize().distance(side) > 0.01);
	}
}
