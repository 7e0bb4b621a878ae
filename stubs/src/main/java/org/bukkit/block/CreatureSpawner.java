package org.bukkit.block;

import org.bukkit.entity.EntityType;

/** Stand-in for the server API's CreatureSpawner state: a copy of the spawner's mob type. */
public class CreatureSpawner extends BlockState {
    private EntityType spawnedType;

    CreatureSpawner(Block block) {
        super(block);
        spawnedType = block.spawnedType;
    }

    public void setSpawnedType(EntityType type) {
        spawnedType = type;
    }

    @Override
    void write() {
        block.spawnedType = spawnedType;
    }
}
