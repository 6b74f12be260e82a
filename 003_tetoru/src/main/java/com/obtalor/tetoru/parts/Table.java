/*
 * Holds the playing field as a grid of cell codes: 0 empty, 9 wall or floor, a piece type for
 * placed cells, and 8 for a row marked as cleared. Each move or rotation first erases the current
 * piece with delMino, then tests the new position with isSetMino so the piece does not collide
 * with its own cells. It then redraws the piece with setMino at the new or old position. Full rows
 * are marked by delMultiLine and closed up by a later call to pack. getPuttableMino lists the
 * resting positions of a piece and getEvalValue scores one.
 */
package com.obtalor.tetoru.parts;

import java.awt.Point;
import java.util.ArrayList;

/** テーブルの管理*/
public class Table {
	/** テーブルの壁を含む幅 */
	private final static int WIDTH = 12;
	/** テーブルの高さ */
	private final static int HEIGHT = 21;
	/** テーブル上部のずれ */
	public final static int OFFSET = 2;
	/** 左端のX座標 */
	private static final int L = 1;
	/** 右端のX座標 */
	private static final int R = 10;

	/** テーブルの配列 */
	private int[][] table = new int [HEIGHT + OFFSET ][WIDTH];
	
	/** スタートのミノのX座標位置 */
	private final static int START_X = 5;
	/** スタートのミノのY座標位置 */
	private final static int START_Y = 2;
	
	
	//nextTable
	/** 次のミノデータテーブル */
	private NextTable nextTable = new NextTable();
	

	/** コンストラクタ */
	public Table(){
		//tableの初期化
		for(int y = 0; y < table.length; y++){
			// The grid has HEIGHT + OFFSET = 23 rows and 12 columns; the last row is all 9 as the
			// floor, and every other row has 9 in columns 0 and 11 as walls, with columns L..R
			// (1..10) empty.
			if(table.length - 1 == y){
				for(int x = 0; x < table[y].length; x++){
					table[y][x] = 9;
				}
			}else{
				for(int x = 0; x < table[y].length; x++){
					if(L <= x && R >= x){
						table[y][x] = 0;
					
					}else{
						table[y][x] = 9;
					}
				}
			}
		}//tableの初期化ここまで
	}//コンストラクタ


	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		
		//上の2行は表示しない
		for(int i = 2; i < table.length; i++){
			for(int block : table[i]){
				builder.append(block);
			}
			builder.append(System.getProperty("line.separator"));
		}
		return builder.toString();
	}
	
	public String toStringNext(){
		return nextTable.toString();
	}

	/**
	 * Spawns at (5, 2), the first row toString prints, with the type taken from nextTable.
	 */
	public Mino initMino() {
		int type = nextTable.getNextType();
		int x = Table.START_X;
		int y = Table.START_Y;
		return new Mino(type, x, y);
	}
	

	/**
	 * 指定座標にミノを設置できるかチェック
	 * @param current 設置するミノ
	 * @param x 基準X座標
	 * @param y 基準Y座標
	 * @return 設置できる場合true
	 */
	public boolean isSetMino(Mino current, int x, int y) {
		int[][] info = current.getInfo();
		boolean ret = true;

		// The base cell is read without a range check, so x and y must already lie inside the
		// grid; offset cells are range-checked first, so an offset past an edge yields false
		// instead of an index exception.
		if (0 == table[y][x]) {
			for (int cnt = 0; cnt < info.length; cnt++) {
				int offsetX = info[cnt][0];
				int offsetY = info[cnt][1];

				Point p = new Point(x + offsetX, y + offsetY);
				if (isOutOfRange(p)) {
					ret = false;
					break;
				}

				if (0 != table[p.y][p.x]) {
					ret = false;
					break;
				}

			}
		} else {
			ret = false;
		}

		return ret;
	}
	
	/**
	 * 指定座標が配列の範囲内かチェック
	 * ，範囲外の場合はtrue
	 * @param p 座標
	 * @return 範囲外の場合true、　範囲内ならばfalse
	 */
	private boolean isOutOfRange(Point p){
		if ((p.x < 0)
			|| (p.x >= table[0].length)
			|| (p.y < 0)
			|| (p.y >= table.length)) {
			return true;
		}else{
			return false;
		}
	}

	// テーブルにブロックを設定する
	public void setMino(Mino current) {
		int type = current.getType();
		int x = current.getX();
		int y = current.getY();
		int[][] info = current.getInfo();

		for (int cnt = 0; cnt < info.length; cnt++) {
			int offsetX = info[cnt][0];
			int offsetY = info[cnt][1];
			table[y + offsetY][x + offsetX] = type;
		}

		table[y][x] = type;
	}

	// テーブルのブロックを消す
	public void delMino(Mino current) {
		int type = 0;
		int x = current.getX();
		int y = current.getY();
		int[][] info = current.getInfo();

		for (int cnt = 0; cnt < info.length; cnt++) {
			int offsetX = info[cnt][0];
			int offsetY = info[cnt][1];
			table[y + offsetY][x + offsetX] = type;
		}

		table[y][x] = type;

	}
	/**
	 * テーブルのミノを下に移動させる
	 * @param current 移動させるミノ
	 * @return 移動成功 true
	 *         移動失敗 false
	 */
	public boolean moveDown(Mino current){
		int x = current.getX();
		int y = current.getY();
		// Erasing first keeps the piece's own cells from counting as occupied in isSetMino; both
		// branches redraw it, so the piece is on the table again when the method returns.
		delMino(current);
		if (isSetMino(current, x, y + 1)) {
			current.setCenter(x, y + 1);
			setMino(current);
			return true;
		} else {
			Debug.println("下に設置中");
			setMino(current);
			return false;
		}
	}
	/**
	 * テーブルのミノを右へ移動させる
	 * @param current 移動させるミノ
	 * @return 移動成功 true
	 *         移動失敗 false
	 */
	public boolean moveRight(Mino current){
		int x = current.getX();
		int y = current.getY();

		delMino(current);
		if (isSetMino(current, x + 1, y)) {
			current.setCenter(x + 1, y);
			setMino(current);
			return true;
		} else {
			setMino(current);
			return false;
		}
	}
	/**
	 * テーブルのミノを左へ移動させる
	 * @param current 移動させるミノ
	 * @return 移動成功 true
	 *         移動失敗 false
	 */
	public boolean moveLeft(Mino current){
		int x = current.getX();
		int y = current.getY();
		
		delMino(current);
		if (isSetMino(current, x - 1, y)) {
			current.setCenter(x - 1, y);
			setMino(current);
			return true;
		} else {
			setMino(current);
			return false;
		}
		
	}
	
	/**
	 * 回転のチェックをする<br>
	 * 設置できた場合はtmpMinoの基準座標を移動先に設定
	 * @param tmpMino 回転済みのミノ
	 * @param dr 回転方向
	 * @return 設置できた場合true
	 */
	public boolean isSetRotateMino(Mino tmpMino, int dr){
		boolean ret = false;
		
		int type = tmpMino.getType();
		
		//回転前の状態
		int turn;
		// The piece arrives already rotated, so the state before the turn is recovered by undoing
		// dr: after a right turn into state 0, turn = (0 - 1 + 4) % 4 = 3.
		if(1 == dr){
			turn = (tmpMino.getState() - 1 + 4) % 4;
		}else{
			turn = (tmpMino.getState() + 1) % 4;
		}

		//回転して設置できるか調べる
		for(int i = 1; i <= 5; i++){

			// Tries up to five candidate shifts from RotateRule for this type, prior state and
			// direction, and keeps the first that fits; a base cell out of range ends the search
			// with false without trying the later candidates.
			Point p = RotateRule.moveDirection(i, type, turn, dr);
			
			Debug.print("(" + p.x + "," + p.y + ")");
			
			Point center = new Point(tmpMino.getX() + p.x, tmpMino.getY() + p.y);
			
			//配列外確認
			if (isOutOfRange(center)) {
				Debug.print("領域外");
				ret = false;
				break;
			}
			
			ret = isSetMino(tmpMino, center.x, center.y);
			if(ret){//うまくセットできたので、移動先の決定
				tmpMino.setCenter(center.x, center.y);
				break;
			}
			
		}
		Debug.println("");
		return ret;
	}
	
	
	
	
	/*-----------------
	 * 回転
	 *-----------------*/
	/**
	 * 回転をする
	 * @param current
	 * @param dr 回転方向
	 * @return 回転が成功 true 回転失敗 false
	 */
	public boolean rotate(Mino current, int dr) {
		if ( (1 != dr) && (-1 != dr) ) {
			return false; //回転定数でない値をとったときはエラー
		}
		
		delMino(current);
		
		// The rotation is tried on a clone, so current keeps its offsets and state when no
		// position fits; the piece was erased first so it does not block its own rotation.
		Mino tmpMino = current.clone();
		boolean ret = tmpMino.rotateInfo(dr);
		if(!ret){
			setMino(current);
			return false;
		}
		
		//回転して設置できるか調べる
		ret = isSetRotateMino(tmpMino, dr);
		if(!ret){
			//回転中の位置に設置できなかったので、抜ける
			setMino(current);
			return false;
		}else{
			//回転中の位置に設置できたので、状態を保存
			current.setCenter(tmpMino.getX(), tmpMino.getY());
			// current takes over the clone's offset array itself; the clone is not used
			// afterwards.
			current.setInfo(tmpMino.getInfo());
			current.setState(tmpMino.getState());
		}
		setMino(current);
		return true;

	}
	
	/*-----------------
	 * ラインが揃ったとき
	 *-----------------*/
	
	/**
	 * 一列のブロック消す
	 * @param y
	 */
	private void delLine(int y){
		for(int i = L; i <= R; i++){
			// 8 rather than 0 is written so that pack can tell which rows to remove.
			table[y][i] = 8;
		}		
	}
	/**
	 * ラインが揃っているかどうかチェック
	 * @param y
	 * @return
	 */
	private boolean isDelLine(int y){
		boolean ret = true;
		//空白があれば揃っていない
		for(int i = L; i <= R; i++){
			if(table[y][i] == 0){
				ret = false;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * ラインが揃っているかチェックし
	 * ブロックのリストに対して
	 * ラインを消す
	 * 
	 * @param mino ブロックリスト
	 * @return 1ライン以上消えた true<br>
	 * 		   1ライン未満消した　false
	 */
	public boolean delMultiLine(Mino mino) {
		boolean ret = false;
		
		int[][] info = mino.getInfo();
		int y = mino.getY();

		// Only rows touched by this piece are checked: the base row and each offset's row, so a
		// horizontal type 1 checks one row four times. A row already filled with 8 has no 0 and
		// still counts as full, so it is simply marked again.
		int delY = y;
		if(isDelLine(delY)){
			ret = true;
			delLine(delY);
		}

		for (int cnt = 0; cnt < info.length; cnt++) {
			delY = y + info[cnt][1];
			if(isDelLine(delY)){
				ret = true;
				delLine(delY);
			}
		}
		
		return ret;
	}
	
	
	/*---------------------
	 * pack
	 *--------------------*/
	public void pack(){
		boolean isPacked = false;
		int packLineNum = 0;

		//最下段を調べる
		final int CHECK_X = 1;
		// Only column 1 is inspected, which relies on delLine marking whole rows; the row just
		// above the floor is checked before the loop climbs upward.
		if(8 == table[table.length - 1 - 1][CHECK_X]){
			packLineNum = 1;
			isPacked = true;
		}

		// Each unmarked row above a marked one moves down by the number of marked rows found so
		// far; e.g. if only row 21 is marked, row 20 is copied to 21, row 19 to 20, and so on up
		// to row 0.
		for(int y = table.length - 1 - 2; y >= 0; y--){
			if(8 == table[y][CHECK_X]){
				packLineNum++;
				isPacked = true;
			}else{
				if(isPacked){
					for(int i = 1; i < table[y].length - 1; i++){
						table[y + packLineNum][i] = table[y][i];
					}
				}
			}
		}
		
		//packLineNum分、上を空ける
		for(int y = 0; y < packLineNum; y++){
			for(int i = L; i <= R; i++){
				table[y][i] = 0;
			}
		}
	}
	
	
	

	
	/*--------------------------------
	 *evaluateのための関数
	 *--------------------------------*/
	
	public Mino [] getPuttableMino(Mino current) {
		ArrayList<Mino> puttableMino = new ArrayList<Mino>();
		

		int topY = current.getY();
		// The piece is erased so it does not block its own candidates, and it is redrawn before
		// returning.
		delMino(current);
		
		//ボトムのyを求める
		int bottomY = table.length - 1;
		// Scans each row from the floor index up to the piece's current row; row 22 never
		// qualifies because its base cell is floor.
		for(int y = bottomY; y >= topY; y--){
			
			//回転
			Mino tmp = current.clone();
			// Four left turns cover all orientations. Type 2 refuses rotateInfo, so its placements
			// are added four times. For type 1 the base shift made by rotateInfo is overridden by
			// setCenter on the added copy.
			for (int i = 0; i < 4; i++) {
				//現在のyをみる
				//片側の壁から、すべての位置に移動させる
				for (int x = L; x <= R; x++) {
					//うまく設置できたら加える
					if (isSetMino(tmp, x, y) && !isSetMino(tmp, x, y+1)) {
						Mino addMino = tmp.clone();
						addMino.setCenter(x, y);
						puttableMino.add(addMino);
					}
				}
				//tmpを回転させる
				tmp.rotateInfo(-1);
			}
		}

		//currentを復元
		setMino(current);
		Mino [] minos = puttableMino.toArray(new Mino[puttableMino.size()]);
		return minos;
	}// getPuttableMino(); End

	public int getEvalValue(Mino mino) {
			int point = 0;
			Block[] blocks = mino.getBlocks();

			//一番下のブロックのYの点
			int bottomY = 0;
			for (int i = 0; i < blocks.length; i++) {
				int y = blocks[i].getY();
				if (bottomY < y) {
					bottomY = y;
				}
			}
			//一番下のブロック座標はポイント
			point += bottomY;
			

			// Each block loses 1 if the cell below is empty and gains 5 otherwise, plus 1 per
			// occupied side neighbour; the piece's own cells count only if it is drawn on the
			// table. E.g. type 2 resting on the floor of an empty field away from the walls, not
			// drawn, scores 21 + 5 + 5 - 1 - 1 = 29.
			for (int i = 0; i < blocks.length; i++) {
				int x = blocks[i].getX();
				int y = blocks[i].getY();
				
				//その下が空白の場合は
				//ポイントを減らす
				if (table[y + 1][x] == 0) {
					point--;
				}else{
					//下が埋まっている場合はポイントを増やす
					point += 5;
				}
				//右が埋まっているか
				if (table[y][x + 1] != 0) {
					point ++;
				}
				//左が埋まっているか
				if (table[y][x - 1] != 0) {
					point++;
				}
			}
			
			
			return point;
	}
}
