// 宿主替身：代替 NeoForge 的运行端标记
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
