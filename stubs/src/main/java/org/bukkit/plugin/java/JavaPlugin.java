// Bukkit API stand-in; the plug-in is its own description (plugin.yml).
package org.bukkit.plugin.java;

import java.nio.file.*;
import java.util.concurrent.Callable;
import java.util.logging.Logger;
import org.bukkit.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin implements Plugin {

    private static JavaPlugin loaded;
    private FileConfiguration description;
    private FileConfiguration config;

    public static void load() throws ReflectiveOperationException {
        FileConfiguration description = new Yaml().loadAs(JavaPlugin.class.getResourceAsStream("/plugin.yml"), FileConfiguration.class);
        loaded = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        loaded.description = description;
        loaded.onEnable();
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> type) { return type.cast(loaded); }
    public void onEnable() {}
    public Server getServer() { return Bukkit.getServer(); }
    /**
     * A plain named logger, without the name prefix of Bukkit's PluginLogger.
     */
    public Logger getLogger() { return Logger.getLogger(description.getString("name")); }
    public JavaPlugin getDescription() { return this; }
    public String getVersion() { return description.getString("version"); }
    private Path configFile() { return Path.of("plugins", description.getString("name"), "config.yml"); }

    public void saveDefaultConfig() {
        if (Files.notExists(configFile())) {
            io(() -> Files.createDirectories(configFile().getParent()));
            io(() -> Files.copy(getClass().getResourceAsStream("/config.yml"), configFile()));
        }
    }

    public FileConfiguration getConfig() {
        // A missing or unreadable file throws here; Bukkit logs the error and keeps an empty
        // config backed by the jar's defaults.
        return config == null ? config = io(() -> new Yaml().loadAs(Files.readString(configFile()), FileConfiguration.class)) : config;
    }

    public void saveConfig() { io(() -> Files.writeString(configFile(), new Yaml().dumpAsMap(getConfig()))); }

    private static <T> T io(Callable<T> action) {
        try {
            return action.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
