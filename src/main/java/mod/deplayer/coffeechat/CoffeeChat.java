/*
 * Wires the mod into NeoForge when it is constructed. It registers the common config spec, then
 * adds game-bus listeners that call ChatLogger.initialize() on every ServerStartingEvent and, on
 * the client distribution only, ChatLogger.initializeClient() on every
 * ClientPlayerNetworkEvent.LoggingIn. Nothing is logged from here; these listeners only start the
 * logs.
 */
package mod.deplayer.coffeechat;

import mod.deplayer.coffeechat.irc.logger.ChatLogger;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

/**
 * 模组入口，由 NeoForge 构造
 */
@Mod(CoffeeChat.MODID)
public class CoffeeChat {
    public static final String MODID = "coffeechat";

    public CoffeeChat(IEventBus modEventBus, ModContainer modContainer) {
        // 注册通用配置
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // 服务端启动时初始化服务端日志
        NeoForge.EVENT_BUS.addListener(ServerStartingEvent.class, event -> ChatLogger.initialize());

        // 客户端在玩家进入世界后初始化客户端日志，这时才有玩家名
        if (FMLEnvironment.dist == Dist.CLIENT) {
            NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingIn.class, event -> ChatLogger.initializeClient());
        }
    }
}
