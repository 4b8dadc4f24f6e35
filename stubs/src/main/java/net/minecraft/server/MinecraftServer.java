// Stand-in for the game's MinecraftServer: one level, its players and commands; tickServer and stopServer are host controls.
package net.minecraft.server;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private int tickCount;

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }
    /** The console: no player, full permission, output printed. */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(null, 4, message -> System.out.println(message.getString())); }

    /**
     * Ticks one level and checks each player's open menu here, where the game checks the menu in
     * each player's own tick.
     */
    public void tickServer() {
        tickCount++;
        overworld.tick();
        for (ServerPlayer player : playerList.getPlayers()) if (player.containerMenu != null) {
            if (player.containerMenu.stillValid(player)) player.containerMenu.broadcastChanges(); else player.closeContainer();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
    public void stopServer() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) playerList.remove(player);
    }
}
