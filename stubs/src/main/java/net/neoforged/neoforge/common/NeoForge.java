// 宿主替身：代替 NeoForge 的游戏事件总线入口，总线本身是真正的 NeoForge 事件总线
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** 替身宿主每次加载模组时换上一条新总线，如同游戏重新启动 */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}
