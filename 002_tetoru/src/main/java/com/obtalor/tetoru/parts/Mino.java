/*
 * Describes one falling piece as a center cell, held by the parent class, plus three offsets from
 * that center copied from a static shape table indexed by type. Rotation turns the offsets a
 * quarter turn, steps a 0–3 state counter and, for type 1, shifts the center. Table clones a piece
 * and rotates the clone. If the clone fits, Table copies its center, offsets and state back.
 */
package com.obtalor.tetoru.parts;

public class Mino extends Block implements Cloneable{
	//回転方向
	public static final int R_NO = 0;
	public static final int R_RIGHT = 1;
	public static final int R_LEFT = -1;

	//ブロック情報の種類数
	private static final int MINO_TBL_NUM = 8;
	//各ブロックに必要な情報個数(中心以外のブロックの数)
	private static final int MINO_INFO_NUM = 3;
	//ブロックの形
	private static int[][][] infoTbl = new int[MINO_TBL_NUM][MINO_INFO_NUM][2];
	//空白要
	private static int[][] info_ = new int[][]{
		{0, 0},{0, 0},{0, 0}
	};
	//Iミノ
	private static int[][] infoI = new int[][]{
	    { 1, 0 },
	    { -2, 0 },
	    { -1, 0 }
	};
	//Oミノ
	private static int[][] infoO = new int[][]{
	    { 0, -1 },
	    { -1, -1 },
	    { -1, 0 } ,
	};
	//Tミノ
	private static int[][] infoT = new int[][]{
			{ 0, -1 },
		    { 1, 0 },
		    { -1, 0 } ,
	};
	//Sミノ
	private static int[][] infoS = new int[][]{
			{ 0, -1 },
		    { 1, -1 },
		    { -1, 0 } ,
	};
	//Zミノ
	private static int[][] infoZ = new int[][]{
			{ 0, -1 },
		    { 1, 0 },
		    { -1, -1 } ,
	};
	//Jミノ
	private static int[][] infoJ = new int[][]{
		    { 1, 0 },
		    { -1, 0 },
		    { -1, -1 },
	};
	//Lミノ
	private static int[][] infoL = new int[][]{
		    { 1, 0 },
		    { -1, 0 },
		    { 1, -1 },
	};

	//ブロック情報 中心からの相対座標(中心の座標は持たない)
	private int[][] info = new int[3][2];
	//回転状態を記憶する。
	private int state;

    static{
    	// The row index is the type passed to the constructor, so only types 0 to 7 are valid, and
    	// type 0 has all offsets zero.
    	infoTbl[0] = info_;
    	infoTbl[1] = infoI;
    	infoTbl[2] = infoO;
    	infoTbl[3] = infoT;
    	infoTbl[4] = infoS;
    	infoTbl[5] = infoZ;
    	infoTbl[6] = infoJ;
    	infoTbl[7] = infoL;
    }

	Mino (int type){
		this(type, 0, 0);
	}

	Mino (int type, int x, int y){
		//親クラスにBlockとして作るコンストラクターを呼び出す。
		super(type, x, y);
		//ブロック情報を取得
		for(int cnt = 0; cnt < info.length; cnt++){
			// Values are copied rather than the row being shared, so rotating this piece never
			// changes the static shape.
			info[cnt][0] = infoTbl[type][cnt][0];
			info[cnt][1] = infoTbl[type][cnt][1];
		}
	}

	public int[][] getInfo(){
		return info;
	}

	public void setInfo(int[][] info){
		// Stores the given array itself, and Table.rotate passes the rotated clone's array here.
		this.info = info;
	}

	/**
	 * 中心を設定する。
	 * @param x
	 * @param y
	 */
	public void setCenter(int x, int y){
		setX(x);
		setY(y);
	}

	/**
	 *クローン<br/>
	 * ミノ回転を仮に試すためにこのミノのコピーをインスタンス化する。
	 */
	@Override
	public Mino clone(){
		try{
			Mino clone = (Mino)super.clone();
			//回転情報のクローンを作成
			clone.info = new int[MINO_INFO_NUM][2];
			for (int cnt = 0; cnt < info.length; cnt++){
				clone.info[cnt][0] = info[cnt][0];
				clone.info[cnt][1] = info[cnt][1];
			}
			return clone;
		}catch(CloneNotSupportedException e){
			return null;
		}
	}

	void setState(int state){
		this.state = state;
	}

	int getState(){
		return state;
	}

	public boolean rotateInfo(int dr){
		int x, y;

		if((1 != dr) && (-1 != dr)){
			return false;
		}

		//Oミノは回転させない。
		if(2 == getType()){
			return false;
		}

		//ブロック情報を回転させる。
		for(int cnt = 0; cnt < MINO_INFO_NUM; cnt++){
			x = info[cnt][0];
			y = info[cnt][1];
			if(1 == dr){
				// A right turn maps (x,y) to (-y,x). With rows growing downward, offset (1,0)
				// becomes (0,1). A left turn is the inverse.
				info[cnt][0] = -y;
				info[cnt][1] = x;
			}else{
				info[cnt][0] = y;
				info[cnt][1] = -x;
			}
		}

		//stateを動かす。
		if(1 == dr){
			// Example: from state 3, a right turn gives (3+1)%4 = 0. From state 0, a left turn
			// gives (0-1+4)%4 = 3.
			state = (state + 1)  % 4;
		}else{
			//状態が0未満にならないようにするため。
			state = (state - 1 + 4) % 4;
		}

		//Iミノは回転後の状態に応じて中心座標を補正する。
		if(1 == getType()){
			// Type 1 shifts its center one cell per turn, chosen by the new state. Each left-turn
			// shift undoes the right-turn shift that led into the same starting state.
			if(1 == dr){
				switch(state){
					case 0:
						setX(getX() + 1);
						break;
					case 1:
						setY(getY() + 1);
						Debug.println("first");
						break;
					case 2:
						setX(getX() - 1);
						break;
					case 3:
						setY(getY() - 1);
						break;
				}
			}else{
				switch(state){
					case 0:
						setY(getY() - 1);
						break;
					case 1:
						setX(getX() + 1);
						break;
					case 2:
						setY(getY() + 1);
						break;
					case 3:
						setX(getX() - 1);
						break;
				}
			}
		}

		return true;
	}

}
