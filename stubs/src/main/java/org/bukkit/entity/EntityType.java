package org.bukkit.entity;

/** Stand-in for the server API's EntityType: the mob types the config names; PIG is a new spawner's. */
public enum EntityType {
    PIG, ZOMBIE;

    /** The type of that name, ignoring case, or null. */
    public static EntityType fromName(String name) {
        for (EntityType t : values()) {
            if (t.name().equalsIgnoreCase(name)) return t;
        }
        return null;
    }
}
