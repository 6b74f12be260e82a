/*
 * Keeps the playfield as a grid of ints. In it, 0 is empty, 9 is the side walls and floor, 8 is a
 * full row waiting to be removed, and piece cells hold the Mino's type. Each move or rotate first
 * lifts the piece out with delMino and tests the new spot with isSetMino. It then writes the piece
 * back with setMino, at the new spot or, on failure, at the old one. After a landing, delMultiLine
 * marks full rows and pack drops the rows above them; pack finds rows only by the 8 marker, so it
 * must run after delMultiLine.
 */
package com.obtalor.tetoru.parts;

import java.awt.Point;

public class Table {
	private int[][] table;
	private static final int START_X = 5;	// テーブル左上を0とした場合
	private static final int START_Y = 1;
	private NextTable nextTable;

	public Table(){
		this(12, 21);
	}

	public Table(int width, int height){
		// Rows come first, so cells are addressed table[y][x] and y grows toward the floor.
		table = new int[height][width];
		nextTable = new NextTable();		// ネクスト作成

		// テーブル初期化
		for(int y = 0; y < table.length; y++){
			// The last row becomes a solid floor of 9, so a falling piece meets a non-zero cell
			// before it can leave the grid.
			if(table.length-1 == y){
				// 最地層
				for(int x = 0; x < table[y].length; x++){
					table[y][x] = 9;		// 番兵(外枠と同じ数字とする)
				}
			}else{
				for(int x = 1; x < table[y].length-1; x++){
					table[y][x] = 0;
				}
				// 外枠
				table[y][0] = 9;
				table[y][table[y].length-1] = 9;
			}
		}
	}

	@Override
	public String toString(){
		StringBuilder string = new StringBuilder();
		for(int[] line : table){
			for(int block : line){
				string.append(block);
			}
			string.append(System.getProperty("line.separator"));
		}
		return string.toString();
	}

	public String toStringNext(){
		return nextTable.toString();
	}

	public Mino initMino(){
		int type = nextTable.getNextType();
		int x = START_X;
		int y = START_Y;
		return new Mino(type, x, y);
	}

	/**
	 * Any non-zero cell blocks, so walls, floor and locked pieces all count, and so does a cell
	 * outside the table, where a rotation kick may reach. The center cell is
	 * checked apart from info, which holds only offsets from it.
	 */
	public boolean isSetMino(Mino current, int x, int y){
		int[][] info = current.getInfo();
		boolean ret = true;

		if(!isOutOfRange(x, y) && table[y][x] == 0){
			for(int cnt=0;cnt<info.length;cnt++){
				int offsetX = info[cnt][0];
				int offsetY = info[cnt][1];
				if(isOutOfRange(x+offsetX, y+offsetY) || table[y+offsetY][x+offsetX] != 0){
					ret = false;
					break;
				}
			}
		}else{
			ret = false;
		}
		return ret;
	}
	// 範囲外か
	private boolean isOutOfRange(int x, int y){
		return y < 0 || y >= table.length || x < 0 || x >= table[y].length;
	}

	/**
	 * There is no bounds check, so the Mino must sit where isSetMino accepted it; otherwise an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public void setMino(Mino current){
		int type = current.getType();
		int x = current.getX();
		int y = current.getY();
		int[][] info = current.getInfo();

		for(int cnt=0;cnt<info.length;cnt++){
			int offsetX = info[cnt][0];
			int offsetY = info[cnt][1];
			table[y+offsetY][x+offsetX] = type;
		}
		table[y][x] = type;
	}
	public void delMino(Mino current){
		int type = 0;
		int x = current.getX();
		int y = current.getY();
		int[][] info = current.getInfo();

		for(int cnt=0;cnt<info.length;cnt++){
			int offsetX = info[cnt][0];
			int offsetY = info[cnt][1];
			table[y+offsetY][x+offsetX] = type;
		}
		table[y][x] = type;
	}

	public boolean moveDown(Mino current){
		int x = current.getX();
		int y = current.getY();
		// The piece is lifted first so that its own cells read as empty when the shifted spot is
		// tested.
		delMino(current);

		// False means a non-zero cell lies below; the piece is written back unmoved.
		if(!isSetMino(current, x, y+1)){
			Debug.println("下に設置中");
			setMino(current);
			return false;	//		下に設置中
		}
		current.setCenter(x, y+1);
		setMino(current);
		return true;
	}

	public boolean moveRight(Mino current){
		int x = current.getX();
		int y = current.getY();
		delMino(current);
		if(!isSetMino(current, x+1, y)){
			setMino(current);
			return false;
		}
		current.setCenter(x+1, y);
		setMino(current);
		return true;
	}

	public boolean moveLeft(Mino current){
		int x = current.getX();
		int y = current.getY();
		delMino(current);
		if(!isSetMino(current, x-1, y)){
			setMino(current);
			return false;
		}
		current.setCenter(x-1, y);
		setMino(current);
		return true;
	}

	/**
	 * tmpMino has already been turned by rotateInfo. turn steps its state back one for direction 1
	 * and forward one otherwise, and +4 keeps it non-negative: state 0 with direction 1 gives
	 * (0-1+4)%4 = 3. Shifts 1 to 5 are tried in order and the first that fits moves tmpMino's
	 * center. RotateRule returns (0,0) for index 1, so the unshifted spot is tried first.
	 */
	boolean isSetRotateMino(Mino tmpMino, int direction){
		boolean ret = false;
		int type = tmpMino.getType();
		int turn = 1;
		if(1 == direction){
			turn = (tmpMino.getState() - 1 + 4) % 4;
		}else{
			turn = (tmpMino.getState()     + 1) % 4;
		}
		int x = tmpMino.getX();
		int y = tmpMino.getY();

		for(int i= 1; i<=5; i++){
			Point p = RotateRule.moveDirection(i, type, turn, direction);
			Debug.print("("+p.x+","+p.y+")");
			ret = isSetMino(tmpMino, x+p.x, y+p.y);
			if(ret){
				tmpMino.setCenter(x+p.x,y+p.y);
				break;
			}

		}
		Debug.println("");
		return ret;
	}
	/**
	 * テトロミノの回転(左(1) 逆(-1)
	 * @return true 成功
	 */
	public boolean rotate(Mino current, int direction){
		if(1 != direction && -1 != direction) return false;
		delMino(current);

		// The trial rotation goes on the clone, so current keeps its old shape and center if every
		// attempt fails, and can be written back unchanged.
		Mino tmpMino = current.clone();

		boolean ret = tmpMino.rotateInfo(direction);
		if(!ret){
			setMino(current);
			return false;
		}
		ret = isSetRotateMino(tmpMino, direction);
		if(!ret){
			setMino(current);
			return false;
		}

		current.setCenter(tmpMino.getX(), tmpMino.getY());
		current.setInfo(tmpMino.getInfo());
		current.setState(tmpMino.getState());

		setMino(current);
		return true;
	}

	/**
	 * Marks the row with 8 instead of emptying it, leaving the walls alone, so pack can find it by
	 * reading column 1.
	 */
	private void delLine(int y){
		for(int i=1;i<table[y].length-1;i++){
			table[y][i] = 8;
		}
	}
	/**
	 * A row already marked 8 has no 0 and so still counts as full.
	 */
	private boolean isDelLine(int y){
		boolean ret = true;
		for(int i=1;i<table[y].length-1;i++){
			if(table[y][i] == 0){
				ret = false;
				break;
			}
		}
		return ret;
	}


	/**
	 * Checks only the rows the landed piece covers, after setMino has written it. A row shared by
	 * several cells is checked again but simply stays marked. The result is true if any row was
	 * marked.
	 */
	public boolean delMultiLine(Mino mino){
		boolean ret = false;
		int[][] info = mino.getInfo();
		int y = mino.getY();
		int delY = y;
		if(isDelLine(delY)){
			ret = true;
			delLine(delY);
		}
		for(int cnt=0; cnt<info.length; cnt++){
			delY = y + info[cnt][1];
			if(isDelLine(delY)){
				ret = true;
				delLine(delY);
			}
		}
		return ret;
	}

	/**
	 * Works bottom-up, with packLineNum counting the marked rows seen so far. Example with 21
	 * rows: rows 19 and 18 marked give a shift of 2, so row 17 moves to 19 and row 0 moves to 2,
	 * and then rows 0 and 1 are emptied.
	 */
	public void pack(){
		int packLineNum = 0;
		final int CHECK_X = 1;
		// Row length-2 is the lowest playable row; nothing lies below it but the floor, so it is
		// never copied and only starts the count.
		if(8 == table[table.length - 2][CHECK_X]){
			packLineNum = 1;
		}
		for(int y=table.length-3;y>=0;y--){
			if(8==table[y][CHECK_X]){
				packLineNum ++;
			}else if(packLineNum != 0){
				for(int i=1;i<table[y].length-1;i++){
					// Rows below y were already handled, so overwriting them loses nothing.
					table[y+packLineNum][i] = table[y][i];
				}
			}
		}
		for(int y=0;y <packLineNum;y++){
			for(int i=1;i<table[y].length-1;i++){
				table[y][i] = 0;
			}
		}
	}


}
