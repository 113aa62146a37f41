/*
 * Handles a caged player quitting while bungeeEnabled is true. It asks the BungeeCord proxy for
 * every connected name, and 40 ticks later a task checks the reply from
 * PluginMessage.getPlayerList for the player and writes the result into the instance field
 * userExists. A second 40-tick task, scheduled during the same quit, reads that field. If it is
 * true, that task asks the proxy to move the player to the ServerName server and adds the name to
 * the static playerLeft set, which onPlayerJoin consumes on rejoin.
 */
package com.weltabex.hackercage.event.events;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import com.weltabex.hackercage.CageHandler;
import com.weltabex.hackercage.Hackercage;
import com.weltabex.hackercage.config.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class onPlayerLeave implements Listener {

    private Plugin plugin = Hackercage.getPlugin(Hackercage.class);

    private CageHandler cageHandler = new CageHandler();
    private ConfigManager configManager = new ConfigManager();

    private boolean hasBungee() {
        if(configManager.readConfigB("bungeeEnabled")) {
            return true;
        }
        return false;
    }

    public boolean isDone = false;
    /**
     * One field serves every quitting player: checkForPlayer's delayed task writes it and
     * onPlayerLeave's delayed task reads it.
     */
    public boolean userExists;

    /**
     * Static so onPlayerJoin can read it and remove names; a name stays in the set until that
     * player rejoins while caged.
     */
    public static Set<String> playerLeft = new HashSet<>();

    private void checkForPlayer(Player player) {

        // PlayerList with the argument ALL is the BungeeCord plugin-message subchannel that
        // requests every player name on the proxy.
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        out.writeUTF("PlayerList");
        out.writeUTF("ALL");

        Bukkit.getServer().sendPluginMessage(plugin, "BungeeCord", out.toByteArray());

        Bukkit.getScheduler().runTaskLater(plugin, () -> {

            List<String> list = null;

            try {
                list = Arrays.asList(PluginMessage.getPlayerList());
            } catch (Exception e) {
                Hackercage.log("An exception occurred converting a String array to Array list in class OnPlayerLeave, please tell this to the mod author!", "error");
                e.printStackTrace();
            }

            // If reading the reply throws, list stays null and the player counts as not on the
            // network.
            if(list != null && list.contains(player.getName())) {
                isDone = true;
                userExists = true;
            } else {
                isDone = true;
                userExists = false;
            }

        }, 40L);

    }

    // ON PLAYER LEAVE
    // IF CAGED AND BUNGEE IS ENABLED, CHECK IF PLAYER IS STILL ON THE NETWORK
    // AND SEND HIM TO THE CONFIGURED SERVER

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent event) {

        Player player = event.getPlayer();

        if(cageHandler.isCaged(player) && hasBungee()) {

            checkForPlayer(player);

            // At 20 ticks per second, 40 ticks is about two seconds.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if(userExists) {
                    sendServer(player, configManager.readConfigS("ServerName"));
                    playerLeft.add(player.getName());
                }
            }, 40L);

        }

    }

    private void sendServer(Player player, String server) {

        // ConnectOther followed by a player name and a server name is the BungeeCord message that
        // moves that player to that server.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        try {
            out.writeUTF("ConnectOther");
            out.writeUTF(player.getName());
            out.writeUTF(server);
        } catch (IOException e) {}

        Bukkit.getServer().sendPluginMessage(plugin, "BungeeCord", b.toByteArray());

    }

}
