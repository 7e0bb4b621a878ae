package org.bukkit.enchantments;

/** Stand-in for the server API's Enchantment: the one the plugin adds. */
public enum Enchantment {
    DURABILITY
}
