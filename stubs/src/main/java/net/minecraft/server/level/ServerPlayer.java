// Stand-in for the game's ServerPlayer: the player on the server, with its connection and permission level (4, as a single-player owner).
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public int permissionLevel = 4;

    public ServerPlayer(ServerLevel level) { super(level); }
    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, permissionLevel, this::sendSystemMessage); }
}
