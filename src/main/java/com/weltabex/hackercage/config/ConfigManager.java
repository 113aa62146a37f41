/*
 * Thin wrapper over the plugin's shared config object, reached through Hackercage.getInstance();
 * reads return typed values by path, and setConfig writes a value and then saves the whole file at
 * once.
 */
package com.weltabex.hackercage.config;

import com.weltabex.hackercage.Hackercage;

public class ConfigManager {

    public void saveConfig() {
        Hackercage.getInstance().saveConfig();
    }

    public void setConfig(String path, Object val) {
        Hackercage.getInstance().config.set(path, val);
        Hackercage.getInstance().saveConfig();
    }

    public String readConfigS(String path) {
        return Hackercage.getInstance().config.getString(path);
    }
    public Integer readConfigI(String path) {
        // Bukkit getters fall back to a default when a path is missing: 0 for ints, 0.0 for
        // doubles, false for booleans.
        return Hackercage.getInstance().config.getInt(path);
    }
    public Double readConfigD(String path) {
        return Hackercage.getInstance().config.getDouble(path);
    }
    public Boolean readConfigB(String path) {
        return Hackercage.getInstance().config.getBoolean(path);
    }

}
