// 宿主替身：代替 Minecraft 的玩家
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;

/**
 * Built from a bare name; Minecraft's Player is abstract.
 */
public class Player {
    private final String name;

    public Player(String name) {
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }
}
