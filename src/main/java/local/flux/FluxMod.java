/*
 * Registers the mod's content at startup and connects server events to static controller classes.
 * onInitialize registers the energy particle and both payload directions. It builds one GravityGun
 * per GunTier with lore for that tier, then registers the boots, workbench and creative tab. Every
 * incoming GunAction code is routed to GunMode, AegisMovement, GravityControl or MovementControl.
 * Tick, disconnect and server-stop hooks call those same controllers, so GravityControl's static
 * per-player maps are advanced each tick and emptied when a player leaves or the server stops.
 */
package local.flux;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

public final class FluxMod implements ModInitializer {
    public static final SimpleParticleType ENERGY = FabricParticleTypes.simple();
    /**
     * Filled once in onInitialize. An EnumMap iterates in GunTier declaration order, so the
     * creative tab and the kit list the guns in that order.
     */
    public static final Map<GunTier, GravityGun> GUNS = new EnumMap<>(GunTier.class);

    /**
     * Every identifier the mod registers goes through here, so the particle, items, tab and both
     * payload types share the fluxarsenal namespace.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("fluxarsenal", path);
    }

    @Override
    public void onInitialize() {
        Registry.register(BuiltInRegistries.PARTICLE_TYPE, id("energy"), ENERGY);
        PayloadTypeRegistry.clientboundPlay().register(FieldEffect.TYPE, FieldEffect.CODEC);

        for (GunTier tier : GunTier.values()) {
            // The key given to setId must match the id later passed to Registry.register, because
            // the properties carry the item's registry key. The reach lore truncates range to an
            // int, so a range of 24.5 would read "24 block reach".
            GravityGun gun = new GravityGun(new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM, id(tier.id))).stacksTo(1)
                    .component(DataComponents.LORE, new ItemLore(List.of(
                            Component.literal("Right-click: choose mode"),
                            Component.literal("Left-click: use mode"),
                            Component.literal("Recoil / grapple: see HUD or Controls"),
                            Component.literal((int) tier.range + " block reach" + (tier == GunTier.WARDEN_BREAKER ? " • Warden containment" : "")))))
                    , tier);
            GUNS.put(tier, Registry.register(BuiltInRegistries.ITEM, id(tier.id), gun));
        }
        // AegisBoots.ITEM is assigned here, before the tab contents and the kit command read it.
        AegisBoots.ITEM = Registry.register(BuiltInRegistries.ITEM, id("aegis_boots"), new Item(AegisBoots.properties()));
        FieldBench.register();

        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, id("arsenal"),
                CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                        .title(Component.literal("Flux Arsenal"))
                        .icon(() -> new ItemStack(GUNS.get(GunTier.WARDEN_BREAKER)))
                        .displayItems((params, output) -> {
                            // Lists the guns in tier order, then the boots, then the workbench.
                            GUNS.values().forEach(output::accept); output.accept(AegisBoots.ITEM); output.accept(FieldBench.ITEM);
                        }).build());

        PayloadTypeRegistry.serverboundPlay().register(GunAction.TYPE, GunAction.CODEC);
        // Codes from SELECT_MODE upward pick a gun mode by its index
        ServerPlayNetworking.registerGlobalReceiver(GunAction.TYPE, (payload, ctx) -> {
            int action = payload.action(); ServerPlayer player = ctx.player();
            // Mode selection is tested first; codes past the last mode fall through to the later
            // branches. DROP counts as a release only while a target is held; otherwise code 6
            // goes to MovementControl, as do RECOIL, the grapple codes and any unassigned code
            // above LAUNCH.
            if (action >= GunAction.SELECT_MODE && action < GunAction.SELECT_MODE + GunMode.values().length) GunMode.select(player, action - GunAction.SELECT_MODE);
            else if (action == GunAction.AIR_DASH || action == GunAction.GROUND_SLAM) AegisMovement.action(player, action);
            else if (action == GunAction.PRIMARY) GunMode.primary(player);
            else if (action == GunAction.DROP && GravityControl.heldBy(player) != null) GravityControl.action(player, GunAction.GRAB_RELEASE);
            else if (action <= GunAction.LAUNCH) GravityControl.action(player, action);
            else MovementControl.action(player, action);
        });

        // Runs once per server tick, after the world has updated, calling each controller in a
        // fixed order.
        ServerTickEvents.END_SERVER_TICK.register(server -> { GravityControl.tick(server); MovementControl.tick(server); AegisBoots.tick(server); AegisMovement.tick(server); ThrownImpact.tick(server); });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> { GravityControl.disconnect(handler.player); MovementControl.disconnect(handler.player); AegisMovement.disconnect(handler.player); ThrownImpact.disconnect(handler.player); });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> { GravityControl.clear(); MovementControl.clear(); AegisMovement.clear(); ThrownImpact.clear(); });
        // Returning false cancels the damage. Any damage whose causing entity is currently held is
        // blocked. A player's damage is also blocked if MovementControl vetoes it; AegisBoots is
        // asked only when MovementControl did not.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((victim, source, amount) -> !GravityControl.isHeld(source.getEntity())
                && (!(victim instanceof ServerPlayer p) || (!MovementControl.preventFall(p, source) && !AegisBoots.preventFall(p, source))));

        // /flux requires gamemaster permission level.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(Commands.literal("flux")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("kit").executes(context -> {
                    ServerPlayer p = context.getSource().getPlayerOrException();
                    for (Item item : Stream.concat(GUNS.values().stream(), Stream.of(AegisBoots.ITEM, FieldBench.ITEM)).toList()) {
                        ItemStack stack = new ItemStack(item);
                        // A stack that does not fit in the inventory is dropped as an item entity
                        // one block above the player's feet.
                        if (!p.getInventory().add(stack)) p.level().addFreshEntity(new ItemEntity(p.level(), p.getX(), p.getY() + 1, p.getZ(), stack));
                    }
                    // Returning 1 reports one successful execution to the command dispatcher.
                    context.getSource().sendSuccess(() -> Component.literal("Flux Arsenal kit: three guns + Aegis Boots + Field Workbench. Right-click a gun to choose its mode."), false); return 1;
                }))));
    }
}
