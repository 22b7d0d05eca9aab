package de.rennonia.matrixperm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each job of shared/jobs.md, run on the stand-in server in an empty server folder, Alice an operator, Bob not. */
class MatrixPermsTest {

	/**
	 * Must be the folder the server hands the plugin, plugins/ plus the name in plugin.yml,
	 * relative to the working directory.
	 */
	private static final Path DATA = Path.of("plugins/MatrixPerms");
	/**
	 * Checked with the line end after it, so nothing may follow this text on that line.
	 */
	private static final String NOT_PERMITTED = "§4You dont have the Permission for using this command!";

	@BeforeEach
	void emptyServerFolder() throws Exception {
		// Files.walk throws when the folder is missing. Deepest paths come first so each directory
		// is already empty when deleted.
		if (Files.exists(Path.of("plugins"))) {
			try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		// Rewritten before each test so only Alice is an operator.
		Files.writeString(Path.of("ops.txt"), "Alice\n");
	}

	/** Starts the server with Alice and Bob online, types the lines, and returns what was printed. */
	private static String run(String... lines) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Server.main returns once input ends after the last line, which needs no trailing
		// newline.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			Server.main(new String[] { "Alice", "Bob" });
		} finally {
			// Restored even when the server throws, so later tests print normally again.
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	private static String read(String name) throws Exception {
		return Files.readString(DATA.resolve(name), StandardCharsets.UTF_8);
	}

	@Test
	void startWritesConfigLogAndEnglishFile() throws Exception {
		String printed = run("Alice /permission test fly.use");
		assertTrue(printed.contains("[Alice] §6You §2have the permission§6 fly.use §2!"), printed);
		assertTrue(read("config.yml").contains("language: english"));
		assertTrue(read("config.yml").contains("LogCommands: true"));
		assertTrue(Files.exists(DATA.resolve("PermLog.txt")));
		String english = read("english.yml");
		// Counts indented "key: value" lines with a non-blank value, that is, the 20 messages.
		assertEquals(20, english.lines().filter(l -> l.matches(" +\\w+: \\S.*")).count(), english);
		assertTrue(english.contains("addperm: §2You give§6 {name} §2the permission§6 {perm} §2!"), english);
	}

	@Test
	void startCompletesEnglishFileWhenLanguageFileIsMissing() throws Exception {
		Files.createDirectories(DATA);
		// The config names german but german.yml is absent. The messages then come from
		// english.yml, which keeps its own addperm and gains the missing keys.
		Files.writeString(DATA.resolve("config.yml"), "Config:\n  language: german\n  LogCommands: true\n");
		Files.writeString(DATA.resolve("english.yml"), "Languagen:\n  addperm: Given {perm} to {name}\n");
		String printed = run("Alice /permission add fly.use Bob");
		assertTrue(printed.contains("[Alice] Given fly.use to Bob"), printed);
		assertTrue(read("english.yml").contains("playernotfound: §4Player not found!"));
	}

	@Test
	void addGivesThePermissionToAnotherPlayerOrYourself() throws Exception {
		// Without a player name, add and test apply to the sender.
		String printed = run("Alice /permission add fly.use Bob", "Alice /permission test fly.use Bob",
				"Alice /permission add build", "Alice /permission test build");
		assertTrue(printed.contains("[Bob] §2You become the permission§6 fly.use §2from§6 Alice §2!"), printed);
		assertTrue(printed.contains("[Alice] §6 Bob §2have the permission§6 fly.use §2!"), printed);
		assertTrue(printed.contains("[Alice] §2You give§6 Alice §2the permission§6 build §2!"), printed);
	}

	@Test
	void removeWithdrawsThePermission() throws Exception {
		String printed = run("Alice /permission add fly.use Bob", "Alice /permission remove fly.use Bob",
				"Alice /permission test fly.use Bob", "Alice /permission remove build", "Alice /permission test build");
		assertTrue(printed.contains("[Alice] §2You withdraw the permission§6 fly.use §2from Bob !"), printed);
		assertTrue(printed.contains("[Bob] §2You got the permission§6 fly.use §2withdrawn!"), printed);
		assertTrue(printed.contains("[Alice] §6 Bob §2have not the permission§6 fly.use §2!"), printed);
		assertTrue(printed.contains("[Alice] §6You §2have not the permission§6 build §2!"), printed);
	}

	@Test
	void testTellsWhetherYouOrAPlayerHaveThePermission() throws Exception {
		String printed = run("Alice /permission test fly.use Bob", "Alice /permission test fly.use");
		assertTrue(printed.contains("[Alice] §6 Bob §2have not the permission§6 fly.use §2!"), printed);
		assertTrue(printed.contains("[Alice] §6You §2have the permission§6 fly.use §2!"), printed);
		// Test commands are not written to PermLog.txt.
		assertEquals("", read("PermLog.txt"));
	}

	@Test
	void permissionErrors() throws Exception {
		// Carl is not online, and Bob is not an operator.
		String printed = run("Alice /permission add", "Alice /permission add fly.use Carl", "Bob /permission add fly.use");
		// The doubled backslash means the message holds a backslash and an n, not a line break.
		assertTrue(printed.contains("[Alice] §2Use the command like this: \\n §6/permission [add/remove/test] [permission] *[player]*"), printed);
		assertTrue(printed.contains("[Alice] §4Player not found!"), printed);
		assertTrue(printed.contains("[Bob] " + NOT_PERMITTED + "\n"), printed);
	}

	@Test
	void commandLogGoesToConsoleAndToPermLogWhileEnabled() throws Exception {
		// The date, then hour, minute and second without padding.
		String line = "\\[\\d{4}-\\d\\d-\\d\\d/\\d+:\\d+:\\d+\\] Alice: /permission add fly.use Bob";
		String printed = run("Alice /permission add fly.use Bob");
		assertTrue(printed.lines().anyMatch(l -> l.matches(line)), printed);
		assertTrue(read("PermLog.txt").lines().anyMatch(l -> l.matches(line)));

		// With logging off, the console still gets the line but PermLog.txt stays empty.
		Files.writeString(DATA.resolve("config.yml"), "Config:\n  language: english\n  LogCommands: false\n");
		Files.writeString(DATA.resolve("PermLog.txt"), "");
		printed = run("Alice /permission add fly.use Bob");
		assertTrue(printed.lines().anyMatch(l -> l.matches(line)), printed);
		assertEquals("", read("PermLog.txt"));
	}

	@Test
	void templateCreatesALanguageFileToTranslate() throws Exception {
		// Removed first, so a file left by an earlier run cannot fail the check below.
		Files.deleteIfExists(Path.of("escaped.yml"));
		// "../../escaped" would resolve from the data folder to the working directory.
		String printed = run("Alice /template german", "Alice /template german", "Alice /template",
				"Alice /template ../../escaped", "Bob /template french");
		assertEquals(read("english.yml"), read("german.yml"));
		assertTrue(printed.contains("[Alice] §2The language file, german was added!"), printed);
		assertTrue(printed.contains("[Alice] §4The language file, german already exist!"), printed);
		assertTrue(printed.contains("[Alice] §2Use the command like this: §6/template [languagen file name]"), printed);
		assertFalse(Files.exists(Path.of("escaped.yml")));
		assertTrue(printed.contains("[Bob] " + NOT_PERMITTED + "\n"), printed);
		assertFalse(Files.exists(DATA.resolve("french.yml")));
	}

	@Test
	void setLanguageSwitchesToAnExistingLanguageFile() throws Exception {
		// The first run creates german.yml. Changing one message makes the switch visible in the
		// second run.
		run("Alice /template german");
		Files.writeString(DATA.resolve("german.yml"),
				read("german.yml").replace("§4Player not found!", "Spieler nicht gefunden!"), StandardCharsets.UTF_8);
		String printed = run("Alice /setlanguage french", "Alice /setlanguage", "Bob /setlanguage german",
				"Alice /setlanguage german", "Alice /permission add fly.use Carl");
		assertTrue(printed.contains("[Alice] §4The language file, french not exist!"), printed);
		assertTrue(printed.contains("[Alice] §2Use the command like this: §6/setlanguage [language name]"), printed);
		assertTrue(printed.contains("[Bob] " + NOT_PERMITTED + "\n"), printed);
		assertTrue(printed.contains("[Alice] Spieler nicht gefunden!"), printed);
		assertTrue(read("config.yml").contains("language: german"));
	}
}
