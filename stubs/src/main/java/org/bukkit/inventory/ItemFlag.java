package org.bukkit.inventory;

/** Stand-in for the server API's ItemFlag: the flag the plugin sets. */
public enum ItemFlag {
    HIDE_ENCHANTS
}
