// 宿主替身：代替 NeoForge 的服务端启动事件
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStartingEvent extends Event {
}
