/*
 * Keeps the playing field as a grid of cell codes and moves, rotates, locks and clears pieces on
 * it. A cell holds 0 for empty, 9 for wall or floor, 8 for a row marked for clearing, and
 * otherwise the type of the piece occupying it. Each move and rotation erases the piece, tests the
 * target with isSetMino, then redraws the piece at either the new or the old place, so the piece
 * never collides with itself. delMultiLine marks full rows and pack closes the gaps they leave.
 */
package com.obtalor.tetoru.parts;

import java.awt.Point;

public class Table {
	//横幅:(左端,ブロック,ブロック,・・・,誤差,右端)
	private static final int WIDTH = 12;
	//縦幅:(ブロック,・・・,ブロック,誤差)
	private static final int HEIGHT = 21;
	//テーブル上部の余白行数
	public static final int OFFSET = 2;

	//枠の分余裕を持たせる。
	private int[][] table = new int[HEIGHT + OFFSET][WIDTH];
	/**
	 * These are the first and last playable columns, and columns 0 and 11 are wall.
	 */
	private static final int L = 1;
	private static final int R = 10;
	//遊技用テーブルの新規ミノの余白の始めx座標
	private static final int START_X = 5;
	//遊技用テーブルの新規ミノの余白の始めy座標
	private static final int START_Y = 2;

	private NextTable nextTable;

	public Table(){
		nextTable = new NextTable();

		for(int y = 0; y < table.length; y++){
			// The last row, index 22, is entirely floor.
			if((table.length - 1) == y){
				//床
				for(int x = 0; x < table[y].length; x++){
					table[y][x] = 9;
				}
			}else{
				//両端を壁にする。
				for(int x = 0; x < table[y].length; x++){
					if((L <= x) && (R >= x)){
						table[y][x] = 0;
					}else{
						table[y][x] = 9;
					}

				}
			}
		}
	}

	public String toString(){
		StringBuilder builder = new StringBuilder();

		//frameの分は取り除く
		for(int i = 2; i < table.length; i++){
			//縦
			for(int block: table[i]){
				//横
				builder.append(block);
			}
			//折り返し
			builder.append(System.getProperty("line.separator"));
		}

		return builder.toString();
	}

	public String toStringNext(){
		return nextTable.toString();
	}

	/**
	 * 次のミノテーブルを読み込み、最上部(初期のy座標2)にミノを設置する。<br/>
	 * @return
	 */
	public Mino initMino(){
		// The type comes from the next-piece table, and the spawn center is column 5, row 2.
		int type = nextTable.getNextType();
		int x= START_X;
		int y = START_Y;
		return new Mino(type, x, y);
	}

	/**
	 * 指定座標にミノを設置可能か判定する<br/>
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isSetMino(Mino current, int x, int y){
		int[][] info = current.getInfo();
		boolean ret = true;


		//設置元
		if(0 != table[y][x]){
			ret = false;
			return ret;
		}

		//周囲を調べる
		for(int cnt = 0; cnt < info.length; cnt++){
			int offsetX = info[cnt][0];
			int offsetY = info[cnt][1];

			Point p = new Point(x + offsetX, y + offsetY);

			//範囲外か
			if(true == isOutOfRange(p)){
				ret = false;
				break;
			}

			if(0 != table[p.y][p.x]){
				ret = false;
				break;
			}
		}

		return ret;
	}

	private boolean isOutOfRange(Point p){
		boolean ret = false;

		//X座標
		if((0 > p.x) || (p.x >= table[0].length)){
			ret = true;
			return ret;
		}
		//Y座標
		if((0 > p.y) || (p.y >= table.length)){
			ret = true;
			return ret;
		}

		return ret;
	}

	/**
	 * ミノを設置する<br/>
	 * @param current
	 */
	public void setMino(Mino current){
		int type = current.getType();
		int x = current.getX();
		int y = current.getY();

		//情報を取得
		int[][] info = current.getInfo();

		//ブロックの内容物を埋める
		for(int cnt = 0; cnt < info.length; cnt++){
			int offsetX = info[cnt][0];
			int offsetY = info[cnt][1];
			// Offsets are added without bounds checks, so the piece must already have passed
			// isSetMino at this center.
			table[y + offsetY][x + offsetX] = type;
		}

		//回転中心
		table[y][x] = type;

	}

	/**
	 * テーブルから指定ミノを消す。<br/>
	 * @param current
	 */
	public void delMino(Mino current){
		int type = 0;
		int x = current.getX();
		int y = current.getY();
		//情報を取得
		int[][] info = current.getInfo();

		//ブロックの範囲を消す。
		for(int cnt = 0; cnt < info.length; cnt++){
			int offsetX = info[cnt][0];
			int offsetY = info[cnt][1];
			table[y + offsetY][x + offsetX] = type;
		}

		//回転中心
		table[y][x] = type;

	}

	/**
	 * 現在進行状態のミノを下に移動させる。<br/>
	 * @param current
	 */
	public boolean moveDown(Mino current){
	    int x = current.getX();
		int y = current.getY();

		//現在ミノを判定しないよう、現在値を削除する。
		delMino(current);

		//下への移動ができるかをここで判定をする。移動できない場合、元の位置に設置する。
		if(!isSetMino(current, x, y+1)){
			Debug.println("下に設置中");
			setMino(current);
			//設置不可
			return false;
		}
		//落下可能
		current.setCenter(x, y+1);
		setMino(current);
		return true;
	}


	/**
	 * 現在ミノを右に動かす。<br/>
	 * @return
	 */
	public boolean moveRight(Mino current){
		int x = current.getX();
		int y = current.getY();

		//現在ミノを判定しないよう、現在値を削除する。
		delMino(current);

		//右にミノが動かせるか判定し動かせなければ動かす動作を行わない。
		if(!isSetMino(current, x+1, y)){
			setMino(current);
			//設置不可
			return false;
		}
		//移動可能
		current.setCenter(x+1, y);
		setMino(current);
		return true;
	}

	/**
	 * 現在ミノを左に動かす。<br/>
	 * @return
	 */
	public boolean moveLeft(Mino current){
		int x = current.getX();
		int y = current.getY();

		//現在ミノを判定しないよう、現在値を削除する。
		delMino(current);

		//左にミノが動かせるか判定し動かせなければ動かす動作を行わない。
		if(!isSetMino(current, x-1, y)){
			setMino(current);
			return false;
		}
		//移動可能
		current.setCenter(x-1, y);
		setMino(current);
		return true;
	}

	/**
	 * 回転後にミノが設置可能か判定する。<br/>
	 * @param tmpMino
	 * @return
	 */
	boolean isSetRotateMino(Mino tmpMino, int dr){
		boolean ret = false;

		//現在の座標を基準に回転をシミュレートする。
		int type = tmpMino.getType();
		//回転前の状態を求める
		int turn = (1 == dr) ? ((tmpMino.getState() - 1 + 4) % 4) : ((tmpMino.getState() + 1) % 4);
		int i = 1;
		// Up to five candidate shifts from RotateRule are tried in order, and the first that fits
		// becomes the clone's center. A shifted center outside the grid ends the search with
		// false.
		for(i = 1; i <= 5; i++){
			//座標を得る
			Point p = RotateRule.moveDirection(i, type, turn, dr);
			Debug.print(new StringBuilder("(").append(p.x).append(",").append(p.y).append(")").toString());
			//仮移動した後の座標
			Point center = new Point(tmpMino.getX() + p.x, tmpMino.getY() + p.y);

			//範囲外か
			if(isOutOfRange(center)){
				Debug.print("領域外");
				ret = false;
				break;
			}

			ret = isSetMino(tmpMino, center.x, center.y);
			if(false == ret){
				continue;
			}else{
				tmpMino.setCenter(center.x, center.y);
				break;
			}
		}

		Debug.println("");

		return ret;
	}

	public boolean rotate(Mino current, int dr){

		//入力チェック
		if((1 != dr) && (-1 != dr)){
			return false;
		}

		//現在ミノを判定しないよう、現在値を削除する。
		delMino(current);

		//クローン
		Mino tmpMino = current.clone();

		//回転情報を一時回転させる。
		boolean ret = tmpMino.rotateInfo(dr);
		if(false == ret){
			//回転不能
			setMino(current);
			return false;
		}
		//仮回転ミノが設置可能か判定する。
		ret = isSetRotateMino(tmpMino, dr);
		if(false == ret){
			//回転場所に設置不能
			setMino(current);
			return false;
		}

		//回転可能
		current.setCenter(tmpMino.getX(), tmpMino.getY());
		current.setInfo(tmpMino.getInfo());
		current.setState(tmpMino.getState());

		setMino(current);

		return ret;
	}

	private void delLine(int y){
		//消すラインに消滅ブロックを置く。
		for(int i = L; i <= R; i++){
			// The value 8 marks the row for pack, and the walls in columns 0 and 11 are left
			// alone.
			table[y][i] = 8;
		}
	}

	/**
	 * 指定されたyラインのブロックがすべて設置されているか判定する<br/>
	 * @param y
	 * @return
	 */
	private boolean isDelLine(int y){
		boolean ret = true;
		//全列検索
		for(int i = L; i <= R; i++){
			if(table[y][i] == 0){
				ret = false;
				break;
			}
		}

		return ret;
	}

	/**
	 * 複数ラインを削除する<br/>
	 * @param mino
	 * @return
	 */
	public boolean delMultiLine(Mino mino){
		boolean ret = false;
		int[][] info = mino.getInfo();
		int y = mino.getY();
		int delY = y;

		// Only rows holding the center or one of the three blocks are tested. A row tested twice
		// is simply marked again.
		if(true == isDelLine(delY)){
			ret = true;
			delLine(delY);
		}

		//ミノの各ブロックの行についても同じ処理を行う。
		for(int cnt = 0; cnt < info.length; cnt++){
			delY = y+ info[cnt][1];
			if(true == isDelLine(delY)){
				ret = true;
				delLine(delY);
			}
		}

		return ret;
	}

	public void pack(){
		int packLineNum = 0;
		final int CHECK_X = L;

		//床の上の行をチェック
		if(8 == table[table.length - 2][CHECK_X]){
			packLineNum = 1;
		}

		//ライン転送
		for(int y = table.length - 3; y >= 0; y--){
			//消滅ラインか
			if(8 == table[y][CHECK_X]){
				packLineNum++;
			}else{
				if(0 == packLineNum){
					continue;
				}
				//1列単位の転送
				for(int i = 1; i < table[y].length - 1; i++){
					table[y + packLineNum][i] = table[y][i];
				}
			}
		}

		//空白ラインを埋める。
		for(int y = 0; y < packLineNum; y++){
			for(int i = L; i <= R; i++){
				table[y][i] = 0;
			}
		}
	}
}
