package org.bukkit.command;

import java.util.List;

/** Stand-in for the server API's plugin command: a name and aliases from plugin.yml, run by its executor. */
public class Command {
    private final String name;
    private final List<String> aliases;
    private CommandExecutor executor;

    public Command(String name, List<String> aliases) {
        this.name = name;
        this.aliases = aliases;
    }

    public String getName() {
        return name;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** True when the label is the name or an alias, ignoring case. */
    public boolean matches(String label) {
        for (String alias : aliases) {
            if (alias.equalsIgnoreCase(label)) return true;
        }
        return name.equalsIgnoreCase(label);
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }
}
