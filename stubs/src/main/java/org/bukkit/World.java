package org.bukkit;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the server API's World: blocks kept by position, AIR where nothing was set. */
public class World {
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final PrintStream out;

    public World(PrintStream out) {
        this.out = out;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(Arrays.asList(x, y, z), k -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location l) {
        return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ());
    }

    /** Prints what lands where: the stand-in keeps no items lying in the world. */
    public void dropItem(Location l, ItemStack item) {
        out.println("* dropped " + item.getType() + " at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ());
    }
}
