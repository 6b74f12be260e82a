/*
 * Runs part 002's console game with System.out sent to a buffer, types a space to start and 'j' to
 * move, and reads the printed tables back. It also checks MyConsolePlayer's character-to-operation
 * map. System.out is restored in finally so later output goes to the console again.
 */
package com.obtalor.tetoru.sample.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Part 002's console game, joined as Main joins it.
 */
class ConsoleGameTest {
	/** Leftmost piece column of each table printed after <START> that shows all four cells. */
	static List<Integer> pieceColumns(String printed) {
		// Scans only text after <START>. Each all-9 floor line closes one table. A table counts
		// only if it held exactly four piece cells; otherwise -1 is recorded. Example: piece cells
		// in columns 4, 5, 5 and 6 record 4.
		List<Integer> columns = new ArrayList<>();
		int start = printed.indexOf("<START>");
		if (start < 0) {
			return columns;
		}
		int min = -1;
		int cells = 0;
		for (String line : printed.substring(start).split(System.getProperty("line.separator"))) {
			if (line.equals("999999999999")) {
				columns.add(cells == 4 ? min : -1);
				min = -1;
				cells = 0;
			}
			for (int x = 0; x < line.length(); x++) {
				char c = line.charAt(x);
				if (c >= '1' && c <= '7') {
					min = (min < 0 || x < min) ? x : min;
					cells++;
				}
			}
		}
		return columns;
	}

	/**
	 * Polls the buffer every 50 ms for up to 30 s. A column of -1 matches any table with a whole
	 * piece. Returns the index of the first match at or after from.
	 */
	static int waitForColumn(ByteArrayOutputStream out, int from, int column) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			List<Integer> columns = pieceColumns(out.toString(StandardCharsets.UTF_8));
			for (int i = from; i < columns.size(); i++) {
				if (column < 0 ? columns.get(i) >= 0 : columns.get(i) == column) {
					return i;
				}
			}
			Thread.sleep(50);
		}
		// fail throws, so its generic return only satisfies the method's int return type.
		return fail("no such table was printed");
	}

	@Test
	void spaceStartsAndJMovesLeft() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			MyConsolePlayer player = new MyConsolePlayer();
			new Thread(new MyGameThread(new MyGameConsole(), player)).start();
			player.writeInputType((byte) ' ');

			int first = waitForColumn(out, 0, -1);
			int column = pieceColumns(out.toString(StandardCharsets.UTF_8)).get(first);
			// seen counts tables printed so far, so the wait after 'j' checks only later tables
			// for a piece one column further left.
			int seen = pieceColumns(out.toString(StandardCharsets.UTF_8)).size();
			player.writeInputType((byte) 'j');
			waitForColumn(out, seen, column - 1);
		} finally {
			System.setOut(console);
		}
	}

	@Test
	void charactersMapToOperations() {
		MyConsolePlayer player = new MyConsolePlayer();
		char[] keys = { 'k', 'l', 'j', 'a', 's', ' ', 'x' };
		// Any character outside the map gives 0, as 'x' shows. The second read of each pair shows
		// that reading clears the stored operation.
		int[] operations = { 1, 2, 3, 4, 5, 9, 0 };
		for (int i = 0; i < keys.length; i++) {
			player.writeInputType((byte) keys[i]);
			assertEquals(operations[i], player.readOperate());
			assertEquals(0, player.readOperate());
		}
	}
}
