// 宿主替身：代替 Minecraft 的聊天文本
package net.minecraft.network.chat;

public interface Component {
    String getString();

    /**
     * Minecraft returns a styled MutableComponent; this offers only getString.
     */
    static Component literal(String text) {
        return () -> text;
    }
}
