// Stand-in for the game's start: loads the mods from fabric.mod.json, makes a flat world with one player, and reads the player's chat from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;

public final class Main {
    private static boolean loaded;
    private static MinecraftServer server;

    /**
     * Arguments are ignored and no window opens; the game's Main parses its launch options and
     * starts the rendered client.
     */
    public static void main(String[] args) throws IOException {
        ServerPlayer player = start().getPlayerList().getPlayers().getFirst();
        int shown = 0;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith("/")) server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            else if (!line.isBlank()) player.sendSystemMessage(Component.literal("<Player> " + line));
            for (; shown < player.messages.size(); shown++) System.out.println(player.messages.get(shown).getString());
        }
    }

    /** Loads the mods once per JVM, stops any previous world, and makes a new one with the player joined and the client connected. */
    public static MinecraftServer start() {
        if (!loaded) { loaded = true; Objects.requireNonNull(Items.AIR); loadMods(); }
        Minecraft client = Minecraft.getInstance();
        if (server != null) { client.disconnect(); server.stopServer(); }
        server = new MinecraftServer();
        // The registry access is passed as null here, where Fabric hands registration callbacks a
        // command build context.
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommands().getDispatcher(), null, Commands.CommandSelection.INTEGRATED);
        client.connect(server, server.getPlayerList().placeNewPlayer());
        return server;
    }

    private static void loadMods() {
        List<String> main = new ArrayList<>(), client = new ArrayList<>();
        try {
            for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
                JsonObject mod = json(url.openStream());
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints.has("main")) entrypoints.getAsJsonArray("main").forEach(e -> main.add(e.getAsString()));
                if (entrypoints.has("client")) entrypoints.getAsJsonArray("client").forEach(e -> client.add(e.getAsString()));
                if (mod.has("mixins")) for (JsonElement config : mod.getAsJsonArray("mixins")) checkMixins(config.getAsString());
            }
            // Only plain class names with a no-argument constructor work here; Fabric's default
            // adapter also accepts a Class::member reference.
            for (String name : main) ((ModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitialize();
            for (String name : client) ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
        } catch (IOException e) { throw new UncheckedIOException(e); }
        catch (ReflectiveOperationException e) { throw new IllegalStateException("Could not start a mod entrypoint", e); }
    }
    /** Mixins are not applied here, but each one a config lists must exist as a @Mixin class. */
    private static void checkMixins(String config) throws IOException, ClassNotFoundException {
        InputStream in = Main.class.getClassLoader().getResourceAsStream(config);
        if (in == null) throw new IllegalStateException("Missing mixin config " + config);
        JsonObject json = json(in);
        for (String side : new String[] {"mixins", "client", "server"}) if (json.has(side)) for (JsonElement name : json.getAsJsonArray(side)) {
            Class<?> mixin = Class.forName(json.get("package").getAsString() + "." + name.getAsString());
            if (!mixin.isAnnotationPresent(org.spongepowered.asm.mixin.Mixin.class)) throw new IllegalStateException(mixin + " is not a mixin");
        }
    }
    private static JsonObject json(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) { return JsonParser.parseReader(reader).getAsJsonObject(); }
    }
}
