/*
 * Refuses block breaks that would remove a claimed sign or the spawner it guards. A wall sign is
 * claimed when its first line equals the coloured sign prefix. Only a player whose name appears on
 * one of its lines, ignoring case, or who holds syphospawners.bypass may break it. Breaking a
 * spawner is judged the same way against the sign picked from its six neighbours, and with no
 * claimed sign there nothing is cancelled.
 */
package me.Lorroto.syphospawners.listeners;

import me.Lorroto.syphospawners.Main;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class SyphoBreakBlockEvent implements Listener {

    Main plugin;

    public SyphoBreakBlockEvent(Main passedPlugin) {
        plugin = passedPlugin;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        final String prefix = colorMsg(plugin.getConfig().getString("prefix"));
        if(e.getBlock().getType() == Material.WALL_SIGN) {
            BlockState bs = e.getBlock().getState();
            Sign s = (Sign) bs;
            // Any claimed wall sign is protected here, whether or not it is attached to a spawner.
            if(s.getLine(0).equalsIgnoreCase(colorMsg(plugin.getConfig().getString("sign-settings.prefix")))) {
                if(!ArrayListCheck(s.getLines(), e.getPlayer().getName())) {
                    if(!e.getPlayer().hasPermission("syphospawners.bypass")) {
                        e.getPlayer().sendMessage(colorMsg(prefix + plugin.getConfig().getString("messages.cant-break-sign")));
                        e.setCancelled(true);
                    }

                }
            }
        }
        // The test is on the block state rather than the Material, so any block whose state is a
        // CreatureSpawner counts.
        if(e.getBlock().getState() instanceof CreatureSpawner) {
            // A claimed sign around the spawner is judged before any sign without the prefix.
            if(getBlockAroundBlock(e.getBlock(), Material.WALL_SIGN) != null) {
                // The lookup is repeated to get the state to cast; the line above has already
                // ruled out a null result.
                Sign s = (Sign) getBlockAroundBlock(e.getBlock(), Material.WALL_SIGN);
                // If the picked sign is unclaimed, the break goes ahead, because the lookup only
                // returns an unclaimed sign when no claimed one is beside the spawner.
                if(s.getLine(0).equalsIgnoreCase(colorMsg(plugin.getConfig().getString("sign-settings.prefix")))) {
                    if(!ArrayListCheck(s.getLines(), e.getPlayer().getName())) {
                        if(!e.getPlayer().hasPermission("syphospawners.bypass")) {
                            e.getPlayer().sendMessage(colorMsg(prefix + plugin.getConfig().getString("messages.cant-break-spawner")));
                            e.setCancelled(true);
                        }
                    }

                    }
                }
            }
        }

    /**
     * True when any line equals the name, ignoring case, including the prefix line. The loop keeps
     * going after a match without changing the result, and an empty array gives false.
     */
    public Boolean ArrayListCheck(String strings[], String stringToCheck) {
        Boolean state = false;
        for (String string : strings) {
            if (string.equalsIgnoreCase(stringToCheck)) {
                state = true;
            }
        }
        return state;
    }

    public String colorMsg(String string) {
        return ChatColor.translateAlternateColorCodes('&', string);
    }

    /**
     * Looks at the six face neighbours in the order +x, -x, +z, -z, +y, -y. Returns the state of
     * the first wall sign with the prefix, else of the first match, or null when none matches.
     */
    public BlockState getBlockAroundBlock(Block block, Material typeToLookFor) {
        World world = block.getWorld();
        int x = block.getLocation().getBlockX();
        int y = block.getLocation().getBlockY();
        int z = block.getLocation().getBlockZ();
        Block b1 = new Location(world, x + 1, y, z).getBlock();
        Block b2 = new Location(world, x - 1, y, z).getBlock();
        Block b3 = new Location(world, x, y, z + 1).getBlock();
        Block b4 = new Location(world, x, y, z - 1).getBlock();
        Block b5 = new Location(world, x, y + 1, z).getBlock();
        Block b6 = new Location(world, x, y - 1, z).getBlock();
        // First pass: only wall signs whose first line matches the coloured prefix, with the
        // instanceof test guarding the cast. For example, an unclaimed sign on +x and a claimed
        // one on -z returns the -z sign.
        for(Block b : new Block[] { b1, b2, b3, b4, b5, b6 }) {
            if(b.getType() == typeToLookFor && b.getState() instanceof Sign && ((Sign) b.getState()).getLine(0).equalsIgnoreCase(colorMsg(plugin.getConfig().getString("sign-settings.prefix")))) {
                return b.getState();
            }
        }
        // Second pass: with no claimed sign, the first block of the wanted type in the same face
        // order wins.
        if(b1.getType() == typeToLookFor) {
            return b1.getState();
        }
        if(b2.getType() == typeToLookFor) {
            return b2.getState();
        }
        if(b3.getType() == typeToLookFor) {
            return b3.getState();
        }
        if(b4.getType() == typeToLookFor) {
            return b4.getState();
        }
        if(b5.getType() == typeToLookFor) {
            return b5.getState();
        }
        if(b6.getType() == typeToLookFor) {
            return b6.getState();
        }
        return null;
    }

}
