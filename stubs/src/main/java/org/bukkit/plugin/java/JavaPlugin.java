package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the server API's JavaPlugin: its server, commands and enabled state, and its
 * config.yml in plugins/NAME/, read and written with SnakeYAML, with the jar's config.yml as the
 * default file and as the defaults for keys the file lacks.
 */
public abstract class JavaPlugin {
    private Server server;
    private String name;
    private List<Command> commands;
    private File configFile;
    private ConfigurationSection config;
    private boolean enabled;

    public void init(Server server, String name, File dataFolder, List<Command> commands) {
        this.server = server;
        this.name = name;
        this.commands = commands;
        configFile = new File(dataFolder, "config.yml");
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * This stub also prints the new state to the server's output, which the server API does not
     * do.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
        server.out.println("* " + name + (enabled ? " enabled" : " disabled"));
    }

    public Server getServer() {
        return server;
    }

    public Command getCommand(String name) {
        for (Command c : commands) {
            if (c.getName().equalsIgnoreCase(name)) return c;
        }
        return null;
    }

    public ConfigurationSection getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        configFile.getParentFile().mkdirs();
        try (InputStream in = defaultConfig()) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        try {
            Map<String, Object> values = configFile.exists() ? load(new FileInputStream(configFile)) : new LinkedHashMap<>();
            config = new ConfigurationSection(values, new ConfigurationSection(load(defaultConfig()), null));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The data folder is not created and a failed write throws UncheckedIOException, where the
     * server API creates the parent folders and logs a failed save.
     */
    public void saveConfig() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer w = new OutputStreamWriter(new FileOutputStream(configFile), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(getConfig().getValues(true), w);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private InputStream defaultConfig() {
        return getClass().getClassLoader().getResourceAsStream("config.yml");
    }

    private static Map<String, Object> load(InputStream in) throws IOException {
        try (InputStream yaml = in) {
            Map<String, Object> values = new Yaml().load(yaml);
            return values == null ? new LinkedHashMap<>() : values;
        }
    }
}
