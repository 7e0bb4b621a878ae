package org.bukkit.block;

/** Stand-in for the server API's BlockFace: the six faces of a block. */
public enum BlockFace {
    EAST(1, 0, 0), WEST(-1, 0, 0), SOUTH(0, 0, 1), NORTH(0, 0, -1), UP(0, 1, 0), DOWN(0, -1, 0);

    final int x, y, z;

    BlockFace(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
