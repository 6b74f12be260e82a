/*
 * Runs part 003's AI game, in which MyGameThreadAI drives a MyGameFrame with an AIPlayer, and keys
 * go straight to AIPlayer.keyPressed. One test waits for dispNext to be called three times and
 * checks that a piece rests on the floor. Another calls plan directly and replays the queued ops
 * on the same Table and Mino, expecting the piece to land on a top-scoring place from
 * getPuttableMino. The last checks the key map and that Enter toggles debugFlg.
 */
package com.obtalor.tetoru.sample.frame.AI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.obtalor.tetoru.parts.Mino;
import com.obtalor.tetoru.parts.Table;

/**
 * Part 003's AI game, joined as its Main joins it.
 */
@Timeout(120)
class AIGameTest {
	/**
	 * Calls keyPressed directly with a throwaway JLabel as the event source, so no window or event
	 * queue is involved.
	 */
	static void press(AIPlayer player, int keyCode) {
		player.keyPressed(new KeyEvent(new javax.swing.JLabel(), KeyEvent.KEY_PRESSED, 0, 0, keyCode,
				KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	void afterEnterTheAILandsPiecesByItself() throws Exception {
		AtomicReference<String> lastTable = new AtomicReference<>("");
		AtomicInteger nexts = new AtomicInteger();
		MyGameFrame frame = new MyGameFrame() {
			@Override
			public void disp(String strTable) {
				lastTable.set(strTable);
				super.disp(strTable);
			}

			@Override
			public void dispNext(String strNextTable) {
				nexts.incrementAndGet();
				super.dispNext(strNextTable);
			}
		};
		// パネルは生成時に配置済み
		java.awt.Container panels = frame.getContentPane();
		// The table panel is 12 by 21 cells of 14 pixels at (10, 10).
		assertEquals(new java.awt.Rectangle(10, 10, 168, 294), panels.getComponent(0).getBounds());
		// The next panel starts at 188, which is 10 + 168 + 10, and is 70 wide.
		assertEquals(new java.awt.Rectangle(188, 10, 70, 294), panels.getComponent(1).getBounds());
		// The bottom panel spans from x 10 to 258, matching the right edge of the next panel.
		assertEquals(new java.awt.Rectangle(10, 110, 248, 30), panels.getComponent(2).getBounds());
		AIPlayer player = new AIPlayer();
		new Thread(new MyGameThreadAI(frame, player)).start();
		while (frame.getKeyListeners().length == 0) {
			Thread.sleep(20);
		}
		// The first Enter starts the game and shows each search step; the second hides them again.
		press(player, KeyEvent.VK_ENTER);
		press(player, KeyEvent.VK_ENTER);

		long end = System.currentTimeMillis() + 60000;
		// Polls every 50 ms for up to 60 s until dispNext has been called three times.
		while (nexts.get() < 3 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(nexts.get() >= 3, "the AI landed no two pieces");
		String[] rows = lastTable.get().split(System.getProperty("line.separator"));
		// Row 20 is the all-9 floor, and row 19 must hold a piece digit between the walls.
		assertEquals("999999999999", rows[20]);
		assertTrue(rows[19].matches("9.*[1-7].*9"), rows[19]);
	}

	@Test
	void planQueuesAPathToTheBestPlace() {
		Table table = new Table();
		Mino current = table.initMino();
		table.setMino(current);
		Mino[] puttable = table.getPuttableMino(current);
		int[] points = new int[puttable.length];
		// best is the highest getEvalValue among all resting places, and several places may share
		// it.
		int best = Integer.MIN_VALUE;
		for (int i = 0; i < puttable.length; i++) {
			points[i] = table.getEvalValue(puttable[i]);
			best = Math.max(best, points[i]);
		}

		AIPlayer player = new AIPlayer();
		player.setTable(table);
		player.setCurrentMino(current);
		player.setDisplay(new MyGameFrame());
		player.plan();
		// ops is copied into a list so it can be indexed.
		List<Integer> ops = new ArrayList<>(player.ops);
		// plan queues 0 first and ends with 1, a move down.
		assertEquals(0, ops.get(0));
		assertEquals(1, ops.get(ops.size() - 1));

		// 操作を順に適用すると、最後の下移動だけが失敗する
		for (int i = 0; i < ops.size() - 1; i++) {
			assertTrue(player.doOperate(table, current, ops.get(i)), "op " + i + " of " + ops);
		}
		assertFalse(player.doOperate(table, current, 1));
		boolean landedOnBest = false;
		for (int i = 0; i < puttable.length; i++) {
			// equals matches the landed piece against each candidate. Any candidate equal to it
			// that scores best passes, so ties count.
			landedOnBest |= puttable[i].equals(current) && points[i] == best;
		}
		assertTrue(landedOnBest, current + " is not a best place");
	}

	@Test
	void keysMapToOperationsAndEnterTogglesTheSearchDisplay() {
		AIPlayer player = new AIPlayer();
		int[][] map = {
			{ KeyEvent.VK_DOWN, 1 }, { KeyEvent.VK_RIGHT, 2 }, { KeyEvent.VK_LEFT, 3 },
			{ KeyEvent.VK_SPACE, 4 }, { KeyEvent.VK_Z, 4 }, { KeyEvent.VK_X, 5 }, { KeyEvent.VK_A, 0 },
		};
		for (int[] key : map) {
			press(player, key[0]);
			assertEquals(key[1], player.readOperate());
			assertEquals(0, player.readOperate());
		}
		// Enter sets debugFlg and also queues operation 9. A second Enter clears the flag.
		press(player, KeyEvent.VK_ENTER);
		assertTrue(player.debugFlg);
		assertEquals(9, player.readOperate());
		press(player, KeyEvent.VK_ENTER);
		assertFalse(player.debugFlg);
	}
}
