// 宿主替身：代替 Minecraft 服务端的玩家
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /**
     * Minecraft's constructor needs server, level and profile, not a name.
     */
    public ServerPlayer(String name) {
        super(name);
    }
}
