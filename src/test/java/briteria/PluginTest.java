/*
 * Each test copies settings.yml, smelting.yml and crafting.yml from config/ into a fresh temporary
 * folder, feeds ConsoleHost a script of commands, and asserts on the captured console output or
 * the saved player file. Any "host: error" in the output fails the test.
 */
package briteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import gamehost.ConsoleHost;

/** The plugin as the console host loads it, with a copy of config/ as its folder. */
public class PluginTest {

	/**
	 * Two item types, furnace 7 at the origin, and alice standing at the origin.
	 */
	private static final String WORLD = "item ironore Ore\nitem ironingot Ingot\nfurnace 7 1 0 0\njoin alice 0 0 0\n";
	/**
	 * Logs the ore turning into an ingot, drops ingot 42 near the furnace, and logs it touching
	 * fire; after two seconds of timer runs, alice picks it up.
	 */
	private static final String INGOT = "log transform ironore to ironingot\ndrop 42 ironingot 1 0.5 0\nlog firetouch 42 ironingot\nwait 2\npickup alice 42\n";
	/**
	 * server.log is appended across runs, and each run's parser starts at its end as of plugin
	 * start, so lines from earlier runs are not replayed.
	 */
	private static final String SMELT = "log place ironore into 7\n" + INGOT;
	private static final String TORCH = "recipe torch stick:1,coal:1\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void copyConfig() throws Exception {
		for (String name : new String[] { "settings.yml", "smelting.yml", "crafting.yml" }) {
			Files.copy(new File("config", name).toPath(), file(name).toPath());
		}
	}

	private File file(String name) {
		return new File(folder.getRoot(), name);
	}

	private String run(String commands) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Both the host and the plugin print to System.out, so it is swapped for a buffer and
		// restored in finally, even when the host throws.
		System.setOut(new PrintStream(out, true));
		try {
			ConsoleHost.run(folder.getRoot().getPath(), new BufferedReader(new StringReader(commands)));
		} finally {
			System.setOut(console);
		}
		assertFalse(out.toString(), out.toString().contains("host: error"));
		return out.toString();
	}

	@Test
	public void skillsPanelShowsLevelAndXPInLevel() throws Exception {
		file("players").mkdir();
		Files.write(file("players/alice.yml").toPath(), "RISING_SKILLS_SMELTING: 150\n".getBytes());
		String out = run("join alice 0 0 0\ncmd alice /skills\nshow alice\n");
		// 150 XP is level 2 with 0 XP into it, and level 2 spans 200, as SkillLevelHelperTest
		// works out.
		assertTrue(out, out.contains("label Smelting\n      label 2\n        bar 0%\n      label (0/200)\n"));
	}

	@Test
	public void xpIsKeptAcrossLeaveAndJoin() throws Exception {
		// With immediateSave off, the XP reaches players/alice.yml only through the save on leave.
		Files.write(file("settings.yml").toPath(), "immediateSave: false\nlogFile: server.log\n".getBytes());
		String out = run(WORLD + SMELT + "leave alice\njoin alice 0 0 0\ncmd alice /skills\nshow alice\n");
		// The 50 XP from one smelt comes back after rejoining as level 1 with 0 of 100.
		assertTrue(out, out.contains("label 1\n        bar 0%\n      label (0/100)\n"));
	}

	@Test
	public void smeltGivesXPAndSavesAtOnce() throws Exception {
		String out = run(WORLD + SMELT);
		assertTrue(out, out.contains("[to alice] Your Smelting skill has reached level 1!"));
		String saved = new String(Files.readAllBytes(file("players/alice.yml").toPath()));
		// Read while alice is still connected, so this save comes from the smelt itself, not from
		// a leave.
		assertTrue(saved, saved.contains("RISING_SKILLS_SMELTING: 50"));
	}

	@Test
	public void missingOrBadSmeltingConfigIgnoresEvents() throws Exception {
		file("smelting.yml").delete();
		assertTrue(run(WORLD + SMELT + "show alice\n").contains("RISING_SKILLS_SMELTING=0"));
		String shipped = new String(Files.readAllBytes(new File("config", "smelting.yml").toPath()));
		// Three bad files: a distance that is not a number, the shipped file without
		// baseLearnAmount, and the shipped file without baseXPAmount; each must leave smelting XP
		// at 0.
		for (String yml : new String[] { "baseLearnAmount: 50\nminNotificationDistance: far\n",
				shipped.replace("baseLearnAmount: 50\n", ""), shipped.replace("baseXPAmount: 50\n", "") }) {
			Files.write(file("smelting.yml").toPath(), yml.getBytes());
			assertTrue(run(WORLD + SMELT + "cmd alice /skills\nshow alice\n").contains("RISING_SKILLS_SMELTING=0"));
		}
	}

	@Test
	public void oreTakenBackOutOfTheFurnaceEarnsNothing() throws Exception {
		// Ore 43 is dropped and picked up, then logged as removed from furnace 7 before the ingot
		// steps.
		String out = run(WORLD + "log place ironore into 7\ndrop 43 ironore 1 0 0\nwait 1.1\npickup alice 43\n"
				+ "log remove 43 ironore from 7\n" + INGOT + "show alice\n");
		assertTrue(out, out.contains("RISING_SKILLS_SMELTING=0"));
	}

	@Test
	public void craftingRunsBehindTheBar() throws Exception {
		String out = run("join alice 0 0 0\ngive alice stick 2\ngive alice coal 2\n" + TORCH
				+ "craft alice torch 2\nwait 1\nshow alice\nwait 5\nshow alice\n");
		// Splitting on each show's header puts the show after one second in shows[1] and the one
		// after six seconds in shows[2].
		String[] shows = out.split("alice \\{");
		assertTrue(out, shows[1].contains("label torch"));
		// Only number and string attributes are printed, so this line also proves no other such
		// attribute was set.
		assertTrue(out, shows[2].startsWith("RISING_SKILLS_CRAFTING_DEFAULT=0, RISING_SKILLS_SMELTING=0} inventory {torch=2}\n"));
		assertFalse(out, shows[2].contains("label torch"));
	}

	@Test
	public void craftingStopsWhenResourcesRunShort() throws Exception {
		String message = "[to alice] Not enough resources to craft torch.\n";
		String out = run("join alice 0 0 0\n" + TORCH + "craft alice torch 1\nshow alice\n");
		// The whole output is compared, so nothing else is printed and no torch is made.
		assertEquals(message + "alice {RISING_SKILLS_CRAFTING_DEFAULT=0, RISING_SKILLS_SMELTING=0} inventory {}\n", out);
		// One stick and one coal for two torches gives one torch, then the short message.
		out = run("join alice 0 0 0\ngive alice stick 1\ngive alice coal 1\n" + TORCH + "craft alice torch 2\nwait 4\nshow alice\n");
		assertTrue(out, out.endsWith(message + "alice {RISING_SKILLS_CRAFTING_DEFAULT=0, RISING_SKILLS_SMELTING=0} inventory {torch=1}\n"));
	}

	@Test
	public void leavingAbortsCrafting() throws Exception {
		// alice leaves half a second into a two-torch craft, and nothing may be sent to her in the
		// three seconds after.
		String out = run("join alice 0 0 0\ngive alice stick 1\ngive alice coal 1\n" + TORCH + "craft alice torch 2\nwait 0.5\nleave alice\nwait 3\n");
		assertFalse(out, out.contains("[to alice]"));
	}

	@Test
	public void hitsFillTheLoggingBarUntilAPause() throws Exception {
		// Two hits of 30 on a plant of 120 fill half the bar; after a 1.2-second pause no bar is
		// printed.
		String out = run("join alice 0 0 0\nhit alice 30 120\nhit alice 30 120\nshow alice\nwait 1.2\nshow alice\n");
		String[] shows = out.split("alice \\{");
		assertTrue(out, shows[1].contains("\n    bar 50%\n"));
		assertFalse(out, shows[2].contains("bar"));
	}
}
