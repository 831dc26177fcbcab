// 宿主替身：代替 NeoForge 的配置类型
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        COMMON
    }
}
