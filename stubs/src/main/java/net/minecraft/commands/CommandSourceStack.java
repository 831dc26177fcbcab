// 宿主替身：代替 Minecraft 的命令来源
package net.minecraft.commands;

public class CommandSourceStack {
    private final String textName;

    /**
     * Holds only a name; Minecraft's version carries far more state.
     */
    public CommandSourceStack(String textName) {
        this.textName = textName;
    }

    public String getTextName() {
        return textName;
    }
}
