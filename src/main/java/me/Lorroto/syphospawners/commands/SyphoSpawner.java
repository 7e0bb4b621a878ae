package me.Lorroto.syphospawners.commands;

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
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SyphoSpawner implements CommandExecutor {
	
	/**
	 * Source of the config and of econ, the balance lookup used for the cant-afford lore.
	 */
	Main plugin;

	public SyphoSpawner(Main passedPlugin) {
		plugin = passedPlugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args) {
		
		// Colour codes are translated once here; later messages add this already-translated prefix
		// to raw config text and translate it again.
		String prefix = colorMsg(plugin.getConfig().getString("prefix"));
		
		if(!(sender instanceof Player)) {
			sender.sendMessage(prefix + ChatColor.RED + "Only players can use this command!");
			return true;
		} 
		
		Player p = (Player) sender;
		
		if(args.length == 0) {
			this.sendHelpMenu(p);
			return true;
		}
		
		// Each one-word subcommand is reached only when the player holds its permission; otherwise
		// control falls through to the help menu at the end.
		if(args.length == 1) {
			
			if(p.hasPermission("syphospawners.updatespawner")) {
				if(args[0].equalsIgnoreCase("updatespawner") || args[0].equalsIgnoreCase("us")) {
					
					// A null transparency set means only air is seen through, up to 5 blocks away.
					Block spawner = p.getTargetBlock(null, 5);
					if(spawner.getType() != Material.MOB_SPAWNER) {
						p.sendMessage(prefix + ChatColor.RESET + "Make sure you're looking at a spawner!");
						return true;
					}
					
					Inventory inv = Bukkit.createInventory(null, 54, colorMsg(plugin.getConfig().getString("inventory-title")));
					
					// Builds one menu item per config section. Its lore gets the no-permission
					// line first, then cant-afford, then the configured lines.
					for(String sectionName : plugin.getConfig().getConfigurationSection("inventory-items").getKeys(false)) {
						List<String> originalLores = plugin.getConfig().getStringList("inventory-items." + sectionName + ".ITEM_LORE");
						List<String> newLores = new ArrayList<>();
						// Without the item's permission, the item is either skipped entirely or
						// kept with a no-permission lore line, depending on the hide setting.
						if(!p.hasPermission(plugin.getConfig().getString("inventory-items." + sectionName + ".PERMISSION"))) {
							if(plugin.getConfig().getBoolean("spawner-settings.hide-items-with-no-permission")) continue;
							else newLores.add(colorMsg(plugin.getConfig().getString("auto-lores.no-permission")));
						}
						// COST is read as an int, so a balance of 99.5 against a COST of 100 adds
						// the cant-afford line.
						if(plugin.econ.getBalance(p) < plugin.getConfig().getInt("inventory-items." + sectionName + ".COST")) 
							newLores.add(colorMsg(plugin.getConfig().getString("auto-lores.cant-afford")));
						for(String line : originalLores) {
							newLores.add(colorMsg(line).replaceAll("%cost%", plugin.getConfig().getString("inventory-items." + sectionName + ".COST"))); 
						}
						// matchMaterial resolves ITEM_TYPE by name; ITEM_DATA then sets the
						// durability, which selects the variant.
						ItemStack item = new ItemStack(Material.matchMaterial(plugin.getConfig().getString("inventory-items." + sectionName + ".ITEM_TYPE"))); 
						ItemMeta itemMeta = item.getItemMeta();
						item.setDurability((short) plugin.getConfig().getInt("inventory-items." + sectionName + ".ITEM_DATA"));
						itemMeta.setLore(newLores);
						itemMeta.setDisplayName(colorMsg(plugin.getConfig().getString("inventory-items." + sectionName + ".ITEM_DISPLAY_NAME")));
						item.setItemMeta(itemMeta);
						// The meta is applied before the enchantment is added, so the level-32
						// Unbreaking stays on the item while the HIDE_ENCHANTS flag hides its
						// text.
						if(plugin.getConfig().getBoolean("inventory-items." + sectionName + ".ITEM_ENCHANTED")) {
							itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
							item.setItemMeta(itemMeta);
							item.addUnsafeEnchantment(Enchantment.DURABILITY, 32);
						}
						// ITEM_SLOT is 1-based: slot 1 goes to index 0 and slot 54 to index 53.
						inv.setItem(plugin.getConfig().getInt("inventory-items." + sectionName + ".ITEM_SLOT") - 1, item);
					}
					
					// When a sign is required, a spawner with no adjacent wall sign is refused
					// before the general sign check below.
					if(plugin.getConfig().getBoolean("spawner-settings.sign-required")) {
						if(getBlockAroundBlock(spawner, Material.WALL_SIGN) == null) {
							p.sendMessage(colorMsg(prefix + plugin.getConfig().getString("messages.sign-not-found")));
							return true;
						}
						Sign sign = (Sign) getBlockAroundBlock(spawner, Material.WALL_SIGN);
						String signLine1 = sign.getLine(0);
						if(!signLine1.equalsIgnoreCase(colorMsg(plugin.getConfig().getString("sign-settings.prefix")))) {
							p.sendMessage(colorMsg(prefix + plugin.getConfig().getString("messages.sign-not-found")));
							return true;
						}
						if(!ArrayListCheck(sign.getLines(), p.getName())) {
							p.sendMessage(colorMsg(prefix + plugin.getConfig().getString("messages.not-on-sign-list")));
							return true;
						}
					}
					
					// This check runs whatever the setting: any wall sign beside the spawner must
					// carry the prefix and the player's name. Because getBlockAroundBlock prefers
					// prefixed signs, an unrelated sign matters only when no prefixed one is
					// adjacent.
					if(getBlockAroundBlock(spawner, Material.WALL_SIGN) != null) {
						Sign sign = (Sign) getBlockAroundBlock(spawner, Material.WALL_SIGN);
						String signLine1 = sign.getLine(0);
						if(!signLine1.equalsIgnoreCase(colorMsg(plugin.getConfig().getString("sign-settings.prefix")))) {
							p.sendMessage(colorMsg(prefix + plugin.getConfig().getString("messages.sign-not-found")));
							return true;
						}
						if(!ArrayListCheck(sign.getLines(), p.getName())) {
							p.sendMessage(colorMsg(prefix + plugin.getConfig().getString("messages.not-on-sign-list")));
							return true;
						}
					}
					
					p.openInventory(inv);
					return true;
				}
			}
			
			if(p.hasPermission("syphospawners.reload")) {
				
				if(args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl")) {
					
					// The file is reloaded before the save, so the save writes the fresh values
					// back instead of overwriting edits with old in-memory ones. The plugin is
					// then disabled and enabled.
					plugin.reloadConfig();
					plugin.saveConfig();
					plugin.getServer().getPluginManager().disablePlugin(plugin);
					plugin.getServer().getPluginManager().enablePlugin(plugin);
					p.sendMessage(colorMsg(prefix + ChatColor.RESET + "&cReloaded plugin."));
					return true;
					
				}
			}
			
			// With only the subcommand and no name, addplayer and removeplayer just print their
			// usage.
			if(p.hasPermission("syphospawners.sign.addplayer")) {
				
				if(args[0].equalsIgnoreCase("addplayer") || args[0].equalsIgnoreCase("ap")) {
					
					p.sendMessage(colorMsg(prefix + ChatColor.RESET + "&cError! Usage: /" + cmd.getName() + " addplayer <Player>"));
					return true;
					
				}
			}
			
			if(p.hasPermission("syphospawners.sign.removeplayer")) {
				
				if(args[0].equalsIgnoreCase("removeplayer") || args[0].equalsIgnoreCase("rp")) {
					
					p.sendMessage(colorMsg(prefix + ChatColor.RESET + "&cError! Usage: /" + cmd.getName() + " removeplayer <Player>"));
					return true;
					
				}
			}
			
		}
		
		if(args.length == 2) {
			
			if(p.hasPermission("syphospawners.sign.addplayer")) {
				
				if(args[0].equalsIgnoreCase("addplayer") || args[0].equalsIgnoreCase("ap")) {
					
					// The player must be looking at a wall sign within 5 blocks, not at the
					// spawner.
					Block sign = p.getTargetBlock(null, 5);
					if(sign.getType() != Material.WALL_SIGN) {
						p.sendMessage(colorMsg(prefix + ChatColor.RESET + plugin.getConfig().getString("messages.not-spawner-sign")));
						return true;
					}
					BlockState bs = sign.getState();
					Sign s = (Sign) bs;
					
					if(ArrayListCheck(s.getLines(), args[1])) {
						p.sendMessage(colorMsg(prefix + ChatColor.RESET + plugin.getConfig().getString("messages.player-on-sign-already")));
						return true;
					}
					
					if(!ArrayListCheck(s.getLines(), p.getName()) && !p.hasPermission("syphospawners.bypass")) {
						p.sendMessage(colorMsg(prefix + ChatColor.RESET + plugin.getConfig().getString("messages.spawner-access-needed-to-add-player")));
						return true;
					}
					
					if(s.getLine(0).equalsIgnoreCase(colorMsg(plugin.getConfig().getString("sign-settings.prefix")))) {
						// Only online players can be added. The name written is the found player's
						// own name, not the typed argument.
						Player target = Bukkit.getPlayer(args[1]);
						if(target != null) {
							if(target.getName() == p.getName() && !target.hasPermission("syphospawners.bypass")) {
								p.sendMessage(colorMsg(prefix + ChatColor.RESET + plugin.getConfig().getString("messages.cant-add-yourself")));
								return true;
							}
							// The index of the first empty line is the next free slot. For lines
							// prefix, "a", "", "" it is 2. A full sign gives 4, which stops the
							// add.
							if(GetArrayListIntegerNullSlot(s.getLines()) < 4) {
								s.setLine(GetArrayListIntegerNullSlot(s.getLines()), target.getName());
								// The edit lives only on the BlockState copy until update writes
								// it to the block.
								bs.update();
								p.sendMessage(colorMsg(prefix + ChatColor.RESET + plugin.getConfig().getString("messages.added-player-to-list")));
								return true;
							}
							p.sendMessage(colorMsg(prefix + ChatColor.RESET + plugin.getConfig().getString("messages.spawner-reached-max-players")));
							return true;
						}
						p.sendMessage(colorMsg(prefix + ChatColor.RESET + plugin.getConfig().getString("messages.player-not-found")));
						return true;
					}
					
				}
			}
			
			if(p.hasPermission("syphospawners.sign.removeplayer")) {
				
				if(args[0].equalsIgnoreCase("removeplayer") || args[0].equalsIgnoreCase("rp")) {
					
					Block sign = p.getTargetBlock(null, 5);
					if(sign.getType() != Material.WALL_SIGN) {
						p.sendMessage(colorMsg(prefix + ChatColor.RESET + plugin.getConfig().getString("messages.not-spawner-sign")));
						return true;
					}
					
					BlockState bs = sign.getState();
					Sign s = (Sign) bs;
					
					// Removal needs the name to be present and the caller to be listed or have
					// bypass, as for adding.
					if(!ArrayListCheck(s.getLines(), args[1])) {
						p.sendMessage(colorMsg(prefix + ChatColor.RESET + plugin.getConfig().getString("messages.player-not-on-sign")));
						return true;
					}
					
					if(!ArrayListCheck(s.getLines(), p.getName()) && !p.hasPermission("syphospawners.bypass")) {
						p.sendMessage(colorMsg(prefix + ChatColor.RESET + plugin.getConfig().getString("messages.spawner-access-needed-to-remove-player")));
						return true;
					}
					
					if(s.getLine(0).equalsIgnoreCase(colorMsg(plugin.getConfig().getString("sign-settings.prefix")))) {
						// The listed check above guarantees a match, so the index points at the
						// line holding that name, matched case-insensitively.
						s.setLine(GetTableIDOf(s.getLines(), args[1]), "");
						// Once no line after the prefix holds a name, the sign is dropped as an
						// item and removed.
						if(s.getLine(1).isEmpty() && s.getLine(2).isEmpty() && s.getLine(3).isEmpty()) {
							// The sign is dropped as a plain sign item at its own location, and
							// the block becomes air.
							p.getWorld().dropItem(s.getLocation(), new ItemStack(Material.SIGN));
							p.getWorld().getBlockAt(s.getLocation()).setType(Material.AIR);
						}
						p.sendMessage(colorMsg(prefix + ChatColor.RESET + plugin.getConfig().getString("messages.removed-player-from-list")));
						bs.update();
						return true;
					}
					
				}
				
			}
			
		}
		
		// Reached for any unknown subcommand, missing permission, extra arguments, or a sign whose
		// prefix does not match.
		this.sendHelpMenu(p);
		return true;
	}
	
	// Index of the first empty line, or the number of lines if none is empty
	public Integer GetArrayListIntegerNullSlot(String[] strings) {
		int count = 0;
		for(String line : strings) {
			if(line.length() == 0) break;
			count++;
		}
		return count;
	}
	
	/**
	 * Returns the index of the first line equal to s, ignoring case. With no match it returns the
	 * last index (3 for a four-line sign), and -1 for an empty array.
	 */
	public Integer GetTableIDOf(String[] strings, String s) {
		int count = -1;
		for(String line : strings) {
			count++;
			if(line.equalsIgnoreCase(s)) break;
		}
		return count;
	}
	
	/**
	 * Turns '&' codes into Minecraft colour codes, for example "&c" into red.
	 */
	public String colorMsg(String string) {
		return ChatColor.translateAlternateColorCodes('&', string);
	}
	
	/**
	 * Lists only the commands the player holds permission for; with none of the four permissions,
	 * a single fallback line is sent.
	 */
	public void sendHelpMenu(Player p) {
		
		p.sendMessage(colorMsg("&c&l-&8=&7&l+&8&l=&c&l- &c&lSypho&8&lSpawners &c&l-&8=&7&l+&8&l=&c&l-"));
		this.commandHelpMessage(p, "syphospawners.updatespawner", "-=&c&l /ss &8updatespawner &r- &7opens a spawner changing menu &r=-");
		this.commandHelpMessage(p, "syphospawners.reload", "-=&c&l /ss &8reload &r- &7reloads the plugin &r=-");
		this.commandHelpMessage(p, "syphospawners.sign.addplayer", "-=&c&l /ss &8addplayer <Player> &r- &7adds a player to the spawner sign&r=-");
		this.commandHelpMessage(p, "syphospawners.sign.removeplayer", "-=&c&l /ss &8removeplayer <Player> &r- &7removes a player from the spawner sign&r=-");
		
		if(!p.hasPermission("syphospawners.updatespawner") &&
			!p.hasPermission("syphospawners.reload") &&
			!p.hasPermission("syphospawners.sign.addplayer") &&
			!p.hasPermission("syphospawners.sign.removeplayer")) {
			p.sendMessage(colorMsg("&lNo commands available for your use."));
		}
		
	}
	
	public void commandHelpMessage(Player player, String permission, String message) {
		if(player.hasPermission(permission)) player.sendMessage(colorMsg(message));
	}
	
	public Boolean ArrayListCheck(String[] strings, String stringToCheck) {
		Boolean state = false;
		for(String string : strings) {
			if(string.equalsIgnoreCase(stringToCheck)) state = true;
		}
		return state;
	}
	
	/**
	 * Checks only the six blocks that share a face with the given block, in the order +x, -x, +z,
	 * -z, above, below. Returns the state of the first wall sign with the prefix, else of the first
	 * match, or null if there is none.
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
	    
	    // First pass: a neighbour counts only if it has the wanted type, its state is a Sign, and
	    // its first line equals the translated prefix.
	    for(Block b : new Block[] { b1, b2, b3, b4, b5, b6 }) {
	    	if(b.getType() == typeToLookFor && b.getState() instanceof Sign && ((Sign) b.getState()).getLine(0).equalsIgnoreCase(colorMsg(plugin.getConfig().getString("sign-settings.prefix")))) return b.getState();
	    }
	    
	    // Second pass: the first neighbour of the wanted type in the same order, whatever its
	    // text.
	    if(b1.getType() == typeToLookFor) return b1.getState();
	    
	    if(b2.getType() == typeToLookFor) return b2.getState();
	    
	    if(b3.getType() == typeToLookFor) return b3.getState();
	    
	    if(b4.getType() == typeToLookFor) return b4.getState();
	    
	    if(b5.getType() == typeToLookFor) return b5.getState();
	    
	    if(b6.getType() == typeToLookFor) return b6.getState();
	    
	    return null;
	    
	}

}
