package org.bukkit.event.block;

/** Stand-in for the server API's Action: the clicks the stand-in server makes. */
public enum Action {
    RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR
}
