// 宿主替身：代替 NeoForge 的配置规格，只有布尔值
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ModConfigSpec {
    private final List<BooleanValue> values;

    private ModConfigSpec(List<BooleanValue> values) {
        this.values = values;
    }

    /** 按同名的键设定每个值，缺少的键取默认值 */
    public void acceptConfig(UnmodifiableConfig config) {
        for (BooleanValue value : values) {
            Object read = config.get(value.name);
            // A missing or non-boolean value quietly falls back to the default, whereas NeoForge
            // corrects the file and saves it back.
            value.set(read instanceof Boolean b ? b : value.defaultValue);
        }
    }

    public static class Builder {
        private final List<BooleanValue> values = new ArrayList<>();

        /** 注释只写进宿主生成的配置文件，替身不生成文件 */
        public Builder comment(String comment) {
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            BooleanValue value = new BooleanValue(name, defaultValue);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class BooleanValue {
        private final String name;
        private final boolean defaultValue;
        private boolean value;

        private BooleanValue(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public boolean get() {
            return value;
        }

        public void set(boolean value) {
            this.value = value;
        }
    }
}
