/*
 * Drives the plugin end to end through scripted join, chat, click and tick lines and matches the
 * printed output as text; a player's lines carry "[Name] " and console lines carry no prefix. The
 * temporary folder stays the same within one test, so a second run call restarts the server on the
 * files the first one saved, which lets tests check persistence or an edited config.yml.
 */
package me.Gardaro.ChatManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test starts the stand-in server in a folder of its own, loads the plugin from target/classes
 * as a server loads it, plays the lines as its standard input would and reads what was printed.
 */
public class ChatManageTest {

	/**
	 * JUnit creates an empty folder before each test and deletes it afterwards, so no test starts
	 * with another's saved files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Returns the whole life of one server, enable and disable lines included, since Server.run
	 * disables the plugins when input ends; the lines are joined with newlines and need no final
	 * stop line.
	 */
	private String run(String... lines) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Server server = new Server(folder.getRoot(), new PrintStream(bytes, true, "UTF-8"));
		server.load(new File("target/classes").toURI().toURL());
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return bytes.toString("UTF-8");
	}

	private Path data(String file) {
		return folder.getRoot().toPath().resolve("plugins/ChatManage/" + file);
	}

	private String read(String file) throws Exception {
		return new String(Files.readAllBytes(data(file)), StandardCharsets.UTF_8);
	}

	/**
	 * Counts non-overlapping literal matches: the -1 limit keeps trailing empty pieces, so "a,b,"
	 * split on "," gives 3 pieces and a count of 2.
	 */
	private static int count(String text, String part) {
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void enableSavesDefaultsAndStoredValuesSurviveRestart() throws Exception {
		// Alice's /cm tpc flips chatstate from false to true and saves it; the second run restarts
		// on the same folder, so Bob meets the lock.
		String out = run("join Alice cm.admin", "chat Alice /cm tpc");
		assertTrue(out.contains("§a[ChatManage] The plugin has been enabled!"));
		assertTrue(out.contains("§c[ChatManage] The plugin has been disabled!"));
		assertTrue(Files.exists(data("config.yml")));
		assertTrue(read("modules.yml").matches("(?s)chatstate: true\nantiflood: true\nstaffchat: true\n"));
		out = run("join Bob", "chat Bob hello");
		assertTrue(out.contains("[Bob] §cPublic chat is locked."));
	}

	@Test
	public void joinStoresDefaultsOnlyForNewPlayers() throws Exception {
		// The second join finds Alice stored, so it prints nothing and keeps the localchat value
		// that /cm tlc just saved.
		String out = run("join Alice", "chat Alice /cm tlc", "join Alice");
		assertEquals(1, count(out, "Alice is not in the data. Created."));
		assertEquals("Alice:\n  staffchat: false\n  localchat: true\n", read("data.yml"));
	}

	@Test
	public void chatDelayDropsMessagesUntilItsSecondsHavePassed() throws Exception {
		// Expected trace with chat-delay 3 at 20 ticks a second: "two" is refused with 3 seconds
		// left, "three" after 59 ticks with 1 left, and "four" passes at tick 60.
		String out = run("join Bob", "chat Bob one", "chat Bob two", "tick 59", "chat Bob three", "tick 1", "chat Bob four");
		assertTrue(out.contains("[Bob] <Bob> one"));
		assertTrue(out.contains("[Bob] §cPlease wait 3 seconds before you chat again."));
		assertTrue(out.contains("[Bob] §cPlease wait 1 seconds before you chat again."));
		assertFalse(out.contains("<Bob> two") || out.contains("<Bob> three"));
		assertTrue(out.contains("[Bob] <Bob> four"));
		// This edit relies on the saved default config.yml containing the exact text chat-delay:
		// 3; with 0, Bob's sixth line passes.
		Files.write(data("config.yml"), read("config.yml").replace("chat-delay: 3", "chat-delay: 0").getBytes(StandardCharsets.UTF_8));
		out = run("join Bob", "chat Bob five", "tick 20", "chat Bob six");
		assertTrue(out.contains("[Bob] <Bob> six"));
	}

	@Test
	public void chatDelaySparesBypassStaffChatLockedChatAndAntifloodOff() throws Exception {
		// Carol holds cm.bypass.chatdelay, Sam talks in staff chat, and Lee talks after locking
		// public chat; none of them gets a wait message.
		String out = run("join Carol cm.bypass.chatdelay", "chat Carol one", "chat Carol two",
				"join Sam cm.admin cm.staffchat", "chat Sam /cm sc", "chat Sam one", "chat Sam two",
				"join Lee cm.admin cm.bypass.chat", "chat Lee /cm tpc", "chat Lee one", "chat Lee two");
		assertTrue(out.contains("<Carol> two") && out.contains("§bSam§f: two") && out.contains("<Lee> two"));
		assertFalse(out.contains("Please wait"));
		// The second run's /cm tpc reopens the chat that the first run locked and saved, so Bob
		// can talk, and only antiflood: false lets "two" through.
		Files.write(data("config.yml"), read("config.yml").replace("antiflood: true", "antiflood: false").getBytes(StandardCharsets.UTF_8));
		out = run("join Lee cm.admin", "chat Lee /cm tpc", "join Bob", "chat Bob one", "chat Bob two");
		assertTrue(out.contains("[Bob] <Bob> two"));
	}

	@Test
	public void staffChatReachesOnlyStaffChatHolders() throws Exception {
		// Carol has cm.staffchat without cm.admin and still receives; Bob, lacking it, gets no
		// staff line, and no public "<Alice> secret" is sent.
		String out = run("join Alice cm.admin cm.staffchat", "join Bob", "join Carol cm.staffchat", "chat Alice /cm sc", "chat Alice secret");
		assertTrue(out.contains("[Alice] §eStaff chat is on: your messages go to staff only."));
		assertTrue(out.contains("[Alice] §8[§cStaff§8] §bAlice§f: secret"));
		assertTrue(out.contains("[Carol] §8[§cStaff§8] §bAlice§f: secret"));
		assertFalse(out.contains("[Bob] §8") || out.contains("<Alice> secret"));
	}

	@Test
	public void lockedPublicChatLetsOnlyBypassHoldersTalk() throws Exception {
		// tick 60 gives three seconds, the default chat-delay, before Bob's last line.
		String out = run("join Alice cm.admin cm.bypass.chat", "join Bob", "chat Alice /cm tpc", "chat Bob hello", "chat Alice still here",
				"chat Alice /cm tpc", "tick 60", "chat Bob open");
		assertEquals(2, count(out, "§cPublic chat is now locked."));
		assertTrue(out.contains("[Bob] §cPublic chat is locked."));
		// A line with no "[Name] " prefix went to the console, so Bob's blocked message is logged
		// there.
		assertTrue(out.contains("\n§eBob§f: §ohello\n"));
		assertFalse(out.contains("<Bob> hello"));
		assertTrue(out.contains("[Bob] <Alice> still here"));
		assertEquals(2, count(out, "§aPublic chat is now open."));
		assertTrue(out.contains("[Alice] <Bob> open"));
	}

	@Test
	public void localChatHidesOtherPlayersButOwnAndBypassMessages() throws Exception {
		String out = run("join Alice", "join Bob", "join Carol cm.bypass.chat", "chat Alice /cm tlc", "chat Bob hello", "chat Alice mine", "chat Carol staff");
		assertTrue(out.contains("[Alice] §eLocal chat is on: you no longer see other players' messages."));
		assertTrue(out.contains("[Carol] <Bob> hello"));
		assertFalse(out.contains("[Alice] <Bob> hello"));
		assertTrue(out.contains("[Alice] <Alice> mine") && out.contains("[Alice] <Carol> staff"));
	}

	@Test
	public void cmguiOpensMenuForHoldersOnly() throws Exception {
		// The bare cmgui line runs as the console and is refused; Alice's /cm tlc before opening
		// makes the sign mark OFF as current.
		String out = run("join Alice cm.commands.cmgui", "chat Alice /cm tlc", "chat Alice /cmgui", "join Bob", "chat Bob /chatmanagegui", "cmgui",
				"join Sam cm.commands.cmgui cm.menu.staffitems", "chat Sam /cmgui");
		assertTrue(out.contains("[Alice] opens menu §9ChatManage\n  2: COMMAND §bClear Chat [§7Clears your chat.]\n"
				+ "  4: SIGN §eToggle Chat [§9ON, §7> §9§nOFF]\n  8: WOOL §cExit [§7Closes the menu.]\n"));
		assertTrue(out.contains("[Bob] §cYou do not have permission to do that."));
		assertTrue(out.contains("\n§cOnly players can use this command.\n"));
		assertTrue(out.contains("  6: BOOK_AND_QUILL §cStaff Items [§7Opens the staff menu.]"));
	}

	@Test
	public void mainMenuClicks() throws Exception {
		String out = run("join Alice cm.commands.cmgui cm.admin", "chat Alice /cmgui", "click Alice 0", "click Alice 4", "click Alice 8",
				"chat Alice /cmgui", "click Alice 2", "chat Alice /cmgui", "click Alice 6");
		assertTrue(out.contains("[Alice] §eLocal chat is on: you no longer see other players' messages.\n[Alice] opens menu §9ChatManage\n"));
		assertTrue(out.contains("  4: SIGN §eToggle Chat [§9ON, §7> §9§nOFF]"));
		// 100 blank lines match the 100 empty messages of one chat clear, so Clear Chat at slot 2
		// ran once for Alice.
		assertEquals(100, count(out, "[Alice] \n"));
		assertEquals(2, count(out, "[Alice] closes the menu"));
		assertTrue(out.contains("[Alice] opens menu §cChatManage Staff"));
		assertFalse(out.contains("picks up"));
	}

	@Test
	public void staffMenuClicks() throws Exception {
		String out = run("join Alice cm.commands.cmgui cm.admin", "join Bob", "chat Alice /cmgui", "click Alice 6",
				"click Alice 1", "click Alice 2", "click Alice 5", "click Alice 0", "click Alice 6", "click Alice 3",
				"chat Alice /cmgui", "click Alice 6", "click Alice 8");
		assertTrue(out.contains("[Bob] §cPublic chat is now locked.\n[Alice] opens menu §cChatManage Staff\n  0: ARROW §7Back [§7Back to the main menu.]\n"
				+ "  1: PAPER §eToggle Public Chat [§7Locks or opens public chat., , §9ON, §7> §9§nOFF]\n"));
		// Bob's 100 blank lines come from Clear Chat for all at slot 2, which clears every online
		// player.
		assertEquals(100, count(out, "[Bob] \n"));
		assertTrue(out.contains("[Alice] §eStaff chat is on: your messages go to staff only.\n[Alice] opens menu §cChatManage Staff\n"));
		assertTrue(out.contains("  5: PAPER §eToggle Staff Chat [§7Sends your messages to staff only., , §7> §9§nON, §9OFF]"));
		// Three main menu openings: the two /cmgui lines and the Back arrow at slot 0.
		assertEquals(3, count(out, "[Alice] opens menu §9ChatManage"));
		assertTrue(out.contains("[Alice] closes the menu\n[Alice] §eThis feature is under development!"));
		assertEquals(2, count(out, "[Alice] closes the menu"));
		assertFalse(out.contains("picks up"));
	}

	@Test
	public void chatmanageRefusesConsoleMissingPermissionAndUnknownSubcommands() throws Exception {
		// The bare "cm tpc" runs as the console and is refused. Bob lacks both staff permissions,
		// so tpc, cpc and sc give 3 refusals, while bare /cm and the unknown reload return false
		// and print the usage twice.
		String out = run("cm tpc", "join Bob", "chat Bob /cm tpc", "chat Bob /cm cpc", "chat Bob /cm sc", "chat Bob /cm", "chat Bob /cm reload");
		assertTrue(out.contains("\n§cOnly players can use this command.\n"));
		assertEquals(3, count(out, "[Bob] §cYou do not have permission to do that."));
		assertEquals(2, count(out, "[Bob] /chatmanage <clc|tlc|tpc|cpc|sc>"));
		// chatstate stays false because Bob's tpc never toggled it, yet the file already holds all
		// three defaults.
		assertEquals("chatstate: false\nantiflood: true\nstaffchat: true\n", read("modules.yml"));
	}
}
