/*
 * Fetches the latest published version string for a resource from the SpigotMC legacy update API
 * on an asynchronous Bukkit task, and passes that string to a consumer supplied by the caller.
 */
package com.weltabex.hackercage.utils;

import com.weltabex.hackercage.Hackercage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Consumer;

public class UpdateChecker {

    // UPDATE CHECKER
    // THIS CHECKS IF A UPDATE IS AVAILABLE
    // SO PEOPLE CAN STAY AWARE

    private Plugin plugin;
    private int resourceId;

    public UpdateChecker(Plugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * The consumer runs on the async worker thread, not the main server thread, and is not called
     * if the response is empty or the request fails.
     */
    public void getVersion(final Consumer<String> consumer) {

        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            try (InputStream inputStream = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + this.resourceId)
                        .openStream();
                 Scanner scanner = new Scanner(inputStream)) {

                if (scanner.hasNext()) {
                    // Only the first whitespace-separated token of the response is passed on.
                    consumer.accept(scanner.next());
                }

            } catch (IOException exception) {
                // A network failure is only logged; the consumer is skipped.
                Hackercage.log("Failed to look for updates: " + exception.getMessage(), "error");
            }
        });

    }
}
