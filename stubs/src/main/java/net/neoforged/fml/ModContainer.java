// 宿主替身：代替 NeoForge 的模组容器；登记配置时像宿主一样读取游戏目录下的 config/<modid>-common.toml
package net.neoforged.fml;

import java.io.File;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    /**
     * Reads the file at once and never writes a default file, as NeoForge does.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        File file = new File(System.getProperty("user.dir"),
                "config" + File.separator + modId + "-" + type.name().toLowerCase() + ".toml");
        // 文件不存在时读到空配置，各值取默认值
        spec.acceptConfig(new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING));
    }
}
