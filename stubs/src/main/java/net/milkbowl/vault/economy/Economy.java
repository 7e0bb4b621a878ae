package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

/** Stand-in for Vault's Economy: the members the plugin calls. */
public interface Economy {
    double getBalance(Player player);

    EconomyResponse withdrawPlayer(Player player, double amount);
}
