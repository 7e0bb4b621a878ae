package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the server API's InventoryClickEvent: a click on a slot of the open inventory. */
public class InventoryClickEvent extends Event {
    private final Player who;
    private final Inventory inventory;
    private final int slot;
    private final ItemStack current;

    public InventoryClickEvent(Player who, Inventory inventory, int slot, ItemStack current) {
        this.who = who;
        this.inventory = inventory;
        this.slot = slot;
        this.current = current;
    }

    public Player getWhoClicked() {
        return who;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return current;
    }
}
