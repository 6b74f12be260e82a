/*
 * Checks part 001's Table by placing pieces with setMino and reading positions and rows of
 * toString text, where walls and floor print as 9. The helpers row and place serve every test;
 * place turns a Mino with rotateInfo before setMino writes it, so the cells land in their turned
 * places. Each test builds its own Table, so no state carries between tests.
 */
package com.obtalor.tetoru.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Part 001's Table: 12 by 21 with the floor in row 20, every row shown.
 */
class PartOneTableTest {
	/**
	 * Splits the whole table text on the platform line separator and picks line y. In part 001
	 * every row is shown, so line y is table row y.
	 */
	static String row(Table table, int y) {
		return table.toString().split(System.getProperty("line.separator"))[y];
	}

	/**
	 * A turn of 0 leaves the piece as created. Any other value goes to rotateInfo before the piece
	 * is written onto the table.
	 */
	static Mino place(Table table, int type, int x, int y, int turn) {
		Mino mino = new Mino(type, x, y);
		if (turn != 0) {
			mino.rotateInfo(turn);
		}
		table.setMino(mino);
		return mino;
	}

	@Test
	void movesStopAtWallsFloorAndBlocks() {
		Table table = new Table();
		Mino j = place(table, 6, 5, 19, 0);
		assertFalse(table.moveDown(j));
		assertEquals(19, j.getY());
		// Loops until a move fails, so the assertion reads the last position that fit.
		while (table.moveRight(j)) { }
		assertEquals(9, j.getX());
		while (table.moveLeft(j)) { }
		assertEquals(2, j.getX());
		// With its center pushed to column 2, the J's three bottom cells fill columns 1 to 3
		// beside the wall in column 0.
		assertEquals("966600000009", row(table, 19));

		Mino l = place(table, 7, 6, 5, 0);
		place(table, 2, 6, 10, 0);
		// The L falls from row 5 until it rests on the O set at column 6, row 10, stopping with
		// its center in row 8.
		while (table.moveDown(l)) { }
		assertEquals(8, l.getY());
		place(table, 1, 3, 8, 0);
		assertFalse(table.moveLeft(l));
		assertEquals(6, l.getX());
	}

	@Test
	void rotationKicksShiftsIAndKeepsO() {
		Table table = new Table();
		// An L standing on the left wall cannot turn flat in place; candidate 2 moves it one column right.
		Mino l = place(table, 7, 1, 10, 1);
		assertTrue(table.rotate(l, 1));
		assertEquals(2, l.getX());
		assertEquals(10, l.getY());
		assertEquals("977700000009", row(table, 10));

		Mino i = place(table, 1, 5, 5, 0);
		assertTrue(table.rotate(i, -1));
		assertEquals(4, i.getX());
		assertEquals(5, i.getY());
		assertEquals("900010000009", row(table, 7));

		Mino o = place(table, 2, 8, 10, 0);
		String before = table.toString();
		assertFalse(table.rotate(o, -1));
		assertEquals(before, table.toString());

		// Kicks reach past the floor and the walls: a flat T and a flat I on the floor, a standing I at each wall.
		int[][] edges = { { 3, 5, 19, 0 }, { 1, 5, 19, 0 }, { 1, 1, 10, 1 }, { 1, 10, 10, 1 } };
		for (int[] edge : edges) {
			for (int direction = -1; direction <= 1; direction += 2) {
				Table atEdge = new Table();
				Mino mino = place(atEdge, edge[0], edge[1], edge[2], edge[3]);
				// Only the I (type 1) turns at these edges. Comparing with a fresh Table that
				// holds the same Mino shows that neither a failed nor a kicked turn leaves stray
				// cells behind.
				assertEquals(edge[0] == 1, atEdge.rotate(mino, direction));
				Table shown = new Table();
				shown.setMino(mino);
				assertEquals(shown.toString(), atEdge.toString());
			}
		}
	}

	@Test
	void fullRowsAreMarkedAndPackedTogether() {
		Table table = new Table();
		for (int x = 2; x <= 8; x += 2) {
			place(table, 2, x, 19, 0);
		}
		Mino nine = place(table, 1, 9, 17, 1);
		// Columns 1 to 9 of the bottom rows are filled but column 10 is not, so no row is full and
		// delMultiLine returns false.
		assertFalse(table.delMultiLine(nine));
		Mino ten = place(table, 1, 10, 17, 1);
		assertTrue(table.delMultiLine(ten));
		assertEquals("988888888889", row(table, 18));
		assertEquals("988888888889", row(table, 19));
		assertEquals("900000000119", row(table, 17));

		// pack drops the rows above by the number of marked rows, two here: old row 17 lands on
		// 19, 16 on 18, and 15, which was empty, on 17.
		table.pack();
		assertEquals("900000000119", row(table, 19));
		assertEquals("900000000119", row(table, 18));
		assertEquals("900000000009", row(table, 17));
	}

	@Test
	void blockedSpawnAndNextPiece() {
		Table table = new Table();
		// toStringNext is read before initMino, so it shows the type that initMino hands out.
		String shown = table.toStringNext();
		Mino first = table.initMino();
		assertTrue(shown.contains(String.valueOf(first.getType())));
		assertTrue(table.isSetMino(first, first.getX(), first.getY()));
		table.setMino(first);
		// The first piece now sits at the spawn point, so a second piece placed there overlaps it
		// and isSetMino returns false.
		Mino next = table.initMino();
		assertFalse(table.isSetMino(next, next.getX(), next.getY()));
	}
}
