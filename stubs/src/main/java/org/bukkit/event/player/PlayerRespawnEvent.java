// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {

    private Location respawnLocation;

    public PlayerRespawnEvent(Player player) {
        super(player);
        // Fixed start at 0, 64, 0, unlike Bukkit's actual spot.
        respawnLocation = new Location(player.getWorld(), 0, 64, 0);
    }

    public Location getRespawnLocation() { return respawnLocation; }
    public void setRespawnLocation(Location respawnLocation) { this.respawnLocation = respawnLocation; }
}
