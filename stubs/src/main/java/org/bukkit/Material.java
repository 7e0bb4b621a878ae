package org.bukkit;

/** Stand-in for the server API's Material: the block and item types the plugin and its config name. */
public enum Material {
    AIR, MOB_SPAWNER, WALL_SIGN, SIGN, MONSTER_EGG;

    /** The type of that name, ignoring case, or null. */
    public static Material matchMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equalsIgnoreCase(name)) return m;
        }
        return null;
    }
}
