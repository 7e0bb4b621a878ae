/*
 * Carries out a purchase when a player clicks inside the spawner shop, which is recognised only by
 * its coloured title. Every click in that view is cancelled so items cannot be taken out. The
 * spawner is found again from the block the player is looking at, and canModifySpawner applies the
 * same sign rules as opening the shop. The configured entry for the clicked slot is checked for
 * item type and permission, its cost is withdrawn through the Vault economy, and on success the
 * spawner's mob type is set from that entry.
 */
package me.Lorroto.syphospawners.listeners;

import me.Lorroto.syphospawners.Main;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.Sign;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class SyphoInventoryEvent implements Listener {

    Main plugin;

    public SyphoInventoryEvent(Main passedPlugin) {
        this.plugin = passedPlugin;
    }

    @EventHandler
    public void SyphoInventoryEventFunction(InventoryClickEvent e) {
        Inventory inv = e.getInventory();
        final String prefix = colorMsg(plugin.getConfig().getString("prefix"));
        Player p = (Player) e.getWhoClicked();

        if(inv == null) {
            return;
        }


        // The title is the only marker of the shop, so any inventory with the same coloured title
        // is handled as one.
        if(inv.getTitle().equalsIgnoreCase(colorMsg(plugin.getConfig().getString("inventory-title")))) {
            e.setCancelled(true);
            // The shop holds no location, so the target is read again at click time, up to 5
            // blocks away; looking elsewhere changes which block is used or fails the spawner
            // check.
            Block spawner = p.getTargetBlock(null, 5);
            if(spawner == null || !canModifySpawner(p, spawner)) {
                return;
            }
            for(String sectionName : plugin.getConfig().getConfigurationSection("inventory-items").getKeys(false)) {
                // Only the first item configured for the clicked slot is handled. The raw slot
                // counts the shop first, so a click in the player's own inventory matches none.
                if(e.getRawSlot() + 1 == plugin.getConfig().getInt("inventory-items." + sectionName + ".ITEM_SLOT")) {
                    // A clicked stack whose type differs from the entry's ITEM_TYPE ends the
                    // handling without a message.
                    if(e.getCurrentItem().getType() == Material.matchMaterial(plugin.getConfig().getString("inventory-items." + sectionName + ".ITEM_TYPE"))) {
                            if(p.hasPermission(plugin.getConfig().getString("inventory-items." + sectionName + ".PERMISSION"))) {
                                // COST is read with getInt and withdrawn in one call; any
                                // unsuccessful response is reported with the not-enough-money
                                // message.
                                EconomyResponse r = plugin.econ.withdrawPlayer(p, plugin.getConfig().getInt("inventory-items." + sectionName + ".COST"));
                                if(r.transactionSuccess()) {
                                    BlockState bs = spawner.getState();
                                    CreatureSpawner cs = (CreatureSpawner) bs;
                                    // Setting the type only changes the state object; update
                                    // writes it back to the block.
                                    cs.setSpawnedType(EntityType.fromName(plugin.getConfig().getString("inventory-items." + sectionName + ".MOB_TYPE")));
                                    cs.update();
                                    p.closeInventory();
                                    // %cost% becomes the COST text and %entity% the MOB_TYPE in
                                    // lower case; for example "Bought %entity%" with MOB_TYPE PIG
                                    // gives "Bought pig".
                                    p.sendMessage(colorMsg(prefix + ChatColor.RESET +  plugin.getConfig().getString("messages.purchased-spawner").replaceAll("%cost%", plugin.getConfig().getString("inventory-items." + sectionName + ".COST")).replaceAll("%entity%", plugin.getConfig().getString("inventory-items." + sectionName + ".MOB_TYPE").toLowerCase())));
                                } else {
                                    p.sendMessage(colorMsg(prefix + ChatColor.RESET + plugin.getConfig().getString("messages.not-enough-money")));
                                    p.closeInventory();
                                }
                            } else {
                                p.sendMessage(prefix + ChatColor.RESET + colorMsg(plugin.getConfig().getString("messages.no-permission")));
                                return;
                            }
                    } else {
                        return;
                    }
                    return;
                }
            }
        }
    }

    public String colorMsg(String string) {
        return ChatColor.translateAlternateColorCodes('&', string);
    }

    /**
     * The first wall sign with the prefix found on any face decides: bypass or a listed name gives
     * true. Wall signs without it give false even with syphospawners.bypass. With no wall sign,
     * access depends only on spawner-settings.sign-required. For example, sign-required false and
     * no sign gives true.
     */
    private boolean canModifySpawner(Player p, Block spawner) {
        if(!(spawner.getState() instanceof CreatureSpawner)) {
            return false;
        }
        // Records a wall sign without the prefix, so that it denies access only when no claimed
        // sign is found on a later face.
        boolean unclaimedSign = false;
        // EAST, WEST, SOUTH and NORTH are +x, -x, +z and -z, the same order the listeners'
        // getBlockAroundBlock uses, so the same claimed sign decides in both places.
        for(BlockFace face : new BlockFace[] { BlockFace.EAST, BlockFace.WEST, BlockFace.SOUTH, BlockFace.NORTH, BlockFace.UP, BlockFace.DOWN }) {
            Block b = spawner.getRelative(face);
            if(b.getType() != Material.WALL_SIGN) {
                continue;
            }
            Sign sign = (Sign) b.getState();
            if(!sign.getLine(0).equalsIgnoreCase(colorMsg(plugin.getConfig().getString("sign-settings.prefix")))) {
                unclaimedSign = true;
                continue;
            }
            if(p.hasPermission("syphospawners.bypass")) {
                return true;
            }
            for(String line : sign.getLines()) {
                if(line.equalsIgnoreCase(p.getName())) {
                    return true;
                }
            }
            // A claimed sign that does not list the player ends the search, so claimed signs on
            // later faces are never consulted.
            return false;
        }
        return !unclaimedSign && !plugin.getConfig().getBoolean("spawner-settings.sign-required");
    }
}
