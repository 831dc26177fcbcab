// 宿主替身：代替 NeoForge 的客户端收到聊天事件
package net.neoforged.neoforge.client.event;

import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.Event;

/**
 * Holds only the text; NeoForge's event also carries sender and chat type.
 */
public class ClientChatReceivedEvent extends Event {
    private final Component message;

    public ClientChatReceivedEvent(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }
}
