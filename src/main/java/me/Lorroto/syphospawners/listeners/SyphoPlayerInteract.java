/*
 * Opens the spawner shop when a player right-clicks a mob spawner, if
 * spawner-settings.click-for-gui is enabled. A 54-slot inventory is built from the inventory-items
 * section and titled with the configured inventory title, which is the title the click listener
 * matches. Each entry's lore is marked when the player lacks permission or funds. Sign rules then
 * decide whether the shop opens: with no sign, sign-required alone decides; a sign without the
 * prefix refuses; a claimed sign admits listed players and bypass holders. Each refusal sends a
 * message and discards the built inventory.
 */
package me.Lorroto.syphospawners.listeners;

import java.util.ArrayList;
import java.util.List;

import me.Lorroto.syphospawners.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SyphoPlayerInteract implements Listener {
    Main plugin;

    public SyphoPlayerInteract(Main passedPlugin) {
        plugin = passedPlugin;
    }

    @EventHandler
    public void SyphoPlayerInteractFunction(PlayerInteractEvent e) {
        String prefix = colorMsg(plugin.getConfig().getString("prefix"));
        Player p = e.getPlayer();
        if(plugin.getConfig().getBoolean("spawner-settings.click-for-gui")) {
            // Only clicks on a block continue, since an air click has no clicked block.
            if(e.getClickedBlock() == null) {
                return;
            }
            // The spawner is the block in the line of sight up to 5 blocks away, not the clicked
            // block itself.
            Block spawner = p.getTargetBlock(null, 5);
            if(spawner.getType() == Material.MOB_SPAWNER) {
                if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
                    // Holding a sign item lets the player attach a wall sign to the spawner
                    // instead of opening the shop, which is how the place listener's claim begins.
                    if(e.getPlayer().getItemInHand().getType() != Material.SIGN) {
                        if(p.hasPermission("syphospawners.rightclick")) {
                            // Six rows of 9 slots, so configured slots 1 to 54 fit.
                            Inventory inv = Bukkit.createInventory(null, 54, colorMsg(plugin.getConfig().getString("inventory-title")));
                            for(String sectionName : plugin.getConfig().getConfigurationSection("inventory-items").getKeys(false)) {
                                List<String> newLores = new ArrayList<>();
                                List<String> originalLores = plugin.getConfig().getStringList("inventory-items." + sectionName + ".ITEM_LORE");
                                // Without the entry's permission, the entry is either left out,
                                // leaving its slot empty, or kept with the no-permission lore as
                                // its first line.
                                if(!p.hasPermission(plugin.getConfig().getString("inventory-items." + sectionName + ".PERMISSION"))) {
                                    if(plugin.getConfig().getBoolean("spawner-settings.hide-items-with-no-permission")) {
                                        continue;
                                    } else {
                                        newLores.add(colorMsg(plugin.getConfig().getString("auto-lores.no-permission")));
                                    }
                                }
                                // The balance is compared with COST read as an int; for example, a
                                // balance of 99.5 against a COST of 100 adds the cant-afford lore.
                                if(plugin.econ.getBalance(p) < plugin.getConfig().getInt("inventory-items." + sectionName + ".COST")) {
                                    newLores.add(colorMsg(plugin.getConfig().getString("auto-lores.cant-afford")));
                                }
                                for(String line : originalLores) {
                                    // Configured lore lines are coloured and their %cost%
                                    // replaced, and they follow the automatic lores added above.
                                    newLores.add(colorMsg(line).replaceAll("%cost%", plugin.getConfig().getString("inventory-items." + sectionName + ".COST")));
                                }
                                ItemStack item = new ItemStack(Material.matchMaterial(plugin.getConfig().getString("inventory-items." + sectionName + ".ITEM_TYPE")));
                                ItemMeta itemMeta = item.getItemMeta();
                                // ITEM_DATA is applied as the stack's durability, the data value
                                // that selects a variant of the material.
                                item.setDurability((short) plugin.getConfig().getInt("inventory-items." + sectionName + ".ITEM_DATA"));
                                itemMeta.setLore(newLores);
                                itemMeta.setDisplayName(colorMsg(plugin.getConfig().getString("inventory-items." + sectionName + ".ITEM_DISPLAY_NAME")));
                                item.setItemMeta(itemMeta);
                                // The item flag hides the enchantment so the item only shows the
                                // glint; the flag is set on the meta and stored before the
                                // enchantment is added.
                                if(plugin.getConfig().getBoolean("inventory-items." + sectionName + ".ITEM_ENCHANTED")) {
                                    itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                                    item.setItemMeta(itemMeta);
                                    item.addUnsafeEnchantment(Enchantment.DURABILITY, 32);
                                }
                                // ITEM_SLOT counts from one, so 1 fills index 0, the top-left
                                // slot, and 54 fills the last; a later entry with the same slot
                                // overwrites an earlier one.
                                inv.setItem(plugin.getConfig().getInt("inventory-items." + sectionName + ".ITEM_SLOT")-1, item);
                            }
                            // Both branches judge the same sign, the claimed one if any face has
                            // one, and they differ only when no wall sign is next to the spawner.
                            if(plugin.getConfig().getBoolean("spawner-settings.sign-required")) {
                                if(getBlockAroundBlock(spawner, Material.WALL_SIGN) == null) {
                                    p.sendMessage(colorMsg(prefix + plugin.getConfig().getString("messages.sign-not-found")));
                                    return;
                                } else {
                                    Sign sign = (Sign) getBlockAroundBlock(spawner, Material.WALL_SIGN);
                                    String signLine1 = sign.getLine(0);
                                    if(!signLine1.equalsIgnoreCase(colorMsg(plugin.getConfig().getString("sign-settings.prefix")))) {
                                        p.sendMessage(colorMsg(prefix + plugin.getConfig().getString("messages.sign-not-found")));
                                        return;
                                    } else {
                                        // The name may be on any line, ignoring case; bypass also
                                        // admits players who are not listed.
                                        if(!ArrayListCheck(sign.getLines(),p.getName())) {
                                            if(!p.hasPermission("syphospawners.bypass")) {
                                                p.sendMessage(colorMsg(prefix + plugin.getConfig().getString("messages.not-on-sign-list")));
                                                return;
                                            }
                                        }
                                        }
                                    }
                                }
                             else {
                                    // Without the requirement, a spawner with no neighbouring wall
                                    // sign opens for anyone with syphospawners.rightclick.
                                    if (getBlockAroundBlock(spawner, Material.WALL_SIGN) != null) {
                                        Sign sign = (Sign) getBlockAroundBlock(spawner, Material.WALL_SIGN);
                                        String signLine1 = sign.getLine(0);
                                        // An unclaimed sign next to the spawner still refuses,
                                        // with the same message as a missing sign.
                                        if (!signLine1.equalsIgnoreCase(colorMsg(plugin.getConfig().getString("sign-settings.prefix")))) {
                                            p.sendMessage(colorMsg(prefix + plugin.getConfig().getString("messages.sign-not-found")));
                                            return;
                                        } else {
                                            if (!ArrayListCheck(sign.getLines(), p.getName())) {
                                                if (!p.hasPermission("syphospawners.bypass")) {
                                                    p.sendMessage(colorMsg(prefix + plugin.getConfig().getString("messages.not-on-sign-list")));
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    }
                                // Reached only when none of the checks above returned.
                                p.openInventory(inv);
                                }
                            }
                        }
                    }
                }
    }

    public String colorMsg(String string) {
        return ChatColor.translateAlternateColorCodes('&', string);
    }

    /**
     * True when any sign line equals the name, ignoring case; an empty array gives false.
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

    /**
     * Checks the six face neighbours in the order +x, -x, +z, -z, +y, -y. Returns the state of
     * the first wall sign with the prefix, else of the first match, or null, so only one sign is
     * ever judged.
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
        // A claimed sign on a later face beats an unclaimed one on an earlier face; for example,
        // unclaimed on +y and claimed on -y returns the -y sign.
        for(Block b : new Block[] { b1, b2, b3, b4, b5, b6 }) {
            if(b.getType() == typeToLookFor && b.getState() instanceof Sign && ((Sign) b.getState()).getLine(0).equalsIgnoreCase(colorMsg(plugin.getConfig().getString("sign-settings.prefix")))) {
                return b.getState();
            }
        }
        // With no claimed sign, the first wall sign in the same face order is returned, and
        // callers then reject it because of its first line.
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
