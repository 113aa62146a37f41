package com.weltabex.hackercage.event.events;

import com.weltabex.hackercage.CageHandler;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class onPlayerBlockBreak implements Listener {

    private CageHandler cageHandler = new CageHandler();

    // ON PLAYER BLOCK BREAK
    // WHEN PLAYER BREAK BLOCK THIS CHECK IF PLAYER IS ALLOWED TO DO SO
    @EventHandler
    public void onPlayerBlockBreak(BlockBreakEvent event) {

        // GETPLAYER ALREADY RETURNS A PLAYER, SO THIS CHECK ONLY FILTERS OUT NULL.
        if(event.getPlayer() instanceof Player) {
            Player player = event.getPlayer();

            if(cageHandler.isCaged(player)) {
                // CANCELLING LEAVES THE BLOCK IN PLACE. THE WARNING IS SENT ON EVERY BLOCKED
                // ATTEMPT WITH NO COOLDOWN.
                event.setCancelled(true);
                player.sendMessage(ChatColor.DARK_RED + "You are a hacker, you are not allowed to to break blocks!");
            }

        }

    }

}
