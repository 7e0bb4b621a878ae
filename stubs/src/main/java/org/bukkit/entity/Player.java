package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the server API's Player: a name, the permissions it holds, the block it looks at,
 * the item in its hand and the inventory it has open. Messages and inventories are printed.
 */
public class Player implements CommandSender {
    private final String name;
    private final Set<String> permissions;
    private final World world;
    private final PrintStream out;
    public Block target;
    public ItemStack hand = new ItemStack(Material.AIR);
    public Inventory open;

    public Player(String name, Collection<String> permissions, World world, PrintStream out) {
        this.name = name;
        this.permissions = new HashSet<>(permissions);
        this.world = world;
        this.out = out;
        target = world.getBlockAt(0, 256, 0); // the sky above the world
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public World getWorld() {
        return world;
    }

    public ItemStack getItemInHand() {
        return hand;
    }

    /** The block the player looks at, whatever the arguments: the stand-in has no line of sight. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        return target;
    }

    public void openInventory(Inventory inventory) {
        open = inventory;
        out.println("* " + name + " opens \"" + inventory.getTitle() + "\"");
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) out.println("  slot " + i + ": " + inventory.getItem(i));
        }
    }

    public void closeInventory() {
        if (open != null) out.println("* " + name + " closes \"" + open.getTitle() + "\"");
        open = null;
    }
}
