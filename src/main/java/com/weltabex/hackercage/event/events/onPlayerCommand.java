/*
 * Cancels each command a caged player types before the server runs it and warns that player. When
 * enableSpy is true, it also shows the command text to every online player who holds the
 * hackercage.spy permission.
 */
package com.weltabex.hackercage.event.events;

import com.weltabex.hackercage.CageHandler;
import com.weltabex.hackercage.config.ConfigManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class onPlayerCommand implements Listener {

    private CageHandler cageHandler = new CageHandler();
    private ConfigManager configManager = new ConfigManager();

    // ON PLAYER RUN COMMAND
    // IF COMMAND IS DETECTED CHECK IF PLAYER IS CAGED
    // IF YES STOP COMMAND AND WARN PLAYER

    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        if (event.getPlayer() instanceof Player) {

           if(cageHandler.isCaged(event.getPlayer())) {
               event.setCancelled(true);
               event.getPlayer().sendMessage(ChatColor.DARK_RED + "You are a hacker, you are not allowed to run away!");

               // A missing enableSpy key reads as false, so the command spy is off unless it is
               // set.
               if(configManager.readConfigB("enableSpy")) {
                   for(Player all : Bukkit.getServer().getOnlinePlayers()) {

                       if(all.hasPermission("hackercage.spy")) {
                           // For example, a player named Steve in world "world" who types /spawn
                           // shows as "[Hackercage] [WORLD] Steve: /spawn", with the world name
                           // upper-cased and the leading slash kept.
                           all.sendMessage(
                               ChatColor.DARK_GRAY + "[Hackercage] [" + event.getPlayer().getWorld().getName().toUpperCase() + "] " + event.getPlayer().getName() + ": " + event.getMessage()
                           );
                       }

                   }
               }
           }

        }
    }

}
