/*
 * Claims a mob spawner when a player places a wall sign against it. If another wall sign already
 * sits beside the spawner, the placement is cancelled. Otherwise the player is told, and 10 ticks
 * later the sign's first line is set to the coloured sign prefix and its second line to the
 * player's name. Those two lines are what the other listeners later read to decide ownership.
 */
package me.Lorroto.syphospawners.listeners;

import me.Lorroto.syphospawners.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class SyphoBlockPlaceEvent implements Listener {

    Main plugin;

    public SyphoBlockPlaceEvent(Main passedPlugin) {
        plugin = passedPlugin;
    }

    @EventHandler
    public void syphoBlockPlaceEvent(BlockPlaceEvent e) {
        if(e.getBlock().getType() == Material.WALL_SIGN) {
            final String prefix = colorMsg(plugin.getConfig().getString("prefix"));
            if (e.getBlockAgainst().getType() == Material.MOB_SPAWNER) {
                // Only the block the sign was placed against is searched, so any second wall sign
                // on one of its sides prevents this one, whether or not that sign is attached to
                // the spawner.
                if(getBlockAroundBlock(e.getBlockAgainst(), Material.WALL_SIGN)) {
                    e.getPlayer().closeInventory();
                    e.getPlayer().sendMessage(colorMsg(prefix + ChatColor.RESET + plugin.getConfig().getString("messages.sign-already-on-spawner")));
                    e.setCancelled(true);
                } else {
                    e.getPlayer().closeInventory();
                    e.getPlayer().sendMessage(colorMsg(prefix + plugin.getConfig().getString("messages.placed-sign")));
                    // The task captures the event and reads the block's state again when it runs
                    // 10 server ticks later, so the lines are written to the placed sign as it is
                    // at that time.
                    Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                        @Override
                        public void run() {
                            BlockState bs = e.getBlock().getState();
                            Sign sign = (Sign) bs;
                            sign.setLine(0, ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("sign-settings.prefix")));
                            sign.setLine(1, e.getPlayer().getName());
                            bs.update();
                        }
                    }, 10L);
                }
            }
        }
    }

    /**
     * Counts wall signs on the +x, -x, +z and -z faces only; the faces above and below are not
     * checked. For example, the new sign alone gives a count of 1 and false, and the new sign plus
     * an older one gives 2 and true.
     */
    public Boolean getBlockAroundBlock(Block block, Material typeToLookFor) {
        World world = block.getWorld();
        int x = block.getLocation().getBlockX();
        int y = block.getLocation().getBlockY();
        int z = block.getLocation().getBlockZ();
        Block b1 = new Location(world, x + 1, y, z).getBlock();
        Block b2 = new Location(world, x - 1, y, z).getBlock();
        Block b3 = new Location(world, x, y, z + 1).getBlock();
        Block b4 = new Location(world, x, y, z - 1).getBlock();
        int count = 0;
        if(b1.getType() == typeToLookFor) {
            count++;
        }
        if(b2.getType() == typeToLookFor) {
            count++;
        }
        if(b3.getType() == typeToLookFor) {
            count++;
        }
        if(b4.getType() == typeToLookFor) {
            count++;
        }
        // The sign just placed is counted too, so more than one means another one is already there
        if(count > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns '&' colour codes into chat colours; for example "&aDone" becomes a green "Done".
     */
    public String colorMsg(String string) {
        return ChatColor.translateAlternateColorCodes('&', string);
    }
}
