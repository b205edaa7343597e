/*
 * Tests drive the plug-in through a fresh ConsoleServer for each test and check what it prints,
 * the blocks it changes and the codes.yml it writes. Each test starts in a new temporary folder
 * with Alex as op and Bob as a normal player. Every helper goes through run, which clears the
 * shared output buffer first, so each call returns only the lines its own actions printed. Most
 * tests build on vault, which sets up one complete code with three buttons, a door and a reset
 * button.
 */
package com.LanvoDor.DoorCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.ConsoleServer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The plug-in's jobs, run through the console server as a player would
 *
 */
public class DoorCodeTest {
	
	/**
	 * Each test gets a new empty server folder, so codes.yml never carries over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private ConsoleServer server;
	
	@Before
	public void start() throws Exception {
		// Building the server enables the plug-in at once, which writes config.yml and codes.yml
		// as startAndHelp checks; autoflush keeps the buffer current after each line.
		server = new ConsoleServer(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
		// Player hasPermission returns the op flag, so Alex passes every permission check and Bob
		// fails them all.
		run("join Alex op", "join Bob");
	}
	
	//runs the action lines and returns what they printed
	private String run(String... lines) throws Exception {
		// Without the reset, each result would also hold the output of earlier actions.
		out.reset();
		for(String line : lines) server.execute(line);
		return out.toString("UTF-8");
	}
	
	private String codesYml() throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), "plugins/DoorCode/codes.yml").toPath()), StandardCharsets.UTF_8);
	}
	
	//code vault 312: door at 0 64 5, buttons 1 to 3 at x 2 to 4 hanging on the blocks north of them, reset button at x 5
	private void vault() throws Exception {
		run("setblock 0 64 5 IRON_DOOR_BLOCK 0", "setblock 0 65 5 IRON_DOOR_BLOCK 8",
				"setblock 2 65 5 STONE_BUTTON 3", "setblock 3 65 5 STONE_BUTTON 3", "setblock 4 65 5 STONE_BUTTON 3",
				"setblock 5 65 5 WOOD_BUTTON 3", "setblock 2 65 4 STONE",
				"Alex /bc create vault 312", "Alex /bc buttons vault", "left Alex 2 65 5", "left Alex 4 65 5",
				"Alex /bc setdoor vault", "left Alex 0 64 5", "Alex /bc resetbutton vault", "left Alex 5 65 5");
	}
	
	private String enter(String player, int... digits) throws Exception {
		String all = "";
		// Digit d is the button at x = d + 1, so digit 3 right-clicks 4 65 5.
		for(int d : digits) all += run("right " + player + " " + (d + 1) + " 65 5");
		return all;
	}
	
	@Test
	public void startAndHelp() throws Exception {
		assertTrue(new File(folder.getRoot(), "plugins/DoorCode/config.yml").exists());
		assertTrue(codesYml().contains("codes: {}"));
		// Output from a console sender is prefixed [console], and the plug-in refuses that sender.
		assertTrue(run("/bc help").contains("[console] [DoorCode] This command can only be executed by a player."));
		assertTrue(run("Bob /bc").contains("[Bob] - /bc codes - Lists all codes."));
		assertTrue(run("Bob /bc help").contains("[Bob] - /bc create <name> <code> - Creates a new code."));
		// The alias is accepted, and an unknown subcommand prints the help with the label that was
		// typed.
		assertTrue(run("Bob /doorcode what").contains("[Bob] - /doorcode setdoor <name> - Sets a code's door."));
	}
	
	@Test
	public void codes() throws Exception {
		assertTrue(run("Alex /bc create vault 312").contains("Code vault created: 3-1-2"));
		assertTrue(codesYml().contains("code: 312"));
		assertTrue(run("Alex /bc create vault").contains("Usage: /bc create <name> <code>"));
		assertTrue(run("Alex /bc create safe 31x").contains("31x must only contain digits."));
		// VAULT clashes with vault, so names are compared without case.
		assertTrue(run("Alex /bc create VAULT 1").contains("There is already a code with the same name."));
		assertTrue(run("Alex /bc codes").contains("- vault | 3-1-2 | 0 | no | no"));
		assertTrue(run("Alex /bc change vault 45").contains("Code vault changed to: 4-5"));
		assertTrue(run("Alex /bc change safe 45").contains("There is no code with this name."));
		assertTrue(run("Alex /bc change vault").contains("Usage: /bc change <name> <code>"));
		assertTrue(run("Alex /bc remove vault").contains("Code vault removed."));
		assertTrue(run("Alex /bc remove vault").contains("There is no code with this name."));
		assertFalse(codesYml().contains("vault"));
		vault();
		// Code 45 needs button 5 and vault has 3, so the message asks for 2 more.
		assertTrue(run("Alex /bc change vault 45").contains("Please add atleast 2 buttons"));
	}
	
	@Test
	public void buttons() throws Exception {
		vault();
		// Left-clicking x 2 then x 4 also adds the button at x 3 between them.
		assertTrue(codesYml().contains("buttons:\n    - world;2;65;5\n    - world;3;65;5\n    - world;4;65;5"));
		//a rectangle from the top left to the bottom right, numbered in reading order
		run("setblock 2 64 5 STONE_BUTTON 3", "setblock 3 64 5 STONE_BUTTON 3", "setblock 4 64 5 STONE_BUTTON 3");
		run("Alex /bc buttons vault", "left Alex 2 65 5");
		// Corners 2 65 5 and 4 64 5 span two rows of three, which gives 6 buttons.
		assertTrue(run("left Alex 4 64 5").contains("Added button #6 of vault."));
		// The top row's last button comes straight before the bottom row's first.
		assertTrue(codesYml().contains("- world;4;65;5\n    - world;2;64;5\n"));
		run("Alex /bc create big 9", "Alex /bc buttons big", "left Alex 2 65 5");
		// Code 9 needs a ninth button and the same corners give only 6.
		assertTrue(run("left Alex 4 64 5").contains("There are too less buttons to match the code."));
		run("setblock 3 64 5 AIR", "Alex /bc buttons vault", "left Alex 2 65 5");
		// The rectangle now has an air block at 3 64 5, so the selection is rejected.
		assertTrue(run("left Alex 4 64 5").contains("Some buttons are missing."));
		for(int x = 6; x <= 11; x++) run("setblock " + x + " 65 5 STONE_BUTTON 3");
		run("Alex /bc buttons big", "left Alex 2 65 5");
		// x 2 to 11 spans ten blocks, one more than the limit.
		assertTrue(run("left Alex 11 65 5").contains("The maximum amount of buttons is 9."));
		// The failed selections leave big with no buttons.
		assertTrue(run("Alex /bc codes").contains("- big | 9 | 0 | no | no"));
	}
	
	@Test
	public void resetButtonAndDoor() throws Exception {
		run("Alex /bc create vault 1", "setblock 0 64 5 IRON_DOOR_BLOCK 0", "setblock 0 65 5 IRON_DOOR_BLOCK 8", "setblock 5 65 5 WOOD_BUTTON 3");
		assertTrue(run("Alex /bc setdoor vault").contains("Please left-click the iron door."));
		assertTrue(run("left Alex 0 65 5").contains("Set the door of vault."));
		assertTrue(run("Alex /bc resetbutton vault", "left Alex 5 65 5").contains("Added the reset button of vault."));
		assertTrue(codesYml().contains("door: world;0;64;5") && codesYml().contains("reset: world;5;65;5"));
		assertTrue(run("Alex /bc setdoor safe").contains("There is no code with this name."));
	}
	
	@Test
	public void entry() throws Exception {
		vault();
		assertTrue(run("right Bob 4 65 5").contains("Entering code: 3-*-*"));
		String s = enter("Bob", 1, 2);
		assertTrue(s.contains("Entering code: 3-1-2") && s.contains("Correct code."));
		// Opening sets bit 4 on both halves: 0 becomes 4 and 8 becomes 12.
		assertEquals("IRON_DOOR_BLOCK 4\nIRON_DOOR_BLOCK 12\n", run("block 0 64 5", "block 0 65 5"));
		// wait takes seconds, 20 ticks each, so this is 80 ticks.
		run("wait 4");
		assertTrue(run("block 0 64 5").contains("IRON_DOOR_BLOCK 4"));
		run("wait 1");
		assertTrue(run("block 0 64 5").contains("IRON_DOOR_BLOCK 0"));
		// Pressing the digits in a different order is rejected.
		assertTrue(enter("Bob", 3, 2, 1).contains("Wrong code."));
		enter("Bob", 3);
		assertTrue(run("right Bob 5 65 5").contains("Code reset."));
		assertTrue(enter("Bob", 1).contains("Entering code: 1-*-*"));
		// After 31 seconds the earlier digit 1 is gone, so the new entry starts over.
		run("wait 31");
		assertTrue(enter("Bob", 2).contains("Entering code: 2-*-*"));
	}
	
	@Test
	public void walking() throws Exception {
		vault();
		enter("Bob", 3, 1, 2);
		//a further press keeps the correct entry
		enter("Bob", 2);
		run("move Alex 0 64 4");
		String s = run("move Alex 0 64 5");
		// Alex, who never entered the code, is sent back to the centre of the block he came from.
		assertTrue(s.contains("* Alex teleported to 0.5 64.0 4.5") && s.contains("You can't enter this door."));
		// Bob walks through the open door without any message.
		assertEquals("", run("move Bob 0 64 4", "move Bob 0 64 5", "move Bob 0 64 6"));
		run("wait 2");
		assertTrue(run("block 0 64 5").contains("IRON_DOOR_BLOCK 0"));
		//a correct entry for one code doesn't let its player into another code's open door
		run("setblock 8 64 5 IRON_DOOR_BLOCK 0", "setblock 8 65 5 IRON_DOOR_BLOCK 8", "setblock 10 65 5 STONE_BUTTON 3", "Alex /bc create safe 1",
				"Alex /bc buttons safe", "left Alex 10 65 5", "left Alex 10 65 5", "Alex /bc setdoor safe", "left Alex 8 64 5", "right Alex 10 65 5");
		enter("Bob", 3, 1, 2);
		// Bob's correct vault entry does not let him through the safe's door.
		assertTrue(run("move Bob 8 64 4", "move Bob 8 64 5").contains("You can't enter this door."));
	}
	
	@Test
	public void protection() throws Exception {
		vault();
		// The door's top half, the block under the door, a button, the block a button hangs on and
		// the reset button are all protected.
		for(String block : new String[]{"0 65 5", "0 63 5", "3 65 5", "2 65 4", "5 65 5"}){
			assertTrue(run("break Bob " + block).contains("You can't break this block."));
		}
		assertTrue(run("block 0 65 5", "block 2 65 4").equals("IRON_DOOR_BLOCK 8\nSTONE 0\n"));
		// An op may break them but is warned.
		assertTrue(run("break Alex 0 63 5").contains("Breaking this block may prevent a code from working properly."));
		assertTrue(run("block 0 63 5").contains("AIR"));
		run("power 0 64 5");
		// Redstone does not open a coded door, while the uncoded door at x 7 opens to 4.
		assertTrue(run("block 0 64 5").contains("IRON_DOOR_BLOCK 0"));
		run("setblock 7 64 5 IRON_DOOR_BLOCK 0", "setblock 7 65 5 IRON_DOOR_BLOCK 8", "power 7 64 5");
		assertTrue(run("block 7 64 5").contains("IRON_DOOR_BLOCK 4"));
		//after an op breaks the door or a button, the code opens nothing and the rest stays protected
		run("break Alex 0 64 5");
		// With the door gone, the code is still accepted.
		assertTrue(enter("Bob", 3, 1, 2).contains("Correct code."));
		run("break Alex 3 65 5");
		assertTrue(run("break Bob 2 65 4").contains("You can't break this block."));
	}
	
	@Test
	public void persistence() throws Exception {
		vault();
		// reload disables the plug-in, drops its scheduled tasks and enables it again, so codes
		// are read back from codes.yml.
		run("Alex /bc create safe 1", "reload");
		assertTrue(run("Alex /bc codes").contains("- vault | 3-1-2 | 3 | yes | yes"));
		assertTrue(enter("Bob", 3, 1, 2).contains("Correct code."));
		run("setblock 3 65 5 AIR", "reload");
		// A missing button leaves vault with no buttons after the reload, while its door and reset
		// button are kept.
		assertTrue(run("Alex /bc codes").contains("- vault | 3-1-2 | 0 | yes | yes"));
	}
}
