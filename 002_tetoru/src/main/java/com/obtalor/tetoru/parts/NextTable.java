/*
 * Draws the type of the next piece at random and renders it as a 5 by 4 grid of digits.
 * getNextType hands out the held type and draws a fresh one at once, so toString called before it
 * shows the type that call will return.
 */
package com.obtalor.tetoru.parts;

import java.util.Random;

public class NextTable {
	//横幅
	private static final int WIDTH = 5;
	//縦幅
	private static final int HEIGHT = 4;
	//ミノの中心のx座標
	private static final int CENTER_X = 2;
	//ミノの中心のy座標
	private static final int CENTER_Y = 2;
	//ミノの種類数(1〜7)
	private static final int TYPE_NUM = 7;

	private Random random = new Random();
	//次に出すミノの種類
	private int nextType;

	public NextTable(){
		nextType = drawType();
	}

	/**
	 * 次のミノの種類を返し、その次の種類を引いておく。<br/>
	 * @return
	 */
	public int getNextType(){
		int type = nextType;
		nextType = drawType();
		return type;
	}

	private int drawType(){
		// nextInt(7) gives 0 to 6, and adding 1 gives types 1 to 7, so 0 (blank) and 9 (wall)
		// never come out.
		return random.nextInt(TYPE_NUM) + 1;
	}

	/**
	 * 次のミノを横5マスの表にする。(0:空白、ミノのマスはその種類の数字)
	 */
	public String toString(){
		int[][] table = new int[HEIGHT][WIDTH];
		Mino mino = new Mino(nextType, CENTER_X, CENTER_Y);
		int[][] info = mino.getInfo();

		//回転中心
		table[mino.getY()][mino.getX()] = nextType;
		//周囲のブロック
		for(int cnt = 0; cnt < info.length; cnt++){
			// Each info entry is an x, y offset from the center at (2, 2). Offsets must stay
			// within -2 to +2 columns and -2 to +1 rows, or the array index fails.
			table[mino.getY() + info[cnt][1]][mino.getX() + info[cnt][0]] = nextType;
		}

		StringBuilder builder = new StringBuilder();
		for(int[] line : table){
			for(int block : line){
				builder.append(block);
			}
			//折り返し
			builder.append(System.getProperty("line.separator"));
		}

		return builder.toString();
	}
}
