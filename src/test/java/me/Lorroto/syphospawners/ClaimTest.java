/*
 * Drives the plugin through ServerRun's input lines to check claim signs: a wall sign placed
 * against a spawner claims it for the player who placed it, the names on the sign decide who may
 * break the sign or the spawner, and /ss addplayer and removeplayer edit those names. Each test
 * starts from the claim that claim() sets up, with fresh players and a fresh plugin folder. Each
 * test then reads the server's printed output, which run() clears after each call so an assertion
 * sees only the lines of its own call.
 */
package me.Lorroto.syphospawners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClaimTest {
	/**
	 * The printed form of the claim sign at 1 64 0 up to its second line; tests append the name
	 * lines, so SIGN + "Ann |  | " is a sign naming only Ann.
	 */
	static final String SIGN = "1 64 0 WALL_SIGN lines: §c[Spawner] | ";

	@TempDir
	Path plugins;
	ServerRun server;

	/** Ann's claim sign at 1 64 0 on the spawner at 0 64 0. */
	@BeforeEach
	void claim() throws Exception {
		server = new ServerRun(plugins);
		// Permissions follow each name: Bob has none, Cat may only remove, and Max may add and
		// bypass claims. The claim text is written on the tenth tick after placing, so the setup
		// runs tick 10 before any test reads the sign.
		server.run("player Ann syphospawners.sign.addplayer syphospawners.sign.removeplayer", "player Bob", "player Cat syphospawners.sign.removeplayer",
				"player Eve syphospawners.sign.addplayer syphospawners.sign.removeplayer",
				"player Max syphospawners.sign.addplayer syphospawners.bypass",
				"block 0 64 0 MOB_SPAWNER", "place Ann 1 64 0 WALL_SIGN 0 64 0", "tick 10");
	}

	@Test
	void aWallSignClaimsASpawnerAndASecondIsRefused() throws Exception {
		// Bob's sign is still blank after nine ticks and filled on the tenth, and Cat's sign
		// against the already claimed spawner is refused.
		String out = server.run("block 5 64 5 MOB_SPAWNER", "place Bob 6 64 5 WALL_SIGN 5 64 5", "tick 9", "show 6 64 5",
				"tick 1", "show 6 64 5", "place Cat 0 64 1 WALL_SIGN 0 64 0", "show 0 64 1");
		assertTrue(out.contains("[Bob] §8[§cSypho§7Spawners§8] §aYou claimed this spawner."));
		assertTrue(out.contains("6 64 5 WALL_SIGN lines:  |  |  | \n"));
		assertTrue(out.contains("6 64 5 WALL_SIGN lines: §c[Spawner] | Bob |  | \n"));
		assertTrue(out.contains("[Cat] §8[§cSypho§7Spawners§8] §r§cThis spawner has a sign already."));
		// The refused place event makes Server.place put back the block that was there before,
		// which was air.
		assertTrue(out.contains("0 64 1 AIR"));
	}

	@Test
	void onlyListedOrBypassingPlayersBreakAClaim() throws Exception {
		// Eve holds both sign permissions but is not named on the sign, so both breaks are
		// cancelled and both blocks stay.
		String out = server.run("break Eve 1 64 0", "break Eve 0 64 0", "show 1 64 0", "show 0 64 0");
		assertTrue(out.contains("You can't break this claim sign."));
		assertTrue(out.contains("You can't break this claimed spawner."));
		assertTrue(out.contains(SIGN + "Ann |  | "));
		assertTrue(out.contains("0 64 0 MOB_SPAWNER"));
		// Max is not named but bypasses, so he may break the spawner, and Ann, who is named, may
		// break her sign.
		out = server.run("break Max 0 64 0", "break Ann 1 64 0", "show 0 64 0", "show 1 64 0");
		assertFalse(out.contains("can't break"));
		assertTrue(out.contains("0 64 0 AIR") && out.contains("1 64 0 AIR"));
		// Eve's sign stands beside Ann's new spawner but hangs on another block, so it gives her
		// no claim and Ann's claim still stops the break.
		out = server.run("block 5 64 5 MOB_SPAWNER", "place Ann 4 64 5 WALL_SIGN 5 64 5", "tick 10",
				"place Eve 6 64 5 WALL_SIGN 6 65 5", "break Eve 5 64 5", "show 5 64 5");
		assertTrue(out.contains("You can't break this claimed spawner.") && out.contains("5 64 5 MOB_SPAWNER"));
	}

	@Test
	void spawnersWithoutAClaimSignBreak() throws Exception {
		// A spawner with no sign, a spawner beside a sign that was set as a block and not placed,
		// and that sign itself all break for Eve.
		String out = server.run("block 5 64 5 MOB_SPAWNER", "block 9 64 9 MOB_SPAWNER", "block 10 64 9 WALL_SIGN",
				"break Eve 5 64 5", "break Eve 9 64 9", "break Eve 10 64 9", "show 5 64 5", "show 9 64 9", "show 10 64 9");
		assertFalse(out.contains("can't break"));
		// Each of the three show lines prints its block as air.
		assertEquals(3, ServerRun.count(out, " AIR"));
	}

	@Test
	void addPlayerFillsTheFreeLinesOfTheSign() throws Exception {
		// Ann must look at the sign before /ss acts on it; Bob and Cat fill the last two of the
		// four lines, so Dan finds no free line.
		String out = server.run("player Dan", "look Ann 1 64 0", "Ann /ss addplayer Bob", "Ann /ss ap Cat", "Ann /ss ap Dan", "show 1 64 0");
		assertEquals(2, ServerRun.count(out, "§aAdded the player to the sign."));
		assertTrue(out.contains("§cThe sign has no free line."));
		assertTrue(out.contains(SIGN + "Ann | Bob | Cat\n"));
	}

	@Test
	void addPlayerRefusals() throws Exception {
		// The first ap comes before Ann looks at the sign, ANN matches Ann's own line despite the
		// case, Eve is not on the sign and Zed never joined; none of these changes the sign.
		String out = server.run("Ann /ss ap Bob", "look Ann 1 64 0", "look Eve 1 64 0", "look Max 1 64 0",
				"Ann /ss ap ANN", "Eve /ss ap Bob", "Ann /ss ap Zed", "show 1 64 0");
		assertTrue(out.contains("§cLook at a spawner's claim sign."));
		assertTrue(out.contains("§cThat player is on the sign already."));
		assertTrue(out.contains("§cYou must be on the sign to add players."));
		assertTrue(out.contains("§cThat player is not online."));
		assertTrue(out.contains(SIGN + "Ann |  | \n"));
		// Max is not on the sign but bypasses, so his add goes through.
		assertTrue(server.run("Max /ss ap Bob").contains("§aAdded the player to the sign."));
	}

	@Test
	void removePlayerBlanksTheLineAndDropsASignWithNoNames() throws Exception {
		server.run("look Ann 1 64 0", "Ann /ss ap Bob", "Ann /ss ap Cat");
		// Removing Bob blanks his line without moving Cat up, and Ann may remove her own name.
		String out = server.run("Ann /ss removeplayer Bob", "show 1 64 0", "Ann /ss rp Ann", "show 1 64 0");
		assertEquals(2, ServerRun.count(out, "§aRemoved the player from the sign."));
		assertTrue(out.contains(SIGN + "Ann |  | Cat\n") && out.contains(SIGN + " |  | Cat\n"));
		// Once Cat, the last name, is removed, the sign is dropped as an item within 20 ticks and
		// its block turns to air.
		out = server.run("look Cat 1 64 0", "Cat /ss rp Cat", "tick 20", "show 1 64 0");
		assertTrue(out.contains("* dropped SIGN at 1 64 0"));
		assertTrue(out.contains("1 64 0 AIR"));
	}

	@Test
	void removePlayerRefusals() throws Exception {
		// The first rp comes before Ann looks at the sign, Zed is not on it, and Eve has the
		// permission but is not named.
		String out = server.run("Ann /ss rp Ann", "look Ann 1 64 0", "look Eve 1 64 0", "Ann /ss rp Zed", "Eve /ss rp Ann", "show 1 64 0");
		assertTrue(out.contains("§cLook at a spawner's claim sign."));
		assertTrue(out.contains("§cThat player is not on the sign."));
		assertTrue(out.contains("§cYou must be on the sign to remove players."));
		assertTrue(out.contains(SIGN + "Ann |  | \n"));
	}
}
