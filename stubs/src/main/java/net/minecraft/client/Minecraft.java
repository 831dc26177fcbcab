// 宿主替身：代替 Minecraft 客户端，只有模组用到的成员
package net.minecraft.client;

import net.minecraft.world.entity.player.Player;

/**
 * player here is a plain Player; Minecraft's is a LocalPlayer.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** 本机玩家，进入世界之前为 null */
    public Player player;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
