/*
 * Draws pieces until all seven types have appeared, up to 10000 draws. Each time it checks that
 * the grid shown before getNextType matches the expected grid for the type it returns. GRIDS is
 * indexed by type, so entry 0 stays null.
 */
package com.obtalor.tetoru.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class NextTableTest {
	/** The grid NextTable shows for each type, row by row. */
	static final String[][] GRIDS = {
		null,
		{ "00000", "00000", "11110", "00000" },
		{ "00000", "02200", "02200", "00000" },
		{ "00000", "00300", "03330", "00000" },
		{ "00000", "00440", "04400", "00000" },
		{ "00000", "05500", "00550", "00000" },
		{ "00000", "06000", "06660", "00000" },
		{ "00000", "00070", "07770", "00000" },
	};

	@Test
	void showsTheTypeHandedOutNextAsItsShape() {
		String nl = System.getProperty("line.separator");
		NextTable next = new NextTable();
		Set<Integer> seen = new HashSet<>();
		for (int draw = 0; draw < 10000 && seen.size() < 7; draw++) {
			String shown = next.toString();
			int type = next.getNextType();
			assertEquals(String.join(nl, GRIDS[type]) + nl, shown);
			seen.add(type);
		}
		assertEquals(7, seen.size());
	}
}
