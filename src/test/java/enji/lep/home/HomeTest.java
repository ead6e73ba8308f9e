/*
 * Runs the plug-in end to end through the console Server: each test feeds scripted lines (join,
 * tp, where, respawn and slash commands) and compares all printed text with the expected text, so
 * message wording, colour codes and order are all checked. run builds a fresh Server that writes
 * to memory, enables the plug-in, plays the lines and disables it. lines builds the expected text.
 * config.yml stays on disk between run calls in one test, which the first test relies on, so
 * noConfig deletes it before each test and every test starts from default messages.
 */
package enji.lep.home;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

/** Drives the plug-in through the console server, with the lines it reads. */
class HomeTest {

	/**
	 * Must match the plugins/<name>/config.yml path that JavaPlugin uses, so the tests assume
	 * plugin.yml names the plug-in Home; the path is relative to the working directory.
	 */
	static final Path CONFIG = Path.of("plugins", "Home", "config.yml");

	@BeforeEach
	void noConfig() throws Exception {
		// Without this, anything saved by an earlier test would change what the next one prints.
		Files.deleteIfExists(CONFIG);
	}

	static String run(final String... lines) throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The Server reads plugin.yml from the class path and creates the main class itself, so
		// run needs no plug-in reference; the joined input has no final newline, which readLine
		// accepts.
		new Server(new PrintStream(out, true, UTF_8))
				.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString(UTF_8);
	}

	static String lines(final String... lines) {
		// Every line, the last one too, ends in a newline to match output printed with println;
		// repeat on this result therefore gives whole lines.
		return String.join("\n", lines) + "\n";
	}

	@Test
	void enablingWritesTheMessagesAndKeepsEditedOnes() throws Exception {
		// With empty input, only enabling and disabling happen, and they alone must write
		// config.yml with the default messages.
		run();
		// Messages sit under msg in two sections, home and global; the counts 26 and 3 must change
		// whenever a message is added or removed.
		final Map<?, ?> msg = (Map<?, ?>) new Yaml().<Map<?, ?>>load(Files.readString(CONFIG)).get("msg");
		assertEquals(26, ((Map<?, ?>) msg.get("home")).size());
		assertEquals(3, ((Map<?, ?>) msg.get("global")).size());
		// Editing the file between runs checks that the next enable uses the edited text and does
		// not overwrite it with the default.
		Files.writeString(CONFIG, Files.readString(CONFIG).replace("§8Welcome home.", "§8Back."));
		assertEquals(lines("[alice] §8New home location set.", "[alice] §8Back."),
				run("join alice op", "alice /sethome", "alice /home"));
		// After the second run has disabled the plug-in, the edited text must still be in the
		// file.
		assertTrue(Files.readString(CONFIG).contains("nowAtHome: §8Back."));
	}

	@Test
	void worldHome() throws Exception {
		// /home fails before any /sethome. The home keeps yaw 90 and pitch 10 from the tp, and
		// where shows them after the jump back from 100 70 -20. After /delhome the first message
		// returns.
		assertEquals(lines("[alice] §cYou have no home.",
				"[alice] §8New home location set.",
				"[alice] §8Welcome home.",
				"alice is in world 1.0 2.0 3.0 90.0 10.0",
				"[alice] §8Home location removed.",
				"[alice] §cYou have no home."),
				run("join alice op", "alice /home", "alice tp world 1 2 3 90 10", "alice /sethome",
						"alice tp world 100 70 -20", "alice /home", "alice where", "alice /delhome",
						"alice /home"));
	}

	@Test
	void namedHomes() throws Exception {
		// base is set in world_nether and reached from world, so a named home keeps its world. The
		// list shows base, mine in that order. Deleting base twice gives the not-found message.
		// After /delhomes the list reports no named homes.
		assertEquals(lines("[alice] §8A new home with the name §7base§8 is now created.",
				"[alice] §8A new home with the name §7mine§8 is now created.",
				"[alice] §8Welcome home to §7base§8.",
				"alice is in world_nether 5.0 6.0 7.0 0.0 0.0",
				"[alice] §8Homes:§7 base§8, §7mine",
				"[alice] §8The home named §7base§8 is now removed.",
				"[alice] §cYou have no home named that.",
				"[alice] §8Homes:§7 mine",
				"[alice] §8All your named homes are now deleted.",
				"[alice] §8You have no named homes.",
				"[alice] §cYou have no home named that."),
				run("join alice op", "alice tp world_nether 5 6 7", "alice /sethome base", "alice /sethome mine",
						"alice tp world 0 0 0", "alice /home base", "alice where", "alice /listhomes",
						"alice /delhome base", "alice /delhome base", "alice /listhomes", "alice /delhomes",
						"alice /listhomes", "alice /home nosuch"));
	}

	@Test
	void invitations() throws Exception {
		// An invite needs its home to exist first. Inviting bob twice to the unnamed home is
		// refused, but inviting him to base succeeds, so invites are kept per home. /homeinvites
		// with no argument lists the unnamed home, and /homeinvites base lists base.
		assertEquals(lines("[alice] §cYou have no home.",
				"[alice] §cYou have no home named that.",
				"[alice] §8New home location set.",
				"[alice] §8A new home with the name §7base§8 is now created.",
				"[alice] §8Invited people:§7 None",
				"[alice] §ebob §ais now allowed to access your home.",
				"[alice] §cThis player is already invited.",
				"[alice] §ecarol §ais now allowed to access your home.",
				"[alice] §ebob §ais now allowed to access your home.",
				"[alice] §8Invited people:§7 bob§8, §7carol",
				"[alice] §8Invited people:§7 bob",
				"[alice] §ebob §ais no longer allowed to access your home.",
				"[alice] §cThis player is already uninvited.",
				"[alice] §ebob §ais no longer allowed to access your home.",
				"[alice] §8Invited people:§7 carol"),
				run("join alice op", "alice /invitehome bob", "alice /invitehome base bob", "alice /sethome",
						"alice /sethome base", "alice /homeinvites", "alice /invitehome bob",
						"alice /invitehome bob", "alice /invitehome carol", "alice /invitehome base bob",
						"alice /homeinvites", "alice /homeinvites base", "alice /uninvitehome bob",
						"alice /uninvitehome bob", "alice /uninvitehome base bob", "alice /homeinvites"));
	}

	@Test
	void visits() throws Exception {
		final String out = run("join alice op", "join bob op", "alice tp world_the_end 1 2 3",
				"alice /sethome base", "alice tp world 10 20 30", "alice /sethome", "bob /hometo alice",
				"bob /hometo carol", "bob /hometo alice nosuch", "alice /invitehome bob", "bob /hometo alice",
				"bob where", "bob /hometo alice base", "alice /invitehome base bob", "bob /hometo alice base",
				"bob where");
		// alice's lines are removed so only bob's remain. An unknown owner (carol) and an unknown
		// home (nosuch) give the same message. The invite to the unnamed home does not open base.
		assertEquals(lines("[bob] §cYou are not allowed to go to this home.",
				"[bob] §cThis home does not exist.",
				"[bob] §cThis home does not exist.",
				"[bob] §8Welcome home to §7alice§8.",
				"bob is in world 10.0 20.0 30.0 0.0 0.0",
				"[bob] §cYou are not allowed to go to this home.",
				"[bob] §8Welcome home to §7base §8owned by§7 alice§8.",
				"bob is in world_the_end 1.0 2.0 3.0 0.0 0.0"),
				out.replaceAll("\\[alice\\].*\n", ""));
	}

	@Test
	void respawning() throws Exception {
		// alice respawns at her home at 10 20 30. bob has no home, so he gets the message and the
		// server's spawn at 0 64 0.
		assertEquals(lines("[alice] §8New home location set.",
				"[alice] §8Welcome home.",
				"alice is in world 10.0 20.0 30.0 0.0 0.0",
				"[bob] §cYou have no home.",
				"bob is in world 0.0 64.0 0.0 0.0 0.0"),
				run("join alice op", "join bob op", "alice tp world 10 20 30", "alice /sethome",
						"alice tp world 50 60 70", "alice respawn", "alice where", "bob tp world 5 5 5",
						"bob respawn", "bob where"));
	}

	@Test
	void permissionsArgumentsAndConsole() throws Exception {
		// Each command is given with both of its argument counts, so a missing permission must be
		// reported whatever the arguments.
		final String[] forms = {"/sethome", "/sethome a", "/delhome", "/delhome a", "/delhomes", "/listhomes",
				"/home", "/home a", "/hometo a", "/hometo a b", "/invitehome a", "/invitehome a b",
				"/uninvitehome a", "/uninvitehome a b", "/homeinvites", "/homeinvites a"};
		final String[] lines = new String[forms.length + 1];
		// nobody joins with no permissions and without op.
		lines[0] = "join nobody";
		for (int i = 0; i < forms.length; i++) {
			lines[i + 1] = "nobody " + forms[i];
		}
		// Each form must give exactly one refusal line.
		assertEquals(lines("[nobody] §cYou are not allowed to use this command.").repeat(forms.length),
				run(lines));
		// lep.home.use allows only the unnamed /sethome and lep.home.named only the named one,
		// while lep.all allows both. /home a b has one argument too many, and the console's
		// /sethome at the end prints nothing.
		assertEquals(lines("[user] §8New home location set.",
				"[user] §cYou are not allowed to use this command.",
				"[named] §8A new home with the name §7a§8 is now created.",
				"[named] §cYou are not allowed to use this command.",
				"[all] §8A new home with the name §7a§8 is now created.",
				"[all] §8New home location set.",
				"[all] §cYou executed the command in a wrong way."),
				run("join user lep.home.use", "join named lep.home.named", "join all lep.all", "user /sethome",
						"user /sethome a", "named /sethome a", "named /sethome", "all /sethome a", "all /sethome",
						"all /home a b", "/sethome"));
	}
}
