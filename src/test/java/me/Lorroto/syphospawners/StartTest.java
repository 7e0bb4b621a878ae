/*
 * Checks start-up and the command frame: enabling the plugin writes the default config into its
 * folder, and help lists only the commands the player may use. It also checks that the console is
 * turned away, that reload rereads the config without registering the listeners a second time, and
 * that add or remove without a name prints the usage.
 */
package me.Lorroto.syphospawners;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
	@TempDir
	Path plugins;

	@Test
	void startEnablesThePluginAndWritesTheDefaultConfig() throws Exception {
		assertTrue(new ServerRun(plugins).run().contains("* SyphoSpawners enabled"));
		assertTrue(Files.readAllLines(plugins.resolve("SyphoSpawners/config.yml")).contains("inventory-title: '&8Spawner Shop'"));
	}

	@Test
	void helpShowsOnlyTheCommandsThePlayerMayUse() throws Exception {
		// Bare /ss and an unknown or forbidden subcommand both print help, also through the
		// syphospawners label; Ann sees only reload, and Bob, with no permissions, gets the line
		// for no commands.
		String out = new ServerRun(plugins).run("player Ann syphospawners.reload", "player Bob",
				"Ann /ss", "Ann /ss updatespawner", "Bob /syphospawners nonsense");
		assertEquals(2, ServerRun.count(out, "[Ann] -=§c§l /ss §8reload"));
		assertFalse(out.contains("updatespawner §r"));
		assertFalse(out.contains("[Ann] §lNo commands"));
		assertTrue(out.contains("[Bob] §lNo commands available for your use."));
	}

	@Test
	void theConsoleIsRefused() throws Exception {
		assertTrue(new ServerRun(plugins).run("console /ss reload").contains("[console] §8[§cSypho§7Spawners§8] §cOnly players can use this command!"));
	}

	@Test
	void reloadTakesTheChangedConfigAndRegistersTheListenersOnce() throws Exception {
		ServerRun server = new ServerRun(plugins);
		String out = server.run("player Ann syphospawners.reload", "player Eve", "block 0 64 0 MOB_SPAWNER",
				"place Ann 1 64 0 WALL_SIGN 0 64 0", "tick 10", "break Eve 1 64 0");
		assertTrue(out.contains("You can't break this claim sign."));
		Path config = plugins.resolve("SyphoSpawners/config.yml");
		// YAML doubles an apostrophe inside single quotes, so the replaced text is the message as
		// it is written in the file.
		Files.write(config, new String(Files.readAllBytes(config), UTF_8).replace("You can''t break this claim sign.", "Hands off!").getBytes(UTF_8));
		// The break before reload still shows the old message, so the edited file has no effect
		// yet; after reload the new message appears exactly once, which a second registration of
		// the listeners would double.
		out = server.run("break Eve 1 64 0", "Ann /ss rl", "break Eve 1 64 0");
		assertEquals(1, ServerRun.count(out, "You can't break this claim sign."));
		assertTrue(out.contains("[Ann] §8[§cSypho§7Spawners§8] §r§cReloaded plugin."));
		assertEquals(1, ServerRun.count(out, "Hands off!"));
	}

	@Test
	void addAndRemoveWithoutANameShowTheUsage() throws Exception {
		String out = new ServerRun(plugins).run("player Ann syphospawners.sign.addplayer syphospawners.sign.removeplayer",
				"Ann /ss ap", "Ann /ss removeplayer");
		assertTrue(out.contains("§cError! Usage: /ss addplayer <Player>"));
		assertTrue(out.contains("§cError! Usage: /ss removeplayer <Player>"));
	}
}
