/*
 * Runs the plugin in a scripted world: the constructor reads plugin.yml from the class path,
 * builds its commands, and creates and enables the main class. run() then turns each input line
 * into a command, block change, event or clock tick. The server API exposes the game server as an
 * interface, but this stub is a class that itself owns the world, the players, the scheduler and
 * the economy.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.MemoryEconomy;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the game server: one world, the online players and the plugin that plugin.yml on
 * the class path names. It registers the stand-in economy as Vault does for an economy plugin,
 * enables the plugin, then turns each input line into a player's command or action (see README).
 */
public class Server {
    public final PrintStream out;
    final World world;
    final Map<String, Player> players = new HashMap<>();
    final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final MemoryEconomy economy = new MemoryEconomy();
    private final List<Command> commands = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        new Server(new File("plugins"), out).run(new BufferedReader(new InputStreamReader(System.in, "UTF-8")));
    }

    @SuppressWarnings("unchecked")
    public Server(File pluginsFolder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        world = new World(out);
        Bukkit.server = this;
        // This stub registers its in-memory economy itself, where on a game server an economy
        // plugin registers its provider for Vault.
        servicesManager.register(Economy.class, economy);
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        for (Map.Entry<String, Map<String, Object>> c : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()) {
            Object aliases = c.getValue() == null ? null : c.getValue().get("aliases");
            commands.add(new Command(c.getKey(), aliases instanceof List ? (List<String>) aliases
                    : aliases == null ? Collections.<String>emptyList() : Collections.singletonList(aliases.toString())));
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name), commands);
        pluginManager.enablePlugin(plugin);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    /** Performs each line until the input ends; a line that fails is reported and skipped. */
    public void run(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null;) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty()) continue;
            try {
                perform(w);
            } catch (RuntimeException e) {
                out.println("* error: " + e);
            }
        }
    }

    private void perform(String[] w) {
        switch (w[0]) {
            case "player":
                players.put(w[1].toLowerCase(), new Player(w[1], Arrays.asList(w).subList(2, w.length), world, out));
                break;
            case "console":
                command(message -> out.println("[console] " + message), w);
                break;
            case "block":
                block(w, 1).setType(material(w[4]));
                break;
            case "look":
                player(w[1]).target = block(w, 2);
                break;
            case "hold":
                player(w[1]).hand = new ItemStack(material(w[2]));
                break;
            case "place":
                place(player(w[1]), block(w, 2), material(w[5]), block(w, 6));
                break;
            case "break":
                Block broken = block(w, 2);
                if (!fire(new BlockBreakEvent(broken, player(w[1])))) broken.setType(Material.AIR);
                break;
            case "tick":
                // Time moves only through tick lines passed to the scheduler, while a game server
                // advances its ticks by itself.
                scheduler.tick(Integer.parseInt(w[1]));
                break;
            case "show":
                out.println(w.length == 2 ? w[1] + " has " + economy.getBalance(player(w[1])) : block(w, 1).toString());
                break;
            case "money":
                economy.setBalance(player(w[1]), Double.parseDouble(w[2]));
                break;
            case "rightclick":
                Player p = player(w[1]);
                Block target = p.getTargetBlock(null, 5);
                boolean air = target.getType() == Material.AIR;
                fire(new PlayerInteractEvent(p, air ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, air ? null : target));
                break;
            case "click":
                click(player(w[1]), Integer.parseInt(w[2]));
                break;
            default:
                if (w.length < 2 || !w[1].startsWith("/")) throw new IllegalArgumentException("unknown line");
                command(player(w[0]), w);
        }
    }

    private void command(CommandSender sender, String[] w) {
        String label = w[1].substring(1);
        for (Command c : commands) {
            if (c.matches(label)) {
                c.execute(sender, label, Arrays.copyOfRange(w, 2, w.length));
                return;
            }
        }
        sender.sendMessage("Unknown command.");
    }

    /** The block is set, then the event fires; a cancelled event puts the old block back. */
    private void place(Player player, Block block, Material type, Block against) {
        Material before = block.getType();
        BlockState old = block.getState();
        block.setType(type);
        if (fire(new BlockPlaceEvent(block, against, player))) {
            block.setType(before);
            old.update();
        }
    }

    /**
     * A click that is not cancelled takes the item out of its slot. Raw slots from the open
     * inventory's size on are the player's own inventory, whose hotbar comes 27 slots later and
     * starts with the item in hand.
     */
    private void click(Player player, int raw) {
        Inventory inventory = player.open;
        if (inventory == null) throw new IllegalStateException(player.getName() + " has no inventory open");
        boolean own = raw >= inventory.getSize();
        int slot = own ? (raw - inventory.getSize() + 9) % 36 : raw;
        ItemStack item = own ? (slot == 0 ? player.hand : null) : inventory.getItem(slot);
        if (item == null) item = new ItemStack(Material.AIR);
        if (fire(new InventoryClickEvent(player, inventory, raw, slot, item))) return;
        if (own && slot == 0) player.hand = new ItemStack(Material.AIR);
        else if (!own) inventory.setItem(slot, null);
    }

    private boolean fire(Event event) {
        pluginManager.callEvent(event);
        return event.isCancelled();
    }

    private Player player(String name) {
        Player p = Bukkit.getPlayer(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    private Block block(String[] w, int from) {
        return world.getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase());
    }
}
