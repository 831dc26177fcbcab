/*
 * Declares three boolean switches, each true by default, on one shared builder. SPEC is built last
 * so that, with static fields initialising in text order, it takes in every switch above it;
 * CoffeeChat registers SPEC with NeoForge.
 */
package mod.deplayer.coffeechat;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * 模组的通用配置，保存在游戏目录下的 config/coffeechat-common.toml
 */
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLE_CHAT_LOGGING = BUILDER
            .comment("是否启用聊天日志功能（总开关）")
            .define("enableChatLogging", true);

    public static final ModConfigSpec.BooleanValue LOG_PUBLIC_CHAT = BUILDER
            .comment("是否记录公开聊天")
            .define("logPublicChat", true);

    public static final ModConfigSpec.BooleanValue LOG_PRIVATE_MESSAGES = BUILDER
            .comment("是否记录私聊消息")
            .define("logPrivateMessages", true);

    static final ModConfigSpec SPEC = BUILDER.build();
}
