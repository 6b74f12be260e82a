/*
 * Supplies the position shifts tried, in order, when a rotated piece does not fit where it is.
 * moveDirection picks a table by piece type: type 1 has its own pair, chosen by mode, and every
 * other type shares one. Each table builds a new Point from the attempt index, the turn value and
 * the direction. Index 1, or any index, turn or direction outside the handled cases, falls through
 * to (0,0). Table.isSetRotateMino asks for indexes 1 to 5 and keeps the first shift that fits; y
 * grows toward the floor there, so a positive p.y moves the piece down.
 */
package com.obtalor.tetoru.parts;

import java.awt.Point;

public class RotateRule {
	private static final int MODE_NORMAL = 0;
	private static final int MODE_TGM = 1;
	/**
	 * Selects the type 1 table: MODE_TGM gives moveDirI_TGM, and any other value gives moveDirI.
	 */
	private static int mode = MODE_NORMAL;

	/**
	 * index is the attempt number, turn is the 0 to 3 value derived in Table.isSetRotateMino, and
	 * dir is the 1 or -1 passed to Table.rotate.
	 */
	public static Point moveDirection(int index, int type, int turn, int dir) {
		Point p;
		if (1 == type) {
			if (MODE_TGM == mode) {
				p = moveDirI_TGM(index, turn, dir);
			} else {
				p = moveDirI(index, turn, dir);
			}
		} else {
			p = moveDirOther(index, type, turn, dir);
		}
		return p;
	}

	/**
	 * Every index builds on index 2's one-column step. Index 3 adds one row, opposite in sign to
	 * index 4's two-row step. Index 4 is purely vertical, and index 5 pairs index 2's x with index
	 * 4's y. Example: turn 0, dir 1 gives (-1,0), (-1,-1), (0,2), (-1,2) for indexes 2 to 5.
	 */
	private static Point moveDirOther(int index, int type, int turn, int dir) {
		Point p = new Point(0, 0);
		switch (index) {
		case 2:
			// At turns 1 and 3 every index gives the same shift for both directions; only turns 0
			// and 2 mirror x by dir.
			switch (turn) {
			case 0:
				if (dir == 1) {
					p.x = -1;
				} else if (dir == -1) {
					p.x = 1;
				}
				break;
			case 1:
				if (dir == 1) {
					p.x = 1;
				} else if (dir == -1) {
					p.x = 1;
				}
				break;
			case 2:
				if (dir == 1) {
					p.x = 1;
				} else if (dir == -1) {
					p.x = -1;
				}
				break;
			case 3:
				if (dir == 1) {
					p.x = -1;
				} else if (dir == -1) {
					p.x = -1;
				}
				break;
			}
			break;
		case 3:
			switch (turn) {
			case 0:
				// Type 3 gets no diagonal shift at turns 0 and 2: (0,0) returns early, which
				// repeats the unshifted test.
				if (type == 3) {
					return p;
				}
				if (dir == 1) {
					p.x = -1;
					p.y = -1;
				} else if (dir == -1) {
					p.x = 1;
					p.y = -1;
				}
				break;
			case 1:
				if (dir == 1) {
					p.x = 1;
					p.y = 1;
				} else if (dir == -1) {
					p.x = 1;
					p.y = 1;
				}
				break;
			case 2:
				if (type == 3) {
					return p;
				}
				if (dir == 1) {
					p.x = 1;
					p.y = -1;
				} else if (dir == -1) {
					p.x = -1;
					p.y = -1;
				}
				break;
			case 3:
				if (dir == 1) {
					p.x = -1;
					p.y = 1;
				} else if (dir == -1) {
					p.x = -1;
					p.y = 1;
				}
				break;
			}
			break;
		case 4:
			switch (turn) {
			// The sign depends only on turn: two rows down at turns 0 and 2 and two rows up at
			// turns 1 and 3, whatever the direction.
			case 0:
				if (dir == 1) {
					p.y = 2;
				} else if (dir == -1) {
					p.y = 2;
				}
				break;
			case 1:
				if (dir == 1) {
					p.y = -2;
				} else if (dir == -1) {
					p.y = -2;
				}
				break;
			case 2:
				if (dir == 1) {
					p.y = 2;
				} else if (dir == -1) {
					p.y = 2;
				}
				break;
			case 3:
				if (dir == 1) {
					p.y = -2;
				} else if (dir == -1) {
					p.y = -2;
				}
				break;
			}
			break;
		case 5:
			switch (turn) {
			case 0:
				if (dir == 1) {
					p.x = -1;
					p.y = 2;
				} else if (dir == -1) {
					p.x = 1;
					p.y = 2;
				}
				break;
			case 1:
				if (dir == 1) {
					p.x = 1;
					p.y = -2;
				} else if (dir == -1) {
					p.x = 1;
					p.y = -2;
				}
				break;
			case 2:
				if (dir == 1) {
					p.x = 1;
					p.y = 2;
				} else if (dir == -1) {
					p.x = -1;
					p.y = 2;
				}
				break;
			case 3:
				if (dir == 1) {
					p.x = -1;
					p.y = -2;
				} else if (dir == -1) {
					p.x = -1;
					p.y = -2;
				}
				break;
			}
			break;
		}
		return p;
	}

	/**
	 * Indexes 2 and 3 are horizontal only, moving one or two columns. Index 4 reuses index 2's x
	 * and index 5 reuses index 3's x, each adding a vertical step of one or two rows. Example:
	 * turn 0, dir 1 gives x of -2 then 1, then (-2,1) and (1,-2).
	 */
	private static Point moveDirI(int index, int turn, int dir) {
		Point p = new Point(0, 0);
		switch (index) {
		case 2:
			switch (turn) {
			case 0:
				if (dir == 1) {
					p.x = -2;
				} else if (dir == -1) {
					p.x = -1;
				}
				break;
			case 1:
				if (dir == 1) {
					p.x = -1;
				} else if (dir == -1) {
					p.x = 2;
				}
				break;
			case 2:
				if (dir == 1) {
					p.x = 1;
				} else if (dir == -1) {
					p.x = 2;
				}
				break;
			case 3:
				if (dir == 1) {
					p.x = 1;
				} else if (dir == -1) {
					p.x = -2;
				}
				break;
			}
			break;
		case 3:
			switch (turn) {
			case 0:
				if (dir == 1) {
					p.x = 1;
				} else if (dir == -1) {
					p.x = 2;
				}
				break;
			case 1:
				if (dir == 1) {
					p.x = 2;
				} else if (dir == -1) {
					p.x = -1;
				}
				break;
			case 2:
				if (dir == 1) {
					p.x = -2;
				} else if (dir == -1) {
					p.x = -1;
				}
				break;
			case 3:
				if (dir == 1) {
					p.x = -2;
				} else if (dir == -1) {
					p.x = 1;
				}
				break;
			}
			break;
		case 4:
			switch (turn) {
			case 0:
				if (dir == 1) {
					p.x = -2;
					p.y = 1;
				} else if (dir == -1) {
					p.x = -1;
					p.y = -2;
				}
				break;
			case 1:
				if (dir == 1) {
					p.x = -1;
					p.y = -2;
				} else if (dir == -1) {
					p.x = 2;
					p.y = -1;
				}
				break;
			case 2:
				if (dir == 1) {
					p.x = 1;
					p.y = 2;
				} else if (dir == -1) {
					p.x = 2;
					p.y = -1;
				}
				break;
			case 3:
				if (dir == 1) {
					p.x = 1;
					p.y = 2;
				} else if (dir == -1) {
					p.x = -2;
					p.y = 1;
				}
				break;
			}
			break;
		case 5:
			switch (turn) {
			case 0:
				if (dir == 1) {
					p.x = 1;
					p.y = -2;
				} else if (dir == -1) {
					p.x = 2;
					p.y = 1;
				}
				break;
			case 1:
				if (dir == 1) {
					p.x = 2;
					p.y = 1;
				} else if (dir == -1) {
					p.x = -1;
					p.y = 2;
				}
				break;
			case 2:
				if (dir == 1) {
					p.x = -2;
					p.y = -1;
				} else if (dir == -1) {
					p.x = -1;
					p.y = 2;
				}
				break;
			case 3:
				if (dir == 1) {
					p.x = -2;
					p.y = -1;
				} else if (dir == -1) {
					p.x = 1;
					p.y = -2;
				}
				break;
			}
			break;
		}
		return p;
	}

	/**
	 * Uses the same index, turn and dir layout as moveDirI with different values. Indexes 2 and 3
	 * stay horizontal, and no shift exceeds two cells on either axis. Example: turn 2, dir -1
	 * gives (2,0), (-1,0), (2,-1), (-1,2).
	 */
	private static Point moveDirI_TGM(int index, int turn, int dir) {
		Point p = new Point(0, 0);
		switch (index) {
		case 2:
			switch (turn) {
			case 0:
				if (dir == 1) {
					p.x = -2;
				} else if (dir == -1) {
					p.x = 1;
				}
				break;
			case 1:
				if (dir == 1) {
					p.x = -1;
				} else if (dir == -1) {
					p.x = 2;
				}
				break;
			case 2:
				if (dir == 1) {
					p.x = -2;
				} else if (dir == -1) {
					p.x = 2;
				}
				break;
			case 3:
				if (dir == 1) {
					p.x = -2;
				} else if (dir == -1) {
					p.x = 1;
				}
				break;
			}
			break;
		case 3:
			switch (turn) {
			case 0:
				if (dir == 1) {
					p.x = 1;
				} else if (dir == -1) {
					p.x = -1;
				}
				break;
			case 1:
				if (dir == 1) {
					p.x = 2;
				} else if (dir == -1) {
					p.x = -1;
				}
				break;
			case 2:
				if (dir == 1) {
					p.x = 1;
				} else if (dir == -1) {
					p.x = -1;
				}
				break;
			case 3:
				if (dir == 1) {
					p.x = 1;
				} else if (dir == -1) {
					p.x = -2;
				}
				break;
			}
			break;
		// Every index 4 shift here has a negative y, moving the piece up one or two rows.
		case 4:
			switch (turn) {
			case 0:
				if (dir == 1) {
					p.x = 1;
					p.y = -1;
				} else if (dir == -1) {
					p.x = -1;
					p.y = -2;
				}
				break;
			case 1:
				if (dir == 1) {
					p.x = -1;
					p.y = -2;
				} else if (dir == -1) {
					p.x = -2;
					p.y = -1;
				}
				break;
			case 2:
				if (dir == 1) {
					p.x = -2;
					p.y = -1;
				} else if (dir == -1) {
					p.x = 2;
					p.y = -1;
				}
				break;
			case 3:
				if (dir == 1) {
					p.x = -2;
					p.y = -1;
				} else if (dir == -1) {
					p.x = 1;
					p.y = -2;
				}
				break;
			}
			break;
		// Every index 5 shift here has a positive y, moving the piece down one or two rows, the
		// opposite of index 4.
		case 5:
			switch (turn) {
			case 0:
				if (dir == 1) {
					p.x = -1;
					p.y = 1;
				} else if (dir == -1) {
					p.x = 2;
					p.y = 1;
				}
				break;
			case 1:
				if (dir == 1) {
					p.x = 2;
					p.y = 1;
				} else if (dir == -1) {
					p.x = -1;
					p.y = 2;
				}
				break;
			case 2:
				if (dir == 1) {
					p.x = 1;
					p.y = 1;
				} else if (dir == -1) {
					p.x = -1;
					p.y = 2;
				}
				break;
			case 3:
				if (dir == 1) {
					p.x = 1;
					p.y = 2;
				} else if (dir == -1) {
					p.x = -2;
					p.y = 1;
				}
				break;
			}
			break;
		}
		return p;
	}

}
