/*
 * Checks part 003's Table: moves, kicks, marking and packing rows, a blocked spawn, and the
 * helpers getPuttableMino and getEvalValue. shownRow subtracts Table.OFFSET because the top rows
 * are not shown. add turns a Mino before setting it, so rotateInfo runs before setMino writes the
 * cells.
 */
package com.obtalor.tetoru.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Part 003's Table, with the AI's search and evaluation.
 */
class PartThreeTableTest {
	static String shownRow(Table table, int y) {
		return table.toString().split(System.getProperty("line.separator"))[y - Table.OFFSET];
	}

	static Mino add(Table table, Mino mino, int turn) {
		if (turn != 0) {
			mino.rotateInfo(turn);
		}
		table.setMino(mino);
		return mino;
	}

	@Test
	void movesStopAtWallsFloorAndBlocks() {
		Table table = new Table();
		Mino s = add(table, new Mino(4, 5, 3), 0);
		while (table.moveDown(s)) { }
		assertEquals(21, s.getY());
		while (table.moveLeft(s)) { }
		assertEquals(2, s.getX());
		// The S rests on the floor with its center in column 2, and its bottom cells fill columns
		// 1 and 2.
		assertEquals("944000000009", shownRow(table, 21));

		Mino z = add(table, new Mino(5, 8, 21), 0);
		while (table.moveLeft(z)) { }
		// The Z set on row 21 slides left until the S stops it at column 5, then right to column
		// 9.
		assertEquals(5, z.getX());
		while (table.moveRight(z)) { }
		assertEquals(9, z.getX());
		assertFalse(table.moveDown(z));
	}

	@Test
	void iKicksOffTheRightWallAndOStaysPut() {
		Table table = new Table();
		Mino i = add(table, new Mino(1, 10, 10), 1);
		assertEquals(11, i.getY());
		// Turning shifts the center to column 9; candidate 2 then moves it to 8 clear of the wall.
		assertTrue(table.rotate(i, 1));
		assertEquals(8, i.getX());
		assertEquals("900000011119", shownRow(table, 11));

		Mino o = add(table, new Mino(2, 3, 15), 0);
		String before = table.toString();
		assertFalse(table.rotate(o, 1));
		// A turn of 0 is refused as well, and neither call changes the table.
		assertFalse(table.rotate(o, 0));
		assertEquals(before, table.toString());
	}

	@Test
	void onlyTheRowsAPieceCoversAreMarkedAndTheRowBetweenDropsIn() {
		Table table = new Table();
		for (int y = 19; y <= 21; y += 2) {
			add(table, new Mino(1, 3, y), 0);
			add(table, new Mino(1, 7, y), 0);
		}
		Mino upper = add(table, new Mino(2, 10, 19), 0);
		Mino lower = add(table, new Mino(2, 10, 21), 0);
		// Flat Is fill columns 1 to 8 of rows 19 and 21. The lower O completes row 21 only, so row
		// 19 is full but stays unmarked.
		assertTrue(table.delMultiLine(lower));
		assertEquals("911111111229", shownRow(table, 19));
		assertEquals("988888888889", shownRow(table, 21));
		// Rows 19 and 21 are now marked. Row 20 holds only O cells, so it stays.
		assertTrue(table.delMultiLine(upper));
		assertEquals("988888888889", shownRow(table, 19));

		// Packing removes rows 19 and 21: old row 20 lands on 21, old row 18 on 20, and the empty
		// row 17 on 19.
		table.pack();
		assertEquals("900000000229", shownRow(table, 21));
		assertEquals("900000000229", shownRow(table, 20));
		assertEquals("900000000009", shownRow(table, 19));
	}

	@Test
	void blockedSpawnAndNextPiece() {
		Table table = new Table();
		String shown = table.toStringNext();
		Mino first = table.initMino();
		assertTrue(shown.contains(String.valueOf(first.getType())));
		add(table, new Mino(1, 6, 2), 0);
		assertFalse(table.isSetMino(first, first.getX(), first.getY()));
	}

	@Test
	void puttableMinosRestInEveryTurnAndTheTableIsKept() {
		Table table = new Table();
		Mino t = add(table, new Mino(3, 5, 2), 0);
		String before = table.toString();
		// The table text must be the same after the search, so getPuttableMino leaves the board as
		// it found it.
		Mino[] puttable = table.getPuttableMino(t);
		assertEquals(before, table.toString());
		// 8 flat up, 9 standing with the bump left, 8 flat down, 9 standing with the bump right.
		assertEquals(34, puttable.length);
		// The T is removed so each candidate is checked alone on the board: it fits at its own row
		// but not one row lower, so it rests.
		table.delMino(t);
		for (Mino mino : puttable) {
			assertTrue(table.isSetMino(mino, mino.getX(), mino.getY()), mino.toString());
			assertFalse(table.isSetMino(mino, mino.getX(), mino.getY() + 1), mino.toString());
		}
	}

	@Test
	void evaluationPrefersLowCellsOnFilledGroundAndBesideWalls() {
		Table table = new Table();
		// The same O scores 31 against the left wall and 29 in column 5, so the wall contact adds
		// 2 here.
		assertEquals(31, table.getEvalValue(new Mino(2, 2, 21)));
		assertEquals(29, table.getEvalValue(new Mino(2, 5, 21)));
		// Over a hole each cell above an empty one costs a point.
		add(table, new Mino(2, 5, 21), 0);
		Mino bridge = new Mino(1, 5, 19);
		assertEquals(19 + (5 + 5) - 1 - 1, table.getEvalValue(bridge));
	}
}
