/*
 * Tests the Powertool plug-in end to end. Each test types console lines into a fresh Console over
 * a temporary folder and compares the text the Console prints. The tests cover binding commands to
 * plain and sneaking clicks, listing and resetting them, refusing bad input, and keeping bindings
 * across a new start. That last case works because bindings are saved as a per-player file under
 * the data folder.
 */
package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.Console;

/** Drives the plug-in through the console's own lines, as an op holding a diamond sword. */
class PowertoolTest {

	/**
	 * The line Console prints after a click that no listener cancelled, followed by println's line
	 * break.
	 */
	private static final String NOT_CANCELLED = "event not cancelled\n";

	/**
	 * JUnit gives each test a new empty folder, so bindings from one test never reach another.
	 */
	@TempDir
	File folder;

	/**
	 * One buffer for the whole test; read() empties it before each batch of lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Console console;

	@BeforeEach
	void start() throws ReflectiveOperationException {
		// Building a Console enables the plug-in again and installs a new plugin manager, so
		// start() also serves as a server restart.
		console = new Console(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
		// Op is needed because Console.hasPermission just returns the op flag.
		read("op", "hold DIAMOND_SWORD");
	}

	/**
	 * The result covers only the given lines, since the buffer is reset first; for example,
	 * read("sneak on") returns "" because that line prints nothing.
	 */
	private String read(String... lines) {
		out.reset();
		for (String line : lines) {
			console.read(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Checks with contains rather than equals, because command output also carries Console's
	 * "Steve runs" echo; on failure the whole output is shown.
	 */
	private static void assertShows(String output, String... parts) {
		for (String part : parts) {
			assertTrue(output.contains(part), output);
		}
	}

	@Test
	void bindAndUseByClicking() {
		// The bound command keeps a trailing space, which also shows when it runs as "/say hi ".
		assertShows(read("/powertool left say hi"), "LEFT DIAMOND_SWORD [say hi ]");
		read("/powertool shiftright me waves");
		assertEquals("Steve runs /say hi \nevent cancelled\n", read("click LEFT_CLICK_AIR"));
		assertEquals("Steve runs /say hi \nevent cancelled\n", read("click LEFT_CLICK_BLOCK"));
		// Without sneaking, the shiftright binding does not fire, so the right click is left
		// alone.
		assertEquals(NOT_CANCELLED, read("click RIGHT_CLICK_AIR"));
		assertEquals(NOT_CANCELLED, read("click PHYSICAL"));
		read("sneak on");
		// Sneaking switches the right click over to the shiftright binding.
		assertEquals("Steve runs /me waves \nevent cancelled\n", read("click RIGHT_CLICK_BLOCK"));
		// While sneaking, the plain left binding does not apply and shiftleft is unbound.
		assertEquals(NOT_CANCELLED, read("click LEFT_CLICK_AIR"));
		// Bindings belong to the item type, so a STICK has none.
		read("sneak off", "hold STICK");
		assertEquals(NOT_CANCELLED, read("click LEFT_CLICK_AIR"));
	}

	@Test
	void listShowsTheBindingsOfTheHeldItemType() {
		assertShows(read("/powertool list"), "Dieses Item hat keine Commands");
		read("/powertool left say hi", "/powertool shiftleft me", "/powertool right spawn", "/powertool shiftright home");
		String list = read("/powertool list");
		// Only the plain clicks are checked together with their §a colour code.
		assertShows(list, "§aLeft: say hi", "ShiftLeft: me", "§aRight: spawn", "ShiftRight: home");
		assertFalse(list.contains("keine Commands"));
		read("hold STICK");
		assertShows(read("/powertool list"), "Dieses Item hat keine Commands");
	}

	@Test
	void unbindOneClickLeavesTheOthers() {
		read("/powertool left say hi", "/powertool right spawn");
		// The word reset after a click type unbinds just that click.
		assertShows(read("/powertool right reset"), "[Reset] RIGHT DIAMOND_SWORD");
		String list = read("/powertool list");
		assertShows(list, "Left: say hi");
		// This also rules out a ShiftRight line, since "Right" is a substring of it.
		assertFalse(list.contains("Right"), list);
		assertEquals(NOT_CANCELLED, read("click RIGHT_CLICK_AIR"));
	}

	@Test
	void resetClearsAllFourClicks() {
		read("/powertool left a", "/powertool right b", "/powertool shiftleft c", "/powertool shiftright d");
		// "reset reset" clears all four bindings of the held type at once.
		assertShows(read("/powertool reset reset"), "DIAMOND_SWORD §awurde resetet.");
		assertShows(read("/powertool list"), "Dieses Item hat keine Commands");
	}

	@Test
	void refusals() {
		read("deop");
		// Without op, the plug-in returns false and prints nothing, so Console prints the usage
		// from plugin.yml.
		assertEquals("Steve runs /powertool left say hi\n"
				+ "/powertool <list|left|right|shiftleft|shiftright|reset> [command|reset]\n", read("/powertool left say hi"));
		// AIR counts as an empty hand.
		read("op", "hold AIR");
		assertShows(read("/powertool left say hi"), "Du musst ein Item in der Hand haben.");
		read("hold DIAMOND_SWORD");
		// The two colour codes differ between this case and the next two, so each assertion tells
		// which argument was wrong.
		assertShows(read("/powertool"), "/Powertool §4[list|Left|Right|ShiftLeft|ShiftRight] §4[Command|reset]");
		assertShows(read("/powertool up say hi"), "/Powertool §4[list|Left|Right|ShiftLeft|ShiftRight] §c[Command|reset]");
		assertShows(read("/powertool left"), "/Powertool §c[list|Left|Right|ShiftLeft|ShiftRight] §4[Command|reset]");
		// None of the refused lines bound anything.
		assertShows(read("/powertool list"), "Dieses Item hat keine Commands");
		// A sender that is not a Player but holds every permission.
		CommandSender serverConsole = new CommandSender() {
			@Override
			public void sendMessage(String message) {
			}

			@Override
			public boolean hasPermission(String name) {
				return true;
			}
		};
		// Even list is answered with false for such a sender.
		assertFalse(Powertool.plugin.onCommand(serverConsole, new Command("powertool"), "powertool", new String[] {"list"}));
	}

	@Test
	void bindingsStayAfterANewStart() throws ReflectiveOperationException {
		read("/powertool left say hi");
		// The new Console reads the same folder, so the binding can only come from the saved file.
		start();
		assertShows(read("/powertool list"), "Left: say hi");
		// The file is named after the player's UUID inside the plug-in's data folder.
		assertTrue(new File(folder, "plugins/Powertool/" + console.getUniqueId() + ".yml").isFile());
	}
}
