package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;

/** Stand-in for the server API's Block: a place in a world with a type, and a sign's lines or a spawner's mob type. */
public class Block {
    private final World world;
    private final int x, y, z;
    private Material type;
    String[] lines;
    EntityType spawnedType;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        setType(Material.AIR);
    }

    public Material getType() {
        return type;
    }

    /** A new type starts with blank sign lines and a pig spawner. */
    public void setType(Material type) {
        this.type = type;
        lines = new String[] { "", "", "", "" };
        spawnedType = EntityType.PIG;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.x, y + face.y, z + face.z);
    }

    public BlockState getState() {
        if (type == Material.WALL_SIGN) return new Sign(this);
        if (type == Material.MOB_SPAWNER) return new CreatureSpawner(this);
        return new BlockState(this);
    }

    @Override
    public String toString() {
        String s = x + " " + y + " " + z + " " + type;
        if (type == Material.WALL_SIGN) s += " lines: " + String.join(" | ", lines);
        if (type == Material.MOB_SPAWNER) s += " mob: " + spawnedType;
        return s;
    }
}
