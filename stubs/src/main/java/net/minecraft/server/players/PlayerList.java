// Stand-in for the game's PlayerList: joining and leaving players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }
    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayer(UUID id) { for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p; return null; }
    /** A new player standing on the floor at the origin. */
    public ServerPlayer placeNewPlayer() {
        // No JOIN event fires here, unlike a real join under Fabric.
        ServerPlayer player = new ServerPlayer(server.overworld());
        player.setPos(0.5, 64, 0.5);
        server.overworld().addFreshEntity(player);
        players.add(player);
        return player;
    }
    public void remove(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
        players.remove(player);
        player.discard();
    }
}
