package com.weltabex.hackercage;

import org.bukkit.entity.Player;

public class CageHandler {

    // A PLAYER IS CAGED WHILE HIS NAME IS IN THE CONFIG'S LIST "Hackers"

    public boolean isCaged(Player player) {
        return Hackercage.getInstance().config.getStringList("Hackers").contains(player.getName());
    }

}
