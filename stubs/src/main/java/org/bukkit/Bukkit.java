package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the server API's static entry point: it hands on to the running stand-in Server. */
public final class Bukkit {
    static Server server;

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }

    /** The online player of that name, ignoring case, or null. */
    public static Player getPlayer(String name) {
        return server.players.get(name.toLowerCase());
    }
}
