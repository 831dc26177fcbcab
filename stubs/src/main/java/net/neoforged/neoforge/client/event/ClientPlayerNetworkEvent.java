// 宿主替身：代替 NeoForge 的客户端玩家联网事件
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * Carries no player or connection, unlike NeoForge's.
 */
public abstract class ClientPlayerNetworkEvent extends Event {
    /** 本机玩家进入世界之后发出 */
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }
}
