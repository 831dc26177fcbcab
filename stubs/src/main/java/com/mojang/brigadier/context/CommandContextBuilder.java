// 宿主替身：代替 Brigadier 的命令上下文
package com.mojang.brigadier.context;

/**
 * Holds only the source; Brigadier's builder also tracks dispatcher, nodes and arguments.
 */
public class CommandContextBuilder<S> {
    private final S source;

    public CommandContextBuilder(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }
}
