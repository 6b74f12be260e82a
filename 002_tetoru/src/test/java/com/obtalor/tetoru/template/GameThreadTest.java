/*
 * Runs part 002's GameThread with a player whose readOperate returns OP_DOWN on every call, so
 * pieces stack up until a spawn is blocked and a new game asks to start. The latch counts start
 * requests: the second one parks its thread in a long sleep and releases await. The test then
 * checks the last two recorded tables.
 */
package com.obtalor.tetoru.template;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class GameThreadTest {
	@Test
	void blockedSpawnEndsTheGameAndANewOneWaitsForStart() throws Exception {
		List<String> tables = new CopyOnWriteArrayList<>();
		CountDownLatch secondStart = new CountDownLatch(2);
		Display display = new Display() {
			public void disp(String table) {
				tables.add(table);
			}

			public void dispNext(String next) {
			}

			public boolean waitStartSign(Player player) {
				secondStart.countDown();
				if (secondStart.getCount() == 0) {
					// 新しいゲームはここで止める
					try {
						Thread.sleep(Long.MAX_VALUE);
					} catch (InterruptedException e) {
					}
				}
				return true;
			}
		};
		// Drops every piece straight down at the spawn column until the stack reaches the top.
		Player player = new Player() {
			public int readOperate() {
				return OP_DOWN;
			}

			public boolean waitStartSign() {
				return true;
			}
		};
		GameThread game = new GameThread(display, player) {
			{
				// Raised in the anonymous subclass's initializer, which runs after GameThread's
				// constructor.
				FPS = 200;
			}

			protected void initialize() {
			}
		};
		Thread thread = new Thread(game);
		thread.setDaemon(true);
		thread.start();

		assertTrue(secondStart.await(60, TimeUnit.SECONDS));
		String[] last = tables.get(tables.size() - 2).split(System.getProperty("line.separator"));
		// The table before last has cells in its top shown row.
		assertFalse(last[0].matches("90{10}9"));
		// The last table holds only 0, 9 and whitespace, so it has no piece cells.
		assertTrue(tables.get(tables.size() - 1).matches("(?s)[09\\s]*"));
	}
}
