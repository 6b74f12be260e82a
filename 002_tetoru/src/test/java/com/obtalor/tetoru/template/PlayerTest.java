/*
 * Checks Player.doOperate on a T at the spawn point, using a stub player whose readOperate returns
 * OP_NO. OP_NO and OP_START return true and leave the table as it was, and code 7 returns false.
 * The move and turn codes then shift the T or turn its offsets.
 */
package com.obtalor.tetoru.template;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.obtalor.tetoru.parts.Mino;
import com.obtalor.tetoru.parts.Table;

class PlayerTest {
	static final Player PLAYER = new Player() {
		@Override
		public int readOperate() {
			return OP_NO;
		}

		@Override
		public boolean waitStartSign() {
			return true;
		}
	};

	/** A T piece at the spawn point of a new table. */
	static Mino spawnT(Table table) {
		Mino mino;
		// Calls initMino until it gives a T (type 3). Only that T is set on the table.
		do {
			mino = table.initMino();
		} while (mino.getType() != 3);
		table.setMino(mino);
		return mino;
	}

	@Test
	void operationCodesMoveAndTurnThePiece() {
		Table table = new Table();
		Mino t = spawnT(table);
		String still = table.toString();
		assertTrue(PLAYER.doOperate(table, t, Player.OP_NO));
		assertTrue(PLAYER.doOperate(table, t, Player.OP_START));
		assertFalse(PLAYER.doOperate(table, t, 7));
		assertEquals(still, table.toString());

		assertTrue(PLAYER.doOperate(table, t, Player.OP_LEFT));
		assertEquals(4, t.getX());
		assertTrue(PLAYER.doOperate(table, t, Player.OP_RIGHT));
		assertTrue(PLAYER.doOperate(table, t, Player.OP_RIGHT));
		assertEquals(6, t.getX());
		assertTrue(PLAYER.doOperate(table, t, Player.OP_DOWN));
		// The T spawns at column 5, row 2: one left gives 4, two rights give 6, and one down gives
		// row 3.
		assertEquals(3, t.getY());

		// The T's top cell turns to the right for OP_ROTATE_RIGHT and to the left for OP_ROTATE_LEFT.
		assertTrue(PLAYER.doOperate(table, t, Player.OP_ROTATE_RIGHT));
		// After one right turn the first offset is (1, 0). One left turn undoes it, and a second
		// gives (-1, 0).
		assertArrayEquals(new int[] { 1, 0 }, t.getInfo()[0]);
		assertTrue(PLAYER.doOperate(table, t, Player.OP_ROTATE_LEFT));
		assertTrue(PLAYER.doOperate(table, t, Player.OP_ROTATE_LEFT));
		assertArrayEquals(new int[] { -1, 0 }, t.getInfo()[0]);
	}
}
