// 宿主替身：代替 NeoForge 的 @OnlyIn 标记
package net.neoforged.api.distmarker;

public @interface OnlyIn {
    Dist value();
}
