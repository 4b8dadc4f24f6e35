// Stand-in for the game's Minecraft client: player, level, screen, keys and particles; tick() is one client tick (host control).
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Options options = new Options();
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> renderers = new HashMap<>();
    private MinecraftServer server;
    public Player player;
    public ClientLevel level;
    public HitResult hitResult;
    public boolean windowActive = true;

    public static Minecraft getInstance() { return INSTANCE; }
    public MinecraftServer getSingleplayerServer() { return server; }
    public boolean isWindowActive() { return windowActive; }
    public boolean isPaused() { return gui.screen() != null && gui.screen().isPauseScreen(); }

    /** Host control: this client joins the server as the given player. */
    public void connect(MinecraftServer server, ServerPlayer player) {
        this.server = server; this.player = player; level = new ClientLevel(server.overworld());
        gui.setScreen(null); hitResult = null; KeyMapping.releaseAll(); particleEngine.clear();
    }
    /** Host control: leaves the world. */
    public void disconnect() {
        // Passes null as the handler, where Fabric passes the connection's packet listener.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, this);
        gui.setScreen(null); player = null; level = null; hitResult = null;
    }

    public void tick() {
        if (player != null && level != null) {
            Vec3 eye = player.getEyePosition();
            // Picks blocks only, at a fixed 4.5 reach, where the game uses the player's
            // interaction range and also picks entities.
            hitResult = level.clip(new ClipContext(eye, eye.add(player.getLookAngle().scale(4.5)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            player.setShiftKeyDown(options.keyShift.isDown());
            if (options.keyJump.isDown() && player.onGround()) player.jumpFromGround();
            if (gui.screen() == null) {
                while (options.keyAttack.consumeClick()) startAttack();
                while (options.keyUse.consumeClick()) startUseItem();
            }
        }
        if (gui.screen() != null) gui.screen().tick();
        particleEngine.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
    /**
     * Uses only the main hand on a targeted block, where the game also tries the off hand,
     * entities and using the item in air.
     */
    private void startUseItem() { if (hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) gameMode.useItemOn(player, InteractionHand.MAIN_HAND, hit); }
    /**
     * Breaks the targeted block outright on each click, where the game starts mining and keeps it
     * up while the key is held, and also attacks entities.
     */
    private boolean startAttack() { return hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK && gameMode.destroyBlock(player, hit.getBlockPos()); }

    /** Host control: every block entity with a registered renderer, extracted and submitted at its world position (camera at the origin). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public SubmitNodeCollector renderBlockEntities(float partial) {
        SubmitNodeCollector nodes = new SubmitNodeCollector();
        for (BlockEntity be : server.overworld().blockEntities()) {
            BlockEntityRendererProvider provider = BlockEntityRenderers.provider(be.getType());
            if (provider == null) continue;
            BlockEntityRenderer renderer = renderers.computeIfAbsent(be.getType(), t -> provider.create(new BlockEntityRendererProvider.Context(new ItemModelResolver())));
            var state = renderer.createRenderState();
            renderer.extractRenderState(be, state, partial, Vec3.ZERO, null);
            PoseStack pose = new PoseStack();
            pose.translate(be.getBlockPos().getX(), be.getBlockPos().getY(), be.getBlockPos().getZ());
            renderer.submit(state, pose, nodes, new CameraRenderState());
        }
        return nodes;
    }
}
