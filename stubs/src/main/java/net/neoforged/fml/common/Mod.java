// 宿主替身：代替 NeoForge 的 @Mod 标记，宿主构造带此标记的类来加载模组
package net.neoforged.fml.common;

public @interface Mod {
    String value();
}
