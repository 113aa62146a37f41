// Bukkit API stand-in.
package org.bukkit.util;

public interface Consumer<T> {

    void accept(T value);
}
