package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for the server API's BlockPlaceEvent: fired once the block is set. */
public class BlockPlaceEvent extends Event {
    private final Block block, against;
    private final Player player;

    public BlockPlaceEvent(Block block, Block against, Player player) {
        this.block = block;
        this.against = against;
        this.player = player;
    }

    public Block getBlock() {
        return block;
    }

    public Block getBlockAgainst() {
        return against;
    }

    public Player getPlayer() {
        return player;
    }
}
