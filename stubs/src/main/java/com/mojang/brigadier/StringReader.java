// 宿主替身：代替 Brigadier 的命令读取器，保存输入的原文
package com.mojang.brigadier;

/**
 * Holds only the text; Brigadier's reader also keeps a cursor.
 */
public class StringReader {
    private final String string;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
