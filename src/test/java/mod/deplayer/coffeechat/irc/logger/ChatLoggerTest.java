/*
 * Tests ChatLogger end to end through the host's Main. Each test points user.dir, the host's game
 * directory, at a fresh temporary folder, loads the mod with Main.load(), feeds event lines to
 * Main.handle() and reads back the chatlog-NAME.txt files. play() writes any config before
 * loading, because ModContainer reads it while CoffeeChat is constructed; log() strips timestamps
 * and entries() drops header lines so assertions compare fixed text. user.dir is global JVM state,
 * so it is put back after every test.
 */
package mod.deplayer.coffeechat.irc.logger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.main.Main;

/**
 * 通过宿主替身加载模组、发出游戏事件，再读回游戏目录中的聊天日志
 */
class ChatLoggerTest {
    /**
     * Captured once when the class loads, before any test changes user.dir, so restoreGameDir can
     * put back the real working directory.
     */
    private static final String GAME_DIR = System.getProperty("user.dir");

    @TempDir
    Path dir;

    @BeforeEach
    void pointGameDirAtTempDir() {
        // Both the config lookup in ModContainer and the chat log files resolve against user.dir,
        // so this sends every file into the temporary folder.
        System.setProperty("user.dir", dir.toString());
    }

    @AfterEach
    void restoreGameDir() {
        System.setProperty("user.dir", GAME_DIR);
    }

    /** 写入配置文件（为 null 时不写），加载模组并启动服务端，然后逐行发出事件 */
    private void play(String config, String... lines) throws IOException {
        // With null no file is written, so every switch keeps its default of true; the write has
        // to come before Main.load(), which reads the config during construction.
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/coffeechat-common.toml"), config);
        }
        // Each call acts as a fresh game start with a new bus and no local player, so calling play
        // twice in one test gives two initialisations.
        Main.load();
        for (String line : lines) {
            Main.handle(line);
        }
    }

    /** chatlog-NAME.txt 的各行，去掉时间；文件不存在时为空 */
    private List<String> log(String name) throws IOException {
        // NAME is "server" for the server log, the logged-in player's name for a client log, or
        // 未知客户端玩家 before any login.
        Path file = dir.resolve("chatlog-" + name + ".txt");
        if (!Files.exists(file)) {
            return List.of();
        }
        // Removes a bracketed stamp with its trailing space, so "[yyyy-MM-dd HH:mm:ss]
        // [聊天,Steve]你好" becomes "[聊天,Steve]你好", and a bare stamp in header lines, so "日志文件创建时间:
        // yyyy-MM-dd HH:mm:ss" becomes "日志文件创建时间: ".
        return Files.readAllLines(file, StandardCharsets.UTF_8).stream()
                .map(line -> line.replaceAll("\\[?\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d(\\] )?", ""))
                .toList();
    }

    /** 去掉文件头之后的日志条目 */
    private List<String> entries(String name) throws IOException {
        // Once stamps are gone, only entries start with '['; header and clear-marker lines start
        // with '=' or with text such as 玩家:, so they are dropped.
        return log(name).stream().filter(line -> line.startsWith("[")).toList();
    }

    @Test
    void serverChatIsLogged() throws IOException {
        play(null, "chat Steve 你好");
        assertEquals(List.of("[聊天,Steve]你好"), entries("server"));
    }

    @Test
    void privateMessageCommandsAreLoggedWithTheirType() throws IOException {
        // The leading slash is optional; tell and whisper keep their own type name, while msg and
        // message both become 私聊.
        play(null, "command Steve /tell Alex hi there", "command Steve whisper Alex psst",
                "command Steve /msg Alex a", "command Steve message Alex b");
        assertEquals(List.of("[tell,Steve,Alex]hi there", "[whisper,Steve,Alex]psst",
                "[私聊,Steve,Alex]a", "[私聊,Steve,Alex]b"), entries("server"));
    }

    @Test
    void publicChatCommandsAreLogged() throws IOException {
        // Each command gets a fixed type and target: me gives 动作/公共, say gives 广播/全服, and both
        // teammsg and tm give 队伍消息/队伍.
        play(null, "command Steve /me waves", "command Steve say 大家好",
                "command Steve /teammsg go", "command Steve tm 走");
        assertEquals(List.of("[动作,Steve,公共]waves", "[广播,Steve,全服]大家好",
                "[队伍消息,Steve,队伍]go", "[队伍消息,Steve,队伍]走"), entries("server"));
    }

    @Test
    void otherCommandsAndPrivateMessagesWithoutTextAreNotLogged() throws IOException {
        // An unrelated command and a /msg with a target but no text both produce no entry.
        play(null, "command Steve /give Steve dirt", "command Steve /msg Alex");
        assertEquals(List.of(), entries("server"));
    }

    @Test
    void sentChatIsLoggedInThePlayersFile() throws IOException {
        play(null, "login Steve", "send hello");
        assertEquals(List.of("[客户端聊天,Steve]hello"), entries("Steve"));
    }

    @Test
    void clientLinesBeforeAnyPlayerGoToTheUnknownPlayersFile() throws IOException {
        // Before any login, entries name the sender 客户端玩家 and go to the file chatlog-未知客户端玩家.txt.
        play(null, "send hello");
        assertEquals(List.of("[客户端聊天,客户端玩家]hello"), entries("未知客户端玩家"));
    }

    @Test
    void receivedTellsAreParsedAndOtherLinesKeptRaw() throws IOException {
        // Covers the English and Chinese whisper and tell phrasings and the bracketed [tell]/[私聊]
        // form, each giving sender and text; any other line is kept whole under 接收消息 with 服务端 as
        // sender.
        play(null, "login Steve", "receive Alex whispers to you: psst", "receive Bob tells you: hey",
                "receive Eve 悄悄话给你: 嘘", "receive Fay 告诉你: 嘿",
                "receive [tell] Carol -> hi", "receive [私聊] Dan -> 嗨", "receive <Alex> hello all");
        assertEquals(List.of("[tell接收,Alex,本机]psst", "[tell接收,Bob,本机]hey", "[tell接收,Eve,本机]嘘",
                "[tell接收,Fay,本机]嘿", "[tell接收,Carol,本机]hi", "[tell接收,Dan,本机]嗨",
                "[接收消息,服务端,本机]<Alex> hello all"), entries("Steve"));
    }

    @Test
    void serverStartWritesTheHeaderAndTheNextStartAppendsAnother() throws IOException {
        // The first start finds no file and writes the creation header; the second keeps it and
        // appends a header with 本次日志文件记录时间 instead.
        play(null);
        play(null);
        assertEquals(List.of("=== 聊天日志系统初始化 ===", "日志文件创建时间: ", "========================",
                "=== 聊天日志系统初始化 ===", "本次日志文件记录时间: ", "========================"), log("server"));
    }

    @Test
    void joiningWritesTheClientHeaderAndTheNextJoinContinuesIt() throws IOException {
        // The second login finds Steve's file and appends a continuation header instead of a
        // second creation header.
        play(null, "login Steve", "login Steve");
        assertEquals(List.of("=== 客户端聊天日志系统初始化 ===", "玩家: Steve", "日志文件创建时间: ",
                "===============================", "=== 客户端聊天日志继续记录 ===", "玩家: Steve", "继续记录时间: ",
                "==============================="), log("Steve"));
    }

    @Test
    void masterSwitchOffLogsNothing() throws IOException {
        // With the master switch off not even headers are written, so the config folder is the
        // only entry left in the game directory.
        play("enableChatLogging = false", "login Steve", "chat Steve hi", "command Steve /msg Alex hi",
                "send hi", "receive hi");
        assertEquals(List.of("config"), List.of(dir.toFile().list()));
    }

    @Test
    void publicChatSwitchOffStopsOnlyPublicChat() throws IOException {
        // Client-sent chat and the received line are still logged, so this switch stops only
        // server chat and say.
        play("logPublicChat = false", "login Steve", "chat Steve hi", "command Steve say hi",
                "command Steve /msg Alex psst", "send hello", "receive hey");
        assertEquals(List.of("[私聊,Steve,Alex]psst"), entries("server"));
        assertEquals(List.of("[客户端聊天,Steve]hello", "[接收消息,服务端,本机]hey"), entries("Steve"));
    }

    @Test
    void privateMessageSwitchOffStopsOnlyPrivateMessages() throws IOException {
        // Received tells are still logged; only the server-side /msg entry is stopped.
        play("logPrivateMessages = false", "login Steve", "chat Steve hi", "command Steve /msg Alex psst",
                "receive Alex whispers to you: psst");
        assertEquals(List.of("[聊天,Steve]hi"), entries("server"));
        assertEquals(List.of("[tell接收,Alex,本机]psst"), entries("Steve"));
    }

    @Test
    void logFileSizeIsTheServerLogsBytes() throws IOException {
        play(null, "chat Steve 你好");
        // The size is compared with the server file's size in bytes; 你好 takes 6 bytes in UTF-8 but
        // only 2 characters.
        assertEquals(Files.size(dir.resolve("chatlog-server.txt")), ChatLogger.getLogFileSize());
    }

    @Test
    void clearLogFileLeavesOnlyTheMarker() throws IOException {
        play(null, "chat Steve 你好");
        // Clearing replaces both header and entry with a three-line marker instead of leaving an
        // empty file.
        ChatLogger.clearLogFile();
        assertEquals(List.of("=== 日志已清空 ===", "清空时间: ", "================="), log("server"));
    }

    /**
     * Nothing is loaded here, so the temporary folder starts without a server log.
     */
    @Test
    void missingServerLogHasSizeZeroAndClearingDoesNotCreateIt() {
        assertEquals(0, ChatLogger.getLogFileSize());
        ChatLogger.clearLogFile();
        assertFalse(Files.exists(dir.resolve("chatlog-server.txt")));
    }
}
