// 宿主替身：代替 NeoForge 的命令注册事件
package net.neoforged.neoforge.event;

import net.neoforged.bus.api.Event;

public class RegisterCommandsEvent extends Event {
}
