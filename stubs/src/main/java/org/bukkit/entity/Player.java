// Bukkit API stand-in: an op has every permission.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;

public record Player(String getName, boolean op, List<String> messages, List<Location> teleports) {

    public Player(String name, boolean op) { this(name, op, new ArrayList<>(), new ArrayList<>()); }
    public World getWorld() { return new World("world"); }
    /**
     * Bukkit, unlike this, lets non-ops hold permissions too.
     */
    public boolean hasPermission(String permission) { return op; }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("message to " + getName + ": " + message);
    }

    public void teleport(Location location) {
        teleports.add(location);
        System.out.println("teleport " + getName + " to " + location);
    }
}
