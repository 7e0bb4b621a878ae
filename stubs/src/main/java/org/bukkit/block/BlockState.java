package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

/** Stand-in for the server API's BlockState: a snapshot that update() writes back only while the block still has the snapshot's type. */
public class BlockState {
    final Block block;
    private final Material type;

    BlockState(Block block) {
        this.block = block;
        type = block.getType();
    }

    public Location getLocation() {
        return block.getLocation();
    }

    public boolean update() {
        if (block.getType() != type) return false;
        write();
        return true;
    }

    void write() {
    }
}
