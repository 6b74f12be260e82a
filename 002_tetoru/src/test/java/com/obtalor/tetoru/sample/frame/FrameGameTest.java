/*
 * Drives part 002's window game. RecordingFrame keeps each table passed to disp, key presses go
 * straight to the frame's key listeners, and the helpers scan the recorded text for piece cells.
 * tables is a CopyOnWriteArrayList because the game thread adds to it while the test thread reads.
 * keysMapToOperations checks MyPlayer's key map on its own, with no game running.
 */
package com.obtalor.tetoru.sample.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * Part 002's window game, joined as Main joins it.
 */
class FrameGameTest {
	static final String NL = System.getProperty("line.separator");

	/** Keeps every table the game hands the frame. */
	static class RecordingFrame extends MyGameFrame {
		final List<String> tables = new CopyOnWriteArrayList<>();

		@Override
		public void disp(String strTable) {
			// Records the table before the frame handles it.
			tables.add(strTable);
			super.disp(strTable);
		}
	}

	/**
	 * Builds a KEY_PRESSED event and calls each listener directly, so the handling runs on the
	 * test thread and skips the AWT event queue.
	 */
	static void press(java.awt.Component source, KeyListener[] listeners, int keyCode) {
		KeyEvent e = new KeyEvent(source, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode,
				KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : listeners) {
			l.keyPressed(e);
		}
	}

	/** Column of every piece cell (1 to 7) in a shown table. */
	static List<Integer> pieceColumns(String table) {
		List<Integer> columns = new ArrayList<>();
		for (String line : table.split(NL)) {
			for (int x = 0; x < line.length(); x++) {
				if (line.charAt(x) >= '1' && line.charAt(x) <= '7') {
					columns.add(x);
				}
			}
		}
		return columns;
	}

	static int leftmost(String table) {
		// Returns -1 when the table shows no piece cell.
		return pieceColumns(table).stream().min(Integer::compare).orElse(-1);
	}

	/**
	 * Rescans from index from every 20 ms for up to 20 s, and fails when nothing matches.
	 */
	static String waitFor(List<String> tables, int from, Predicate<String> wanted) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (int i = from; i < tables.size(); i++) {
				if (wanted.test(tables.get(i))) {
					return tables.get(i);
				}
			}
			Thread.sleep(20);
		}
		return fail("no such table was shown");
	}

	@Test
	void enterStartsAPieceAndLeftMovesIt() throws Exception {
		RecordingFrame frame = new RecordingFrame();
		// 開始前の表が描ける: 4行目、6列目は T
		java.awt.Component panel = frame.getContentPane().getComponent(0);
		// 168 by 294 pixels is 12 by 21 cells of 14 pixels. Pixel (75, 47) is the middle of the
		// cell in column 5, row 3.
		assertEquals(new Dimension(168, 294), panel.getSize());
		BufferedImage image = new BufferedImage(168, 294, BufferedImage.TYPE_INT_RGB);
		panel.paint(image.getGraphics());
		assertEquals(Color.MAGENTA.getRGB(), image.getRGB(5 * 14 + 5, 3 * 14 + 5));
		new Thread(new MyGameThread(frame, new MyPlayer())).start();
		long end = System.currentTimeMillis() + 20000;
		// Waits up to 20 s for a key listener to be registered on the frame after the game thread
		// starts.
		while (frame.getKeyListeners().length == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}

		press(frame, frame.getKeyListeners(), KeyEvent.VK_ENTER);
		String first = waitFor(frame.tables, 0, t -> leftmost(t) >= 0);
		// 002's table hides two rows: the new piece's center row is the first row shown.
		String[] rows = first.split(NL);
		assertEquals(21, rows.length);
		assertTrue(leftmost(rows[0]) >= 0);
		assertEquals(-1, leftmost(rows[1]));

		// Once it has fallen a row all four cells show.
		int column = leftmost(waitFor(frame.tables, 0, t -> pieceColumns(t).size() == 4));
		// Only tables shown after this point are checked for the moved piece.
		int seen = frame.tables.size();
		press(frame, frame.getKeyListeners(), KeyEvent.VK_LEFT);
		waitFor(frame.tables, seen, t -> leftmost(t) == column - 1);
	}

	@Test
	void keysMapToOperations() {
		MyPlayer player = new MyPlayer();
		JLabel source = new JLabel();
		KeyListener[] listeners = { player };
		int[][] map = {
			{ KeyEvent.VK_DOWN, 1 }, { KeyEvent.VK_RIGHT, 2 }, { KeyEvent.VK_LEFT, 3 },
			{ KeyEvent.VK_Z, 4 }, { KeyEvent.VK_SPACE, 4 }, { KeyEvent.VK_X, 5 }, { KeyEvent.VK_ENTER, 9 },
		};
		for (int[] key : map) {
			press(source, listeners, key[0]);
			assertEquals(key[1], player.readOperate());
			// 読むと消える
			assertEquals(0, player.readOperate());
		}
		// Another key drops a pending operation.
		press(source, listeners, KeyEvent.VK_LEFT);
		press(source, listeners, KeyEvent.VK_A);
		assertEquals(0, player.readOperate());
	}
}
