package com.weltabex.hackercage.event.events;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;

import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class PluginMessage implements PluginMessageListener {

    private static String[] playerList = new String[0];

    // THE PLAYERS ON THE NETWORK, AS THE PROXY LAST LISTED THEM

    public static String[] getPlayerList() {
        return playerList;
    }

    // ON A "PlayerList" ANSWER FROM THE PROXY: KEEP ITS NAMES

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        if (in.readUTF().equals("PlayerList")) {
            // SKIPS THE SERVER FIELD THE PROXY SENDS BACK.
            in.readUTF();
            // NAMES ARRIVE JOINED BY ", "; AN EMPTY NETWORK GIVES ONE EMPTY NAME.
            playerList = in.readUTF().split(", ");
        }
    }

}
