/*
 * Checks the spawner shop: /ss updatespawner or a right click on a claimed spawner opens an
 * inventory of spawner items whose lore shows the cost and any missing permission or money.
 * Clicking an item withdraws its cost through the economy and sets the spawner's mob type.
 * claimed() builds the scene most tests share. The settings test writes its own config before
 * claimed() starts the server, and the plugin's saveDefaultConfig leaves an existing config file
 * as it is.
 */
package me.Lorroto.syphospawners;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShopTest {
	static final String OPENS = "opens \"§8Spawner Shop\"";
	/**
	 * Slot 0 holds the pig item and slot 1 the zombie item; the bracketed text the tests append is
	 * the item's lore, followed by "enchanted" where the item is marked so.
	 */
	static final String PIG = "  slot 0: MONSTER_EGG:90 \"§dPig Spawner\" ";
	static final String ZOMBIE = "  slot 1: MONSTER_EGG:54 \"§2Zombie Spawner\" ";

	@TempDir
	Path plugins;

	/** Ann's claimed spawner at 0 64 0, looked at by Ann; Max passes every sign. */
	ServerRun claimed() throws Exception {
		ServerRun server = new ServerRun(plugins);
		// Eve may buy only pigs, and Max has no updatespawner permission but reaches the shop by
		// right click and passes every claim.
		server.run("player Ann syphospawners.updatespawner syphospawners.rightclick syphospawners.spawner.pig syphospawners.spawner.zombie",
				"player Eve syphospawners.updatespawner syphospawners.rightclick syphospawners.spawner.pig",
				"player Max syphospawners.rightclick syphospawners.bypass syphospawners.spawner.pig",
				"block 0 64 0 MOB_SPAWNER", "place Ann 1 64 0 WALL_SIGN 0 64 0", "tick 10",
				"look Ann 0 64 0", "look Eve 0 64 0", "look Max 0 64 0");
		return server;
	}

	@Test
	void updateSpawnerOpensTheShop() throws Exception {
		ServerRun server = claimed();
		// Eve opens the shop on her own claimed spawner, and a sign that was only set as a block
		// beside it does not stop the shop from opening.
		String out = server.run("money Eve 200", "block 5 64 5 MOB_SPAWNER", "place Eve 4 64 5 WALL_SIGN 5 64 5", "tick 10",
				"block 6 64 5 WALL_SIGN", "look Eve 5 64 5", "Eve /ss updatespawner");
		assertTrue(out.contains("* Eve " + OPENS));
		assertTrue(out.contains(PIG + "[§7Cost: §a$100]\n"));
		// With 200 Eve can afford the 100 pig but not the 500 zombie, which she also lacks
		// permission for, so its lore lists both refusals ahead of the cost.
		assertTrue(out.contains(ZOMBIE + "[§cYou lack the permission for this spawner., §cYou can't afford this spawner., §7Cost: §a$500] enchanted\n"));
		// The right click reopens the shop, and buying the pig leaves 200 - 100 = 100.
		out = server.run("rightclick Eve", "click Eve 0", "show Eve");
		assertTrue(out.contains("* Eve " + OPENS) && out.contains("Eve has 100.0"));
	}

	@Test
	void updateSpawnerRefusals() throws Exception {
		// In order: the sign is not a spawner, Ann's spawner does not name Eve, and both an
		// unsigned spawner and one beside a sign that has no claim text count as having no claim
		// sign.
		String out = claimed().run("look Eve 1 64 0", "Eve /ss us", "look Eve 0 64 0", "Eve /ss us",
				"block 5 64 5 MOB_SPAWNER", "look Eve 5 64 5", "Eve /ss us",
				"block 9 64 9 MOB_SPAWNER", "block 10 64 9 WALL_SIGN", "look Eve 9 64 9", "Eve /ss us");
		assertTrue(out.contains("[Eve] §8[§cSypho§7Spawners§8] §rMake sure you're looking at a spawner!"));
		assertTrue(out.contains("§cYou are not on this spawner's sign."));
		assertEquals(2, ServerRun.count(out, "§cThis spawner has no claim sign."));
		assertFalse(out.contains(OPENS));
	}

	@Test
	void settingsCanDropTheSignAndHideForbiddenItems() throws Exception {
		// The file is written before the server starts, so the plugin reads these two changed
		// settings and not its defaults.
		Files.createDirectories(plugins.resolve("SyphoSpawners"));
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			String config = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			Files.write(plugins.resolve("SyphoSpawners/config.yml"), config.replace("sign-required: true", "sign-required: false")
					.replace("hide-items-with-no-permission: false", "hide-items-with-no-permission: true").getBytes(UTF_8));
		}
		String out = claimed().run("block 5 64 5 MOB_SPAWNER", "look Eve 5 64 5", "Eve /ss us");
		// Because no sign is required, the shop opens on an unclaimed spawner, and because
		// forbidden items are hidden, the pig comes right after the title line and no slot 1 is
		// listed.
		assertTrue(out.contains("* Eve " + OPENS + "\n" + PIG));
		assertFalse(out.contains("slot 1"));
	}

	@Test
	void rightClickingASpawnerOpensTheShop() throws Exception {
		ServerRun server = claimed();
		// Ann is named on the sign and Max bypasses, while Eve is neither.
		String out = server.run("rightclick Ann", "rightclick Max", "rightclick Eve");
		assertTrue(out.contains("* Ann " + OPENS));
		assertTrue(out.contains("* Max " + OPENS));
		assertTrue(out.contains("[Eve] §8[§cSypho§7Spawners§8] §cYou are not on this spawner's sign."));
		// A right click while holding a sign, or one at air with an empty hand, opens nothing and
		// prints nothing.
		out = server.run("hold Ann SIGN", "rightclick Ann", "hold Max AIR", "look Max 3 64 3", "rightclick Max");
		assertEquals("", out);
	}

	@Test
	void buyingChargesTheCostAndSetsTheMobType() throws Exception {
		ServerRun server = claimed();
		// The zombie takes 500 of 1000 and the menu closes after the purchase; the pig then takes
		// 100, leaving 400.
		String out = server.run("money Ann 1000", "Ann /ss us", "click Ann 1", "show Ann", "show 0 64 0");
		assertTrue(out.contains("* Ann closes"));
		assertTrue(out.contains("§r§aBought a zombie spawner for $500."));
		assertTrue(out.contains("Ann has 500.0") && out.contains("0 64 0 MOB_SPAWNER mob: ZOMBIE"));
		out = server.run("Ann /ss us", "click Ann 0", "show Ann", "show 0 64 0");
		assertTrue(out.contains("Ann has 400.0") && out.contains("0 64 0 MOB_SPAWNER mob: PIG"));
	}

	@Test
	void buyingRefusals() throws Exception {
		ServerRun server = claimed();
		// With 50 Ann cannot pay 500, so nothing is withdrawn and the spawner stays a pig.
		String out = server.run("money Ann 50", "Ann /ss us", "click Ann 1", "show Ann", "show 0 64 0");
		assertTrue(out.contains("§cYou don't have enough money.") && out.contains("* Ann closes"));
		assertTrue(out.contains("Ann has 50.0") && out.contains("mob: PIG"));
		// A click at raw slot 81 charges nothing, even while Ann holds a spawn egg.
		out = server.run("money Ann 1000", "hold Ann MONSTER_EGG", "Ann /ss us", "click Ann 81", "show Ann");
		assertTrue(out.contains("Ann has 1000.0"));
		// Max bypassed the claim to reach the shop but lacks the zombie permission, so both clicks
		// are refused and nothing is charged.
		out = server.run("money Max 1000", "rightclick Max", "click Max 1", "click Max 1", "show Max");
		assertEquals(2, ServerRun.count(out, "§cYou don't have the permission for that."));
		assertTrue(out.contains("Max has 1000.0"));
		// Ann opens the shop on her own spawner, then turns to Eve's spawner before clicking; the
		// purchase is refused there, and neither her balance nor that spawner's mob changes.
		out = server.run("block 9 64 9 MOB_SPAWNER", "look Eve 9 64 9", "place Eve 10 64 9 WALL_SIGN 9 64 9", "tick 10",
				"money Ann 1000", "Ann /ss us", "look Ann 9 64 9", "click Ann 1", "show Ann", "show 9 64 9");
		assertTrue(out.contains("Ann has 1000.0") && out.contains("9 64 9 MOB_SPAWNER mob: PIG"));
	}
}
