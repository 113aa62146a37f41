// Bukkit server and BungeeCord proxy stand-in; main is its console.
package org.bukkit;

import com.google.common.io.*;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class Server {

    public final List<String> proxyRequests = new ArrayList<>();
    public final Map<String, Player> online = new LinkedHashMap<>();
    private List<String> network = List.of();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final Map<Long, List<Runnable>> tasks = new HashMap<>();
    private final Set<String> outgoing = new HashSet<>();
    private final Map<String, PluginMessageListener> channels = new HashMap<>();
    private long ticks;

    public static Server start() throws ReflectiveOperationException {
        Bukkit.server = new Server();
        JavaPlugin.load();
        return Bukkit.server;
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Server server = start();
        for (Scanner console = new Scanner(System.in); console.hasNextLine(); ) {
            System.out.println(server.run(console.nextLine()));
        }
    }

    // RUNS A CONSOLE LINE, RETURNING WHAT IT SHOWS
    public Object run(String line) {
        String[] words = (line.trim() + "  ").split(" ", 3);
        String text = words[2].trim();
        Player player = online.getOrDefault(words[1], new Player(words[1], text.equals("op")));
        return switch (words[0]) {
            case "join" -> {
                online.put(words[1], player);
                call(new PlayerJoinEvent(player));
                yield online.keySet();
            }
            case "quit" -> {
                call(new PlayerQuitEvent(player));
                online.remove(words[1]);
                yield online.keySet();
            }
            case "break" -> call(new BlockBreakEvent(player)).isCancelled();
            case "place" -> call(new BlockPlaceEvent(player)).isCancelled();
            case "command" -> call(new PlayerCommandPreprocessEvent(player, text)).isCancelled();
            case "respawn" -> call(new PlayerRespawnEvent(player)).getRespawnLocation();
            case "tick" -> tick(Long.parseLong(words[1]));
            case "network" -> network = List.of((words[1] + " " + text).trim().split(",\\s*"));
            default -> "unknown line";
        };
    }

    public Collection<Player> getOnlinePlayers() { return online.values(); }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            // Handlers run in getMethods order, without the EventPriority ordering that Bukkit
            // applies.
            if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
        }
    }

    private <T> T call(T event) {
        handlers.forEach((method, listener) -> {
            try {
                if (method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
            } catch (ReflectiveOperationException e) {
                // A handler's exception stops the event and reaches the caller; Bukkit logs it and
                // goes on to the next handler.
                throw new IllegalStateException(e);
            }
        });
        return event;
    }

    /**
     * Tasks here run only when a "tick" line advances the count, not on a game clock.
     */
    public void runTaskLater(Plugin plugin, Runnable task, long delay) { tasks.computeIfAbsent(ticks + delay, due -> new ArrayList<>()).add(task); }
    public void runTaskAsynchronously(Plugin plugin, Runnable task) { new Thread(task).start(); }

    private long tick(long count) {
        while (count-- > 0) tasks.getOrDefault(++ticks, List.of()).forEach(Runnable::run);
        return ticks;
    }

    public Server getMessenger() { return this; }
    public void registerOutgoingPluginChannel(Plugin plugin, String channel) { outgoing.add(channel); }
    public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) { channels.put(channel, listener); }

    // THE PROXY ANSWERS "PlayerList" WITH THE NETWORK'S PLAYERS
    public void sendPluginMessage(Plugin plugin, String channel, byte[] message) {
        if (!outgoing.contains(channel)) throw new IllegalArgumentException("Channel not registered: " + channel);
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        String request = in.readUTF() + " " + in.readUTF();
        if (request.startsWith("ConnectOther")) request += " " + in.readUTF();
        proxyRequests.add(request);
        System.out.println("proxy got: " + request);
        // Answers PlayerList itself with a null player, even with nobody online; a Bukkit server
        // sends through an online player and the proxy replies.
        if (request.startsWith("PlayerList ") && channels.containsKey(channel)) {
            ByteArrayDataOutput answer = ByteStreams.newDataOutput();
            for (String field : new String[] {"PlayerList", request.substring(11), String.join(", ", network)}) answer.writeUTF(field);
            channels.get(channel).onPluginMessageReceived(channel, null, answer.toByteArray());
        }
    }
}
