/*
 * Runs part 001's GameThread with a player whose readOperate returns OP_DOWN on every call, until
 * the stack reaches the spawn row and the game asks for another start. startAsked is a
 * SynchronousQueue, so each waitStartSign blocks until the test takes the thread's name. The
 * second call then sleeps to hold the next game still. The test expects that second request to
 * come from a thread other than game.
 */
package com.obtalor.tetoru.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Part 001's game loop ends a game when a new piece cannot be placed, and starts another.
 */
class PartOneGameThreadTest {
	@Test
	void blockedSpawnEndsTheGame() throws Exception {
		String nl = System.getProperty("line.separator");
		BlockingQueue<String> shown = new LinkedBlockingQueue<>();
		SynchronousQueue<String> startAsked = new SynchronousQueue<>();
		Player dropper = new Player() {
			@Override
			public int readOperate() {
				return OP_DOWN;
			}

			@Override
			public boolean waitStartSign() {
				return true;
			}
		};
		Thread game = new Thread(new GameThread(new Display() {
			@Override
			public void disp(String table) {
				shown.add(table);
			}

			@Override
			public void dispNext(String next) {
			}

			// starts counts start requests on this Display. Only the first returns at once.
			int starts = 0;

			@Override
			public boolean waitStartSign(Player player) {
				try {
					startAsked.put(Thread.currentThread().getName());
					// 新しいゲームはここで止める
					if (++starts > 1) {
						Thread.sleep(Long.MAX_VALUE);
					}
				} catch (InterruptedException e) {
				}
				return player.waitStartSign();
			}
		}, dropper) {
			{
				// Raised in the anonymous subclass's instance initializer, which runs after
				// GameThread's constructor.
				FPS = 200;
			}

			// Replaced with an empty body, so the base initialize never runs here.
			@Override
			protected void initialize() {
			}
		});
		game.setDaemon(true);
		game.start();

		assertEquals(game.getName(), startAsked.poll(10, TimeUnit.SECONDS));
		String newGame = startAsked.poll(60, TimeUnit.SECONDS);
		assertNotEquals(game.getName(), newGame);
		// 最後の局面は出現行まで積まれている
		String[] tables = shown.toArray(new String[0]);
		// The table before last must have cells in row 1, and the last must match a fresh Table's
		// text.
		assertNotEquals("900000000009", tables[tables.length - 2].split(nl)[1]);
		assertEquals(new com.obtalor.tetoru.parts.Table().toString(), tables[tables.length - 1]);
	}
}
