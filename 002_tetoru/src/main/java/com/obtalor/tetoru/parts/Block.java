/*
 * Holds one table cell as a mutable type and an x, y position. The constructor is package-private,
 * so only code in parts can create a Block.
 */
package com.obtalor.tetoru.parts;

/**
 * テーブルの1マス。<br/>
 * 種類(0:空白 1〜7:ミノの種類 9:壁)と、テーブル上の座標(yは下向きに増える)を持つ。
 */
public class Block {
	//ブロックの種類
	private int type;
	//x座標
	private int x;
	//y座標
	private int y;

	Block(int type, int x, int y){
		this.type = type;
		this.x = x;
		this.y = y;
	}

	public int getType(){
		return type;
	}

	public void setType(int type){
		this.type = type;
	}

	public int getX(){
		return x;
	}

	public void setX(int x){
		this.x = x;
	}

	public int getY(){
		return y;
	}

	public void setY(int y){
		this.y = y;
	}

}
