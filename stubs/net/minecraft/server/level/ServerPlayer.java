// Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection, game mode and action bar.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    private String actionBarText = "";

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    /** Keeps the last text sent to the action bar (overlay), where a client would show it. */
    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) {
            actionBarText = message.getString();
        }
    }

    public String getActionBarText() {
        return actionBarText;
    }

    /** One tick of the item in use and of the item cooldowns. */
    public void tick() {
        if (isUsingItem()) {
            updatingUsingItem();
        }
        getCooldowns().tick();
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    @Override
    public boolean mayBuild() {
        return !isSpectator();
    }
}
