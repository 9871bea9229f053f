/*
 * Runs the plugin named by plugin.yml inside a StandInServer and drives it through console lines,
 * checking the text that the server and its players print. Each test starts from a fresh server
 * whose output all goes to one byte buffer. The run helper clears that buffer before each batch of
 * lines, so the assertions see only that batch's output. Tests cover setting and querying maximum
 * health in points, hearts and rows, the value a joining player gets, tab completion, error
 * messages and permissions.
 */
package com.calbefen.maxhealth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainTest {
	private final File dir = new File("plugins/MaxHealth");
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void enable() throws Exception {
		// The stored file goes first, because deleting the folder only succeeds once it is empty;
		// afterwards each test starts at the default of 20 points.
		new File(dir, "maxhealth.nbt").delete();
		dir.delete();
		// Auto-flush puts each line in the buffer at once, and UTF-8 on both ends keeps the
		// section-sign colour codes intact when the buffer is read back.
		server = new StandInServer(new PrintStream(bytes, true, "UTF-8"));
		server.enable();
	}

	private String run(String... lines) throws Exception {
		bytes.reset();
		for (String line : lines)
			server.run(line);
		return bytes.toString("UTF-8");
	}

	private void assertSays(String expected, String... lines) throws Exception {
		String out = run(lines);
		assertTrue(out.contains(expected), out);
	}

	@Test
	void enableAndDisable() throws Exception {
		assertTrue(dir.isDirectory());
		// The buffer was not reset after setup, so it still holds what onEnable printed.
		assertTrue(bytes.toString("UTF-8").contains("Plugin was enabled successfully!"));
		assertSays("Maximum health is", "maxhealth query");
		bytes.reset();
		server.disable();
		assertTrue(bytes.toString("UTF-8").contains("Plugin was disabled successfully!"));
	}

	@Test
	void setChangesOnlinePlayersAndStores() throws Exception {
		server.join("Alex");
		// 4 hearts is 8 points, so maximum health and scale become 8 and the player's health of 20
		// drops to 8.
		String out = run("maxhealth set 4 hearts", "health Alex", "maxhealth query");
		assertTrue(out.contains("Alex: \u00a7a[MaxHealth] \u00a7rMaximum health was changed to \u00a7a8\u00a7r"), out);
		assertTrue(out.contains("Alex: maximum health 8.0, health scale 8.0, health 8.0"), out);
		assertTrue(out.contains("\u00a7a8\u00a7r points"), out);
		// 3 rows is 60 points, and health stays at 8 because raising the maximum does not heal.
		assertSays("Alex: maximum health 60.0, health scale 60.0, health 8.0", "maxhealth set 3 rows", "health Alex");
		assertSays("Alex: maximum health 30.0, health scale 30.0, health 8.0", "maxhealth set 30 points", "health Alex");
		// With no unit the amount is read as points; health 8 is cut to the new maximum of 7.
		assertSays("Alex: maximum health 7.0, health scale 7.0, health 7.0", "maxhealth set 7", "health Alex");
	}

	@Test
	void queryInEachUnit() throws Exception {
		assertSays("\u00a7a20\u00a7r points", "maxhealth query");
		run("maxhealth set 30");
		assertSays("\u00a7a30\u00a7r points", "maxhealth query points");
		// 30 points is 15.0 hearts (divided by 2) and 1.5 rows (divided by 20); points print
		// whole, hearts and rows with decimals.
		assertSays("\u00a7a15.0\u00a7r hearts", "maxhealth query hearts");
		assertSays("\u00a7a1.5\u00a7r rows", "maxhealth query rows");
	}

	@Test
	void joiningPlayerGetsStoredValue() throws Exception {
		run("maxhealth set 5");
		// The player joins after the value is set, so the join event applies it and health is
		// capped at 5.
		assertSays("Alex: maximum health 5.0, health scale 5.0, health 5.0", "join Alex", "health Alex");
	}

	@Test
	void tabCompletesEachArgument() throws Exception {
		assertEquals(Arrays.asList("set", "query"), server.tab(server.console, "maxhealth "));
		// After a number with no unit, each unit is offered appended to that number.
		assertEquals(Arrays.asList("1 rows", "1 hearts", "1 points"), server.tab(server.console, "maxhealth set 1"));
		assertEquals(Arrays.asList("rows"), server.tab(server.console, "maxhealth query r"));
		assertEquals(Arrays.asList("hearts"), server.tab(server.console, "maxhealth set 4 h"));
	}

	@Test
	void errors() throws Exception {
		assertSays("'x' is invalid number.", "maxhealth set x");
		assertSays("Maximum health most be 1 or more.", "maxhealth set 0");
		assertSays("Maximum health most be 1 or more.", "maxhealth set -5");
		assertSays("'feet' is invalid unit.", "maxhealth set 5 feet");
		assertSays("'feet' is invalid unit.", "maxhealth query feet");
		assertSays("Not enough arguments", "maxhealth set");
		assertSays("There is incorrect arguments for command.", "maxhealth heal");
		assertSays("/maxhealth set <amount> [points|hearts|rows]\n/maxhealth query [points|hearts|rows]", "maxhealth");
	}

	@Test
	void permissions() throws Exception {
		Player alex = server.join("Alex");
		assertSays("Alex: You don't have permission to use this command.", "as Alex maxhealth query");
		// A player without permission gets an empty list, not the subcommands.
		assertEquals(Collections.emptyList(), server.tab(alex, "maxhealth "));
		run("perm Alex maxhealth.*", "perm Alex maxhealth.query");
		assertSays("Alex: \u00a7a[MaxHealth] \u00a7rMaximum health is", "as Alex maxhealth query");
		assertSays("Alex: You don't have permission to use this command.", "as Alex maxhealth set 1");
	}
}
