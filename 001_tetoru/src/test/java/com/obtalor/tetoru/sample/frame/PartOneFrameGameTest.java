package com.obtalor.tetoru.sample.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Part 001's window game: 002's Main joins 001's frame, game loop and table with 002's player.
 */
@Timeout(120)
class PartOneFrameGameTest {
	static final String NL = System.getProperty("line.separator");

	/** The rows that hold piece cells, every other cell as 0, each ended by '|'. */
	static String shape(String table) {
		StringBuilder shape = new StringBuilder();
		for (String row : table.split(NL)) {
			String cells = row.replaceAll("[089]", "0");
			if (!cells.matches("0*")) {
				shape.append(cells).append('|');
			}
		}
		return shape.toString();
	}

	static String takeShape(BlockingQueue<String> shown, String wanted) throws InterruptedException {
		while (true) {
			String table = shown.poll(20, TimeUnit.SECONDS);
			assertNotNull(table, "the game showed no table with " + wanted);
			if (wanted == null ? !shape(table).isEmpty() : shape(table).equals(wanted)) {
				return table;
			}
		}
	}

	static void press(MyGameFrame frame, int keyCode) {
		KeyEvent e = new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : frame.getKeyListeners()) {
			l.keyPressed(e);
		}
	}

	@Test
	void enterStartsAPieceOnPartOnesTableAndLeftMovesIt() throws Exception {
		BlockingQueue<String> shown = new LinkedBlockingQueue<>();
		MyGameFrame frame = new MyGameFrame() {
			@Override
			public void disp(String strTable) {
				shown.add(strTable);
				super.disp(strTable);
			}
		};
		// Before the game thread starts, the panels are placed and the start table paints.
		BufferedImage start = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		frame.getContentPane().paint(start.getGraphics());
		// T of the start table: row 3, column 5 of the table panel at (10, 10)
		assertEquals(Color.MAGENTA.getRGB(), start.getRGB(10 + 5 * 14 + 5, 10 + 3 * 14 + 5));
		new Thread(new MyGameThread(frame, new MyPlayer())).start();
		while (frame.getKeyListeners().length == 0) {
			Thread.sleep(20);
		}

		press(frame, KeyEvent.VK_ENTER);
		String first = takeShape(shown, null);
		// 001's table shows every row and puts a new piece's center in row 1.
		String[] rows = first.split(NL);
		assertEquals(21, rows.length);
		assertEquals(true, rows[1].matches(".*[1-7].*"));

		StringBuilder movedLeft = new StringBuilder();
		for (String row : shape(first).split("\\|")) {
			movedLeft.append(row.substring(1)).append("0|");
		}
		shown.clear();
		press(frame, KeyEvent.VK_LEFT);
		takeShape(shown, movedLeft.toString());
	}
}
