/*
 * Puts a caged player's respawn at the cage point. X, Y and Z are read from config on each respawn
 * and set in the player's current world as the respawn location.
 */
package com.weltabex.hackercage.event.events;

import com.weltabex.hackercage.CageHandler;
import com.weltabex.hackercage.config.ConfigManager;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class onPlayerRespawn implements Listener {

    private CageHandler cageHandler = new CageHandler();
    private ConfigManager configManager = new ConfigManager();

    // ON PLAYER RESPAWN
    // CHECK IF PLAYER IS A HACKER -> SET RESPAWN LOCATION TO THE CAGE

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {

        if(event.getPlayer() instanceof Player) {

            if(cageHandler.isCaged(event.getPlayer())) {

                // A missing key reads as 0.0, so an unset cage point gives the world origin.
                double playerX = configManager.readConfigD("X");
                double playerY = configManager.readConfigD("Y");
                double playerZ = configManager.readConfigD("Z");

                Location location = new Location(event.getPlayer().getWorld(), playerX, playerY, playerZ);
                event.setRespawnLocation(location);
            }

        }

    }

}
