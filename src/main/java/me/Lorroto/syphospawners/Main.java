package me.Lorroto.syphospawners;

import me.Lorroto.syphospawners.commands.SyphoSpawner;
import me.Lorroto.syphospawners.listeners.SyphoBlockPlaceEvent;
import me.Lorroto.syphospawners.listeners.SyphoBreakBlockEvent;
import me.Lorroto.syphospawners.listeners.SyphoInventoryEvent;
import me.Lorroto.syphospawners.listeners.SyphoPlayerInteract;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class the server starts. It writes the default config, takes the economy that Vault serves,
 * and hands the /ss command and the four listeners to the server.
 */
public class Main extends JavaPlugin {
	
	public Economy econ;

	@Override
	public void onEnable() {
		saveDefaultConfig();
		econ = getServer().getServicesManager().load(Economy.class);
		getCommand("ss").setExecutor(new SyphoSpawner(this));
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new SyphoBlockPlaceEvent(this), this);
		pm.registerEvents(new SyphoBreakBlockEvent(this), this);
		pm.registerEvents(new SyphoInventoryEvent(this), this);
		pm.registerEvents(new SyphoPlayerInteract(this), this);
	}

}
