// 宿主替身：代替 NeoForge 的 @EventBusSubscriber 标记，宿主把带此标记的类注册到游戏事件总线
package net.neoforged.fml.common;

public @interface EventBusSubscriber {
}
