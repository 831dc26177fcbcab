// 宿主替身：代替 NeoForge 的客户端发送聊天事件
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * No setter or cancelling, unlike NeoForge's event.
 */
public class ClientChatEvent extends Event {
    private final String message;

    public ClientChatEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
