package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the server API's InventoryClickEvent: a click on a slot of the open inventory or
 * of the player's own below it.
 */
public class InventoryClickEvent extends Event {
    private final Player who;
    private final Inventory inventory;
    private final int rawSlot;
    private final int slot;
    private final ItemStack current;

    public InventoryClickEvent(Player who, Inventory inventory, int rawSlot, int slot, ItemStack current) {
        this.who = who;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
        this.slot = slot;
        this.current = current;
    }

    public Player getWhoClicked() {
        return who;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** The slot counted over the open inventory, then the player's own. */
    public int getRawSlot() {
        return rawSlot;
    }

    /** The slot within the inventory clicked. */
    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return current;
    }
}
