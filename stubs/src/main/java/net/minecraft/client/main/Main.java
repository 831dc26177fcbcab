// 宿主替身：代替游戏与 NeoForge 加载本模组，然后把标准输入的每一行作为一个游戏事件发给它。
// 游戏目录就是工作目录：config/ 从这里读取，聊天日志也写在这里。
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;

import mod.deplayer.coffeechat.CoffeeChat;
import mod.deplayer.coffeechat.irc.logger.ChatLogger;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientChatEvent;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

/**
 * Unlike Minecraft's Main, which parses launch options and starts the game, this one loads the mod
 * and turns each standard-input line into a posted event.
 */
public class Main {
    public static void main(String[] args) throws IOException {
        load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            handle(line);
        }
    }

    /**
     * 像 NeoForge 一样加载模组（新的游戏事件总线，尚无本机玩家），然后启动服务端
     */
    public static void load() {
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        Minecraft.getInstance().player = null;
        new CoffeeChat(BusBuilder.builder().build(), new ModContainer(CoffeeChat.MODID));
        // ChatLogger 带有 @EventBusSubscriber，由宿主注册到游戏事件总线
        NeoForge.EVENT_BUS.register(ChatLogger.class);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    /**
     * 一行一个事件：login NAME、chat NAME TEXT、command NAME TEXT、send TEXT、receive TEXT
     */
    public static void handle(String line) {
        // chat and command need all three words, so "chat Steve" alone is rejected, and unmatched
        // lines are only reported on stderr; rest is everything after the first space.
        String[] words = line.split(" ", 3);
        String rest = line.substring(line.indexOf(' ') + 1);
        if (words.length >= 2 && words[0].equals("login")) {
            Minecraft.getInstance().player = new Player(words[1]);
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        } else if (words.length >= 2 && words[0].equals("send")) {
            NeoForge.EVENT_BUS.post(new ClientChatEvent(rest));
        } else if (words.length >= 2 && words[0].equals("receive")) {
            NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent(Component.literal(rest)));
        } else if (words.length == 3 && words[0].equals("chat")) {
            NeoForge.EVENT_BUS.post(new ServerChatEvent(new ServerPlayer(words[1]), Component.literal(words[2])));
        } else if (words.length == 3 && words[0].equals("command")) {
            CommandContextBuilder<CommandSourceStack> context = new CommandContextBuilder<>(new CommandSourceStack(words[1]));
            NeoForge.EVENT_BUS.post(new CommandEvent(new ParseResults<>(context, new StringReader(words[2]))));
        } else {
            System.err.println("无法理解这一行: " + line);
        }
    }
}
