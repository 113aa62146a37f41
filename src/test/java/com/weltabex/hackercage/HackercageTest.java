/*
 * Drives the plug-in inside the stub server with console lines and checks cancel flags, respawn
 * spots, messages, proxy requests and log records. Once per run, https requests go to a loopback
 * server that plays SpigotMC, and logger records are queued. Before each test a fresh server loads
 * the plug-in, Bob is listed as caged, and Bob and the op Admin join.
 */
package com.weltabex.hackercage;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import com.weltabex.hackercage.config.ConfigManager;
import com.weltabex.hackercage.utils.UpdateChecker;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.logging.Logger;

import org.bukkit.*;
import org.junit.jupiter.api.*;

class HackercageTest {

    static final Path CONFIG = Path.of("plugins/Hackercage/config.yml");
    static final Logger LOGGER = Logger.getLogger("Hackercage");
    static final BlockingQueue<String> log = new LinkedBlockingQueue<>();
    static String latest = "9.9";
    /**
     * Expected cage spot as Location record text, matching the String.valueOf form that run gives
     * a respawn.
     */
    static final String CAGE = new Location(new World("world"), 0.5, 64, 0.5).toString();
    ConfigManager configManager = new ConfigManager();
    Server server;

    @BeforeAll
    static void answerSpigotOnLoopback() throws IOException {
        HttpServer spigot = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        spigot.createContext("/", exchange -> {
            // Only the query naming RESOURCE_ID gets 200, so the check with id -1 is answered 404
            // ahead of its expected failure record.
            exchange.sendResponseHeaders(exchange.getRequestURI().getQuery().equals("resource=" + Hackercage.RESOURCE_ID) ? 200 : 404, latest.length());
            exchange.getResponseBody().write(latest.getBytes());
            exchange.close();
        });
        spigot.start();
        // The JVM accepts this factory only once, hence @BeforeAll; null keeps the default
        // handlers of other protocols, and getFile carries path and query over to loopback.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http://127.0.0.1:" + spigot.getAddress().getPort() + url.getFile()).openConnection();
            }
        });
        // add returns true, so records still get logged; the static LOGGER keeps this named logger
        // and its filter from being collected.
        LOGGER.setFilter(record -> log.add(record.getMessage()));
    }

    @BeforeEach
    void start() throws Exception {
        // The stub writes the default config only when the file is missing.
        Files.deleteIfExists(CONFIG);
        log.clear();
        server = Server.start();
        configManager.setConfig("Hackers", List.of("Bob"));
        run("join Bob", "join Admin op");
    }

    List<String> run(String... lines) {
        return List.of(lines).stream().map(server::run).map(String::valueOf).toList();
    }

    List<String> messages(String name) {
        return server.online.get(name).messages();
    }

    @Test
    void startWritesTheConfigAndConfigManagerSavesAndReadsIt() throws Exception {
        assertEquals(6, log.stream().filter(line -> line.startsWith("Registered event: ")).count());
        assertTrue(Files.readString(CONFIG).contains("- Bob"));
        assertEquals(List.of("lobby", 64, 0.5, true), List.of(configManager.readConfigS("ServerName"),
                configManager.readConfigI("Y"), configManager.readConfigD("X"), configManager.readConfigB("enableSpy")));
    }

    @Test
    void cagedPlayersCannotBuildAndRespawnInTheCage() {
        assertEquals(List.of("true", "true", CAGE), run("break Bob", "place Bob", "respawn Bob"));
        assertEquals(2, messages("Bob").size());
        assertEquals(List.of("false", "false"), run("break Admin", "place Admin"));
        assertNotEquals(List.of(CAGE), run("respawn Admin"));
    }

    @Test
    void cagedPlayersCommandsAreStoppedAndSpied() {
        assertEquals(List.of("true", "false"), run("command Bob /fly", "command Admin /fly"));
        configManager.setConfig("enableSpy", false);
        assertEquals(List.of("true"), run("command Bob /fly"));
        assertEquals(2, messages("Bob").size());
        // Admin holds just the spy line sent before enableSpy was turned off.
        assertEquals(List.of("§8[Hackercage] [WORLD] Bob: /fly"), messages("Admin"));
    }

    @Test
    void cagedPlayersWhoLeaveAreSentBackWhileOnTheNetwork() {
        configManager.setConfig("bungeeEnabled", true);
        configManager.setConfig("Hackers", List.of("Bob", "Carl"));
        // The network list becomes Admin and Bob; expected are a PlayerList query per caged quit,
        // Carl then Bob, and a ConnectOther only for Bob, whom the list names.
        run("network Admin, Bob", "quit Admin", "join Carl", "quit Carl", "tick 40", "quit Bob", "tick 40", "join Carl", "join Bob");
        assertEquals(List.of("PlayerList ALL", "PlayerList ALL", "ConnectOther Bob lobby"), server.proxyRequests);
        assertTrue(messages("Bob").get(0).contains("smarter than you"));
        // Bob's quit dropped his old Player, so the rejoined one starts with empty messages and
        // teleports.
        assertEquals("[" + CAGE + "]", server.online.get("Bob").teleports().toString());
    }

    @Test
    void updateCheck() throws Exception {
        awaitLog("A newer version of Hackercage is on SpigotMC: 9.9");
        latest = "1.0.0";
        Server.start();
        awaitLog("Hackercage is up to date: 1.0.0");
        new UpdateChecker(Hackercage.getInstance(), -1).getVersion(version -> {});
        awaitLog("Failed to look for updates: ");
    }

    static void awaitLog(String start) throws InterruptedException {
        // Skips records until one starts with start; after five silent seconds poll gives null and
        // the test fails.
        while (!log.poll(5, TimeUnit.SECONDS).startsWith(start)) {
        }
    }

}
