package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Stand-in for an economy plugin that serves Vault's Economy: balances by player name, kept in
 * memory and starting at 0. A withdrawal larger than the balance fails and leaves it as it was.
 */
public class MemoryEconomy implements Economy {
    private final Map<String, Double> balances = new HashMap<>();

    @Override
    public double getBalance(Player player) {
        return balances.getOrDefault(player.getName().toLowerCase(), 0.0);
    }

    public void setBalance(Player player, double amount) {
        balances.put(player.getName().toLowerCase(), amount);
    }

    @Override
    public EconomyResponse withdrawPlayer(Player player, double amount) {
        double balance = getBalance(player);
        if (amount > balance) return new EconomyResponse(false);
        setBalance(player, balance - amount);
        return new EconomyResponse(true);
    }
}
