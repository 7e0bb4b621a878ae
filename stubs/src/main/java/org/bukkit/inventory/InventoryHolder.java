package org.bukkit.inventory;

/** Stand-in for the server API's InventoryHolder: what owns an inventory. */
public interface InventoryHolder {
}
