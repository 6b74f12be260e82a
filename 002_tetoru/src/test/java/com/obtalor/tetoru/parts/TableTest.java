/*
 * Checks part 002's Table, whose top OFFSET rows are left out of toString. Tests cover moves, wall
 * kicks when turning, marking and packing full rows, and a spawn blocked by a placed piece. Each
 * test builds its own Table.
 */
package com.obtalor.tetoru.parts;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TableTest {
	/** Row y of the table as text; rows above OFFSET are not shown. */
	static String row(Table table, int y) {
		// Subtracts OFFSET to turn a table row into a line of the shown text. Asking for a hidden
		// row gives a negative index and fails.
		return table.toString().split(System.getProperty("line.separator"))[y - Table.OFFSET];
	}

	static Mino put(Table table, int type, int x, int y) {
		Mino mino = new Mino(type, x, y);
		table.setMino(mino);
		return mino;
	}

	static Mino standingI(Table table, int x, int y) {
		Mino mino = new Mino(1, x, y);
		mino.rotateInfo(1);
		table.setMino(mino);
		return mino;
	}

	@Test
	void movesStopAtWallsFloorAndBlocks() {
		Table table = new Table();
		Mino t = put(table, 3, 5, 21);
		assertFalse(table.moveDown(t));
		while (table.moveLeft(t)) { }
		assertEquals(2, t.getX());
		while (table.moveRight(t)) { }
		assertEquals(9, t.getX());
		// With its center in column 9 on the floor row 21, the flat T fills columns 8 to 10
		// against the right wall.
		assertEquals("900000003339", row(table, 21));

		put(table, 2, 5, 21);
		while (table.moveLeft(t)) { }
		// The O set in column 5 now blocks the T, which stops with its center in column 7.
		assertEquals(7, t.getX());
		Mino above = put(table, 3, 5, 18);
		assertTrue(table.moveDown(above));
		// Set at row 18, the T falls one row and then rests, ending at row 19.
		assertFalse(table.moveDown(above));
		assertEquals(19, above.getY());
	}

	@Test
	void rotationKicksShiftsIAndKeepsO() {
		Table table = new Table();
		// T standing against the right wall: turning it flat needs candidate 2, one column left.
		Mino t = new Mino(3, 10, 10);
		t.rotateInfo(-1);
		table.setMino(t);
		assertTrue(table.rotate(t, -1));
		assertEquals(9, t.getX());
		assertEquals(10, t.getY());
		assertEquals("900000003339", row(table, 10));

		Mino i = put(table, 1, 5, 5);
		assertTrue(table.rotate(i, 1));
		assertEquals(5, i.getX());
		assertEquals(6, i.getY());
		assertEquals("900001000009", row(table, 4));
		assertEquals("900001000009", row(table, 7));

		Mino o = put(table, 2, 5, 15);
		int[][] before = o.clone().getInfo();
		assertFalse(table.rotate(o, 1));
		assertArrayEquals(before, o.getInfo());
		// A turn of 2 is refused.
		assertFalse(table.rotate(t, 2));

		// Standing I between two O: turning it back flat is blocked at candidates 1 to 3, and
		// candidate 4 moves it two columns right and one row up.
		Table between = new Table();
		put(between, 2, 4, 9);
		put(between, 2, 7, 10);
		Mino back = standingI(between, 5, 9);
		assertTrue(between.rotate(back, -1));
		assertEquals(7, back.getX());
		assertEquals(8, back.getY());
		assertEquals("900221111009", row(between, 8));
	}

	@Test
	void fullRowIsMarkedAndPackedRowWithColumn10EmptyStays() {
		Table table = new Table();
		put(table, 1, 3, 21);
		put(table, 1, 7, 21);
		Mino nine = standingI(table, 9, 19);
		// A stale block in hidden row 0, column 10.
		put(table, 2, 10, 1);
		assertFalse(table.delMultiLine(nine));
		assertEquals("911111111109", row(table, 21));

		Mino ten = standingI(table, 10, 19);
		assertTrue(table.delMultiLine(ten));
		assertEquals("988888888889", row(table, 21));
		// Only row 21 was marked, so every row above drops by one. The O from hidden rows 0 and 1
		// now shows in row 2, and a type-0 Mino fits in column 10, row 0.
		table.pack();
		assertEquals("900000000119", row(table, 21));
		assertEquals("900000000009", row(table, 18));
		assertEquals("900000000229", row(table, 2));
		assertTrue(table.isSetMino(new Mino(0), 10, 0));
	}

	@Test
	void blockedSpawnAndNextPiece() {
		Table table = new Table();
		String shown = table.toStringNext();
		Mino first = table.initMino();
		assertTrue(shown.contains(Integer.toString(first.getType())));
		assertTrue(table.isSetMino(first, first.getX(), first.getY()));
		// An O set at column 5, row 2 overlaps where initMino places pieces, so the next piece
		// does not fit.
		put(table, 2, 5, 2);
		Mino next = table.initMino();
		assertFalse(table.isSetMino(next, next.getX(), next.getY()));
	}
}
