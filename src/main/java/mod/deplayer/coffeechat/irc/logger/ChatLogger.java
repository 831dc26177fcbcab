/*
 * Appends timestamped chat lines to plain text files in the process working directory. Server-side
 * events go to one shared chatlog-server.txt, and client-side events go to a per-player
 * chatlog-<name>.txt. Each event handler extracts a sender, a type label, an optional target and
 * the text, formats them with formatLogMessage, then passes the line to writeLog or
 * writeClientLog, which open the file, append one line and close it. Config switches gate this at
 * two levels: ENABLE_CHAT_LOGGING is checked inside the writers, while LOG_PUBLIC_CHAT or
 * LOG_PRIVATE_MESSAGES are checked in the handlers. initialize, initializeClient and clearLogFile
 * write banner lines into the same files.
 */
package mod.deplayer.coffeechat.irc.logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import mod.deplayer.coffeechat.Config;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientChatEvent;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;

/**
 * 聊天日志记录器，用于记录服务端接收到的聊天信息和私聊命令，以及客户端聊天日志
 */
@EventBusSubscriber
public class ChatLogger {
    
    /**
     * Shared pattern for every timestamp written, giving seconds resolution in the JVM's default
     * time zone, since LocalDateTime.now reads the system clock and zone.
     */
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Overwritten with the sender's name by onServerChat and onCommand on each handled event, so
     * it holds the last sender seen; the shown code only assigns it and never reads it.
     */
    private static String currentPlayerName = "未知玩家"; // 默认玩家名，在事件中更新
    /**
     * Client-only field, reassigned by onClientChatSend whenever a local player exists.
     */
    @OnlyIn(Dist.CLIENT)
    private static String clientPlayerName = "客户端玩家"; // 客户端玩家名
    
    /**
     * 获取日志文件路径（服务端）
     */
    private static String getLogFilePath() {
        // Resolved against the JVM working directory rather than a configured folder, so the file
        // lands wherever the server process was started.
        String gameDir = System.getProperty("user.dir");
        return gameDir + File.separator + "chatlog-server.txt";
    }
    
    /**
     * 获取客户端日志文件路径
     * 每个客户端有自己的日志文件，格式为 chatlog-玩家名.txt
     */
    @OnlyIn(Dist.CLIENT)
    private static String getClientLogFilePath() {
        // 获取当前工作目录
        String gameDir = System.getProperty("user.dir");
        
        // 获取玩家名称
        String currentClientPlayerName = "未知客户端玩家";
        // The name is looked up on every call, so the chosen file follows the current player. When
        // no player exists yet, lines go to chatlog-未知客户端玩家.txt. Any exception while reading the
        // name is printed and the fallback is kept.
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc != null && mc.player != null) {
                currentClientPlayerName = mc.player.getName().getString();
                System.out.println("获取到客户端玩家名: " + currentClientPlayerName);
            } else {
                System.out.println("无法获取Minecraft实例或玩家对象");
            }
        } catch (Exception e) {
            System.err.println("获取客户端玩家名异常: " + e.getMessage());
        }
        
        // 构建日志文件名
        String fileName = "chatlog-" + currentClientPlayerName + ".txt";
        // 返回完整路径
        String fullPath = gameDir + File.separator + fileName;
        // This prints on every client log write, because writeClientLog calls this method for each
        // line.
        System.out.println("客户端日志文件路径: " + fullPath);
        return fullPath;
    }
    
    /**
     * 写入日志到服务端文件
     */
    private static void writeLog(String logMessage) {
        // 检查是否启用聊天日志功能
        if (!Config.ENABLE_CHAT_LOGGING.get()) {
            // When logging is disabled, the message is dropped; nothing is buffered for later.
            return;
        }
        
        String filePath = getLogFilePath();
        // The file is opened in append mode with a fresh writer for each message.
        // Try-with-resources flushes and closes it, so the line is on disk when the method
        // returns. FileWriter uses the platform default charset, unlike the UTF-8 client writer.
        // I/O errors are printed and swallowed, so callers never see a failure.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(filePath, true))) {
            writer.write(logMessage);
            writer.newLine();
        } catch (IOException e) {
            // 捕获异常并输出错误信息
            System.err.println("聊天日志写入失败: " + e.getMessage());
        }
    }
    
    /**
     * 写入日志到客户端文件
     */
    @OnlyIn(Dist.CLIENT)
    private static void writeClientLog(String logMessage) {
        // 检查是否启用聊天日志功能
        if (!Config.ENABLE_CHAT_LOGGING.get()) {
            return;
        }
        
        String filePath = getClientLogFilePath();
        // UTF-8 is set explicitly, so the Chinese labels and player names encode the same way on
        // any platform.
        try (BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(
                    new FileOutputStream(filePath, true), 
                    StandardCharsets.UTF_8))) {
            writer.write(logMessage);
            writer.newLine();
        } catch (IOException e) {
            // 捕获异常并输出错误信息
            System.err.println("客户端聊天日志写入失败: " + e.getMessage());
        }
    }
    
    /**
     * 格式化日志消息
     */
    private static String formatLogMessage(String playerName, String messageType, String target, String message) {
        LocalDateTime now = LocalDateTime.now();
        String timestamp = now.format(TIME_FORMATTER);
        
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("[").append(timestamp).append("] ");
        
        // A null or empty target produces two bracket fields. For example, "PlayerA", "聊天", "",
        // "hi" becomes "[ts] [聊天,PlayerA]hi". With target "PlayerB" and type "tell" it becomes
        // "[ts] [tell,PlayerA,PlayerB]hi". No space separates the closing bracket from the
        // message.
        if (target != null && !target.isEmpty()) {
            logBuilder.append("[").append(messageType).append(",").append(playerName).append(",").append(target).append("]");
        } else {
            logBuilder.append("[").append(messageType).append(",").append(playerName).append("]");
        }
        
        logBuilder.append(message);
        return logBuilder.toString();
    }
    
    /**
     * 格式化带目标信息的日志消息
     */
    private static String formatLogMessageWithTarget(String playerName, String messageType, String target, String message) {
        LocalDateTime now = LocalDateTime.now();
        String timestamp = now.format(TIME_FORMATTER);
        
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("[").append(timestamp).append("] ");
        // Same layout as the three-field branch of formatLogMessage, but the target is appended
        // unconditionally, so a null target would be printed as "null".
        logBuilder.append("[").append(messageType).append(",").append(playerName).append(",").append(target).append("]");
        logBuilder.append(message);
        
        return logBuilder.toString();
    }
    
    /**
     * 监听服务端公共聊天事件
     */
    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        // 检查是否启用记录公开聊天功能
        if (!Config.LOG_PUBLIC_CHAT.get()) {
            // Public chat is written only when LOG_PUBLIC_CHAT is on here and ENABLE_CHAT_LOGGING
            // is on inside writeLog.
            return;
        }
        
        ServerPlayer player = event.getPlayer();
        String playerName = player.getName().getString();
        // getString flattens the chat component to plain text, which drops styling.
        String message = event.getMessage().getString();
        
        // 更新当前玩家名
        currentPlayerName = playerName;
        
        // 记录到日志
        String logMessage = formatLogMessage(playerName, "聊天", "", message);
        writeLog(logMessage);
    }
    
    /**
     * 监听客户端聊天发送事件
     */
    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public static void onClientChatSend(ClientChatEvent event) {
        // This fallback label is used when there is no local player or the lookup throws. Only
        // ENABLE_CHAT_LOGGING, checked inside writeClientLog, gates this handler; LOG_PUBLIC_CHAT
        // is not consulted.
        String playerName = "客户端玩家";
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc != null && mc.player != null) {
                playerName = mc.player.getName().getString();
                clientPlayerName = playerName;
            }
        } catch (Exception e) {
            System.err.println("获取客户端玩家名失败: " + e.getMessage());
        }
        
        String message = event.getMessage();
        
        // 记录到客户端日志文件
        String logMessage = formatLogMessage(playerName, "客户端聊天", "", message);
        writeClientLog(logMessage);
    }
    
    /**
     * 监听客户端聊天接收事件
     */
    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public static void onClientChatReceive(ClientChatReceivedEvent event) {
        // 检查是否启用聊天日志功能
        if (!Config.ENABLE_CHAT_LOGGING.get()) {
            // Returning early here skips the parsing below; writeClientLog checks the same switch
            // again.
            return;
        }
        
        String message = event.getMessage().getString();
        // These are the defaults for any text not recognised as a private message. Because the
        // target "本机" is always non-empty, every received line gets three bracket fields.
        String playerName = "服务端";
        String messageType = "接收消息";
        String target = "本机";
        
        // 检查是否是私聊消息（接收方）
        if (message.contains(" whispers to you: ") || message.contains(" tells you: ") ||
            message.contains(" 悄悄话给你: ") || message.contains(" 告诉你: ")) {
            // 解析私聊消息格式
            String[] parts = message.split(" (whispers to you:|tells you:|悄悄话给你:|告诉你:) ", 2);
            // If the split yields a single piece, the defaults remain and the whole text is logged
            // as 接收消息 from 服务端.
            if (parts.length == 2) {
                playerName = parts[0].trim();
                message = parts[1].trim();
                messageType = "tell接收";
            }
        } else if (message.startsWith("[tell] ") || message.startsWith("[私聊] ")) {
            // 另一种tell消息格式
            String[] parts = message.substring(message.indexOf("] ") + 2).split(" -> ", 2);
            if (parts.length == 2) {
                playerName = parts[0].trim();
                message = parts[1].trim();
                messageType = "tell接收";
            }
        }
        
        // 记录到客户端日志文件
        String logMessage = formatLogMessage(playerName, messageType, target, message);
        writeClientLog(logMessage);
    }
    
    /**
     * 监听服务端命令事件（捕获私聊命令）
     */
    @SubscribeEvent
    public static void onCommand(CommandEvent event) {
        // 检查是否启用聊天日志功能
        if (!Config.ENABLE_CHAT_LOGGING.get()) {
            return;
        }
        
        // This is the full command text as entered; the prefix checks below accept it with or
        // without a leading slash.
        String command = event.getParseResults().getReader().getString();
        String playerName = "未知玩家";
        String targetPlayer = "";
        
        // 获取命令发送者名称
        if (event.getParseResults().getContext().getSource().getTextName() != null) {
            playerName = event.getParseResults().getContext().getSource().getTextName();
            currentPlayerName = playerName;
        }
        
        // 检查是否是私聊或其他聊天相关命令
        if (command.startsWith("/tell ") || command.startsWith("tell ") ||
            command.startsWith("/whisper ") || command.startsWith("whisper ") ||
            command.startsWith("/msg ") || command.startsWith("msg ") ||
            command.startsWith("/message ") || command.startsWith("message ") ||
            command.startsWith("/me ") || command.startsWith("me ") ||
            command.startsWith("/say ") || command.startsWith("say ") ||
            command.startsWith("/teammsg ") || command.startsWith("teammsg ") ||
            command.startsWith("/tm ") || command.startsWith("tm ")) {
            
            // 解析私聊命令
            if (command.startsWith("/tell ") || command.startsWith("tell ") ||
                command.startsWith("/whisper ") || command.startsWith("whisper ") ||
                command.startsWith("/msg ") || command.startsWith("msg ") ||
                command.startsWith("/message ") || command.startsWith("message ")) {
                // The command is split on runs of spaces into at most three pieces, so the message
                // keeps its inner spaces. For example, "/msg  PlayerB  hello there" becomes
                // ["/msg", "PlayerB", "hello there"]. With fewer than three pieces, as in "/tell
                // PlayerB", nothing is logged.
                String[] parts = command.trim().split(" +", 3); // 最多分割为3部分，确保目标玩家名和消息内容分开
                if (parts.length >= 3) {
                    targetPlayer = parts[1];
                    String messageContent = parts[2];
                    
                    // 根据命令类型确定消息类型
                    String messageType = "tell";
                    if (command.startsWith("/whisper ") || command.startsWith("whisper ")) {
                        messageType = "whisper";
                    } else if (command.startsWith("/msg ") || command.startsWith("msg ") ||
                               command.startsWith("/message ") || command.startsWith("message ")) {
                        messageType = "私聊";
                    }
                    
                    // 检查是否启用记录私聊消息功能
                    if (!Config.LOG_PRIVATE_MESSAGES.get()) {
                        return;
                    }
                    
                    // 记录到日志
                    String logMessage = formatLogMessage(playerName, messageType, targetPlayer, messageContent);
                    writeLog(logMessage);
                }
            } else {
                // 其他聊天命令也记录为聊天日志（但不涉及私聊）
                String messageType = "聊天命令";
                String messageContent = command;
                String targetInfo = "";
                
                if (command.startsWith("/me ") || command.startsWith("me ")) {
                    messageType = "动作";
                    // Takes the text after the first space, trimmed, so "/me waves" becomes
                    // "waves"; the matched prefix guarantees that a space exists.
                    messageContent = command.substring(command.indexOf(" ") + 1).trim();
                    targetInfo = "公共";
                } else if (command.startsWith("/say ") || command.startsWith("say ")) {
                    messageType = "广播";
                    messageContent = command.substring(command.indexOf(" ") + 1).trim();
                    targetInfo = "全服";
                } else if (command.startsWith("/teammsg ") || command.startsWith("teammsg ") ||
                           command.startsWith("/tm ") || command.startsWith("tm ")) {
                    messageType = "队伍消息";
                    // As with me and say, the content is everything after the command word, so
                    // "/tm hi all" becomes "hi all".
                    int spaceIndex = command.indexOf(" ");
                    if (spaceIndex != -1) {
                        messageContent = command.substring(spaceIndex + 1).trim();
                    }
                    targetInfo = "队伍";
                }
                
                // 检查是否启用记录公开聊天功能
                if (!Config.LOG_PUBLIC_CHAT.get()) {
                    return;
                }
                
                String logMessage;
                if (!targetInfo.isEmpty()) {
                    // Produces a three-field line such as "[ts] [广播,PlayerA,全服]hello".
                    logMessage = formatLogMessageWithTarget(playerName, messageType, targetInfo, messageContent);
                } else {
                    logMessage = formatLogMessage(playerName, messageType, "", messageContent);
                }
                writeLog(logMessage);
            }
        }
    }
    
    /**
     * 命令注册事件（当前未注册任何命令）
     */
    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
    }
    
    /**
     * 初始化客户端日志记录器
     */
    @OnlyIn(Dist.CLIENT)
    public static void initializeClient() {
        // 检查是否启用聊天日志功能
        if (!Config.ENABLE_CHAT_LOGGING.get()) {
            // The banner is skipped when logging is off, but the file path is never computed, so
            // no file is created either.
            System.out.println("客户端聊天日志功能未启用，跳过初始化");
            return;
        }
        
        // This name is used only in the banner text; getClientLogFilePath looks the name up again
        // to choose the file.
        String currentClientPlayerName = "未知客户端玩家";
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc != null && mc.player != null) {
                currentClientPlayerName = mc.player.getName().getString();
                System.out.println("客户端日志初始化 - 玩家名: " + currentClientPlayerName);
            } else {
                System.out.println("客户端日志初始化 - 无法获取玩家信息");
            }
        } catch (Exception e) {
            System.err.println("客户端日志初始化获取玩家名失败: " + e.getMessage());
        }
        
        String filePath = getClientLogFilePath();
        File logFile = new File(filePath);
        try {
            // A new file gets a creation banner and an existing file gets a continuation banner.
            // Both are written in UTF-8 in append mode, just like writeClientLog.
            if (!logFile.exists()) {
                // The boolean result of createNewFile is ignored, and the append stream below
                // opens the same path.
                logFile.createNewFile();
                try (BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(
                            new FileOutputStream(filePath, true), 
                            StandardCharsets.UTF_8))) {
                    writer.write("=== 客户端聊天日志系统初始化 ===");
                    writer.newLine();
                    writer.write("玩家: " + currentClientPlayerName);
                    writer.newLine();
                    writer.write("日志文件创建时间: " + LocalDateTime.now().format(TIME_FORMATTER));
                    writer.newLine();
                    writer.write("===============================");
                    writer.newLine();
                }
                System.out.println("客户端日志文件创建成功: " + filePath);
            } else {
                // 文件已存在，记录本次启动
                try (BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(
                            new FileOutputStream(filePath, true), 
                            StandardCharsets.UTF_8))) {
                    writer.write("=== 客户端聊天日志继续记录 ===");
                    writer.newLine();
                    writer.write("玩家: " + currentClientPlayerName);
                    writer.newLine();
                    writer.write("继续记录时间: " + LocalDateTime.now().format(TIME_FORMATTER));
                    writer.newLine();
                    writer.write("===============================");
                    writer.newLine();
                }
                System.out.println("客户端日志文件继续使用: " + filePath);
            }
        } catch (IOException e) {
            // 捕获异常并输出错误信息
            System.err.println("客户端聊天日志初始化失败: " + e.getMessage());
        }
    }
    
    /**
     * 初始化日志记录器
     */
    public static void initialize() {
        // 检查是否启用聊天日志功能
        if (!Config.ENABLE_CHAT_LOGGING.get()) {
            System.out.println("聊天日志功能未启用，跳过初始化");
            return;
        }
        
        String filePath = getLogFilePath();
        File logFile = new File(filePath);
        try {
            // Both branches write three banner lines through writeLog. Each call reopens the file
            // and re-checks the config switch.
            if (!logFile.exists()) {
                logFile.createNewFile();
                // 写入初始化标记
                writeLog("=== 聊天日志系统初始化 ===");
                writeLog("日志文件创建时间: " + LocalDateTime.now().format(TIME_FORMATTER));
                writeLog("========================");
            } else {
                // 文件已存在，记录本次启动
                writeLog("=== 聊天日志系统初始化 ===");
                writeLog("本次日志文件记录时间: " + LocalDateTime.now().format(TIME_FORMATTER));
                writeLog("========================");
            }
        } catch (IOException e) {
            System.err.println("聊天日志初始化失败: " + e.getMessage());
        }
    }
    
    /**
     * 获取当前日志文件大小（字节）
     */
    public static long getLogFileSize() {
        String filePath = getLogFilePath();
        File logFile = new File(filePath);
        // A missing file reports 0, the same as an empty file.
        return logFile.exists() ? logFile.length() : 0;
    }
    
    /**
     * 清空日志文件
     */
    public static void clearLogFile() {
        String filePath = getLogFilePath();
        File logFile = new File(filePath);
        try {
            if (logFile.exists()) {
                // 清空文件内容
                FileWriter writer = new FileWriter(logFile, false);
                writer.write("");
                writer.close();
                // 写入清空标记
                writeLog("=== 日志已清空 ===");
                writeLog("清空时间: " + LocalDateTime.now().format(TIME_FORMATTER));
                writeLog("=================");
            }
        } catch (IOException e) {
            System.err.println("清空日志文件失败: " + e.getMessage());
        }
    }
}
