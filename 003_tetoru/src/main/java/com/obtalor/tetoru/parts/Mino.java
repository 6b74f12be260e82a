/*
 * Represents one falling piece as a base cell (the inherited X/Y) plus three cell offsets, copied
 * per instance from a static shape table indexed by type. rotateInfo turns those offsets a quarter
 * turn and tracks a rotation state 0–3; for type 1 only, it also shifts the base cell. Table
 * rotates a clone and copies its center, offsets and state back only when the result fits.
 */
package com.obtalor.tetoru.parts;

/**
 * Minoクラスの状態を管理<br>
 * 不変量の参照、自身の状態の保持、回転をしたときの情報の保持
 */
public class Mino extends Block implements Cloneable {
	/*-----------------------------------
	 * 状態定義
	 *-----------------------------------*/
	/** 回転無し */
	public final static int R_NO = 0;
	/** 右回転 */
	public final static int R_RIGHT = 1;
	/** 左回転 */
	public final static int R_LEFT = -1;

	/** MinoのDataTable数 */
	private final static int MINO_TBL_NUM = 8;
	/** Minoの基準座標以外のブロック数 */
	private final static int MINO_INFO_NUM = 3;
	
	/** 座標データのリスト */
	private static int [][][] infoTbl = new int[MINO_TBL_NUM][MINO_INFO_NUM][2];
	/** 基準座標を中心とした座標データ Type 0 */
	private static int[][] info_ = { { 0, 0 }, { 0, 0 }, { 0, 0 } };
	/** 基準座標を中心とした座標データ Type 1 */
	private static int[][] infoI = { { 1, 0 }, { -2, 0 }, { -1, 0 } };
	/** 基準座標を中心とした座標データ Type 2 */
	private static int[][] infoO = { { 0, -1 }, { -1, -1 }, { -1, 0 } };
	/** 基準座標を中心とした座標データ Type 3 */
	private static int[][] infoT = { { 0, -1 }, { 1, 0 }, { -1, 0 } };
	/** 基準座標を中心とした座標データ Type 4 */
	private static int[][] infoS = { { 0, -1 }, { 1, -1 }, { -1, 0 } };
	/** 基準座標を中心とした座標データ Type 5 */
	private static int[][] infoZ = { { 0, -1 }, { 1, 0 }, { -1, -1 } };
	/** 基準座標を中心とした座標データ Type 6 */
	private static int[][] infoJ = { { 1, 0 }, { -1, 0 }, { -1, -1 } };
	/** 基準座標を中心とした座標データ Type 7 */
	private static int[][] infoL = { { 1, 0 }, { -1, 0 }, { 1, -1 } };

	/*-----------------------------------
	 * 静的な参照変数
	 *-----------------------------------*/
	static{
		infoTbl[0] = info_;
		infoTbl[1] = infoI;
		infoTbl[2] = infoO;
		infoTbl[3] = infoT;
		infoTbl[4] = infoS;
		infoTbl[5] = infoZ;
		infoTbl[6] = infoJ;
		infoTbl[7] = infoL;
	}
	/*-----------------------------------
	 * 変数
	 *-----------------------------------*/
	/** 基準座標を中心とした新しいブロックのデータ */
	private int[][] info = new int[MINO_INFO_NUM][2];
	/** 回転状態（0〜3） */
	private int state;

	// コンストラクタ
	Mino(int type) {
		this(type, 0, 0);
	}

	public Mino(int type, int x, int y) {
		super(type, x, y);
		// Values are copied rather than row references, because rotateInfo changes info in place
		// and would otherwise alter the shared shape of every later piece of this type; a type
		// outside 0–7 throws ArrayIndexOutOfBoundsException.
		for (int cnt = 0; cnt < info.length; cnt++) {
			info[cnt][0] = infoTbl[type][cnt][0];
			info[cnt][1] = infoTbl[type][cnt][1];
		}
	}

	/**
	 * 基準座標以外のブロックの座標の配列を<br>
	 * XY方式で取得
	 * @return 座標の配列
	 */
	public int[][] getInfo() {
		return info;
	}

	/**
	 * 基準座標以外のブロックの座標の配列を<br>
	 * XY方式でセット
	 * @param info 設定したい座標の配列
	 */
	public void setInfo(int[][] info) {
		// Stores the given array itself, so later rotations of this Mino write into it.
		this.info = info;
	}

	/**
	 * 基準座標を設定する
	 * @param x x座標
	 * @param y y座標
	 */
	public void setCenter(int x, int y) {
		super.setX(x);
		super.setY(y);
	}

	/**
	 * Minoのクローンを作成
	 * @return MinoのClone
	 */
	@Override
	public Mino clone() {
		Mino cloned;
		try {
			cloned = (Mino) super.clone();
			// super.clone() copies only the info reference; a fresh array lets the clone be
			// rotated without touching this Mino's offsets.
			cloned.info = new int[MINO_INFO_NUM][2];
			for (int cnt = 0; cnt < info.length; cnt++) {
				cloned.info[cnt][0] = info[cnt][0];
				cloned.info[cnt][1] = info[cnt][1];
			}
		} catch (CloneNotSupportedException e) {
			return null;
		}
		return cloned;
	}

	/**
	 * 回転状態をセット
	 * @param state 回転後の状態
	 */
	void setState(int state) {
		this.state = state;
	}
	int getState(){
		return this.state;
	}
	
	public boolean rotateInfo(int dr){
		if( (R_RIGHT != dr) && (R_LEFT != dr) ){
			return false;//存在しない回転なので、エラー
		}
		if(2 == super.getType()){
			return false; //Tetromino Oは回転しないのでエラー
		}
		
		// Quarter turn with y growing downward: right maps (x, y) to (-y, x), left maps it to (y,
		// -x); e.g. type 3's offset (0, -1) becomes (1, 0) turning right and (-1, 0) turning left.
		for (int cnt = 0; cnt < MINO_INFO_NUM; cnt++) {
			int x = info[cnt][0];
			int y = info[cnt][1];
			if (R_RIGHT == dr) {
				info[cnt][0] = -y;
				info[cnt][1] = x;
			} else {
				info[cnt][0] = y;
				info[cnt][1] = -x;
			}
		}
		
		if (R_RIGHT == dr) {
			state = (state + 1) % 4;
		} else {
			// Adding 4 keeps the result non-negative, since Java's % keeps the dividend's sign:
			// from state 0 a left turn gives (0 - 1 + 4) % 4 = 3.
			state = (state - 1 + 4) % 4;
		}

		// Tetromino Iは回転に合わせて基準座標をずらす
		if (1 == this.getType()) {
			if (R_RIGHT == dr) {
				switch (state) {
					case 0:
						this.setX(this.getX() + 1);
						break;
					case 1:
						this.setY(this.getY() + 1);
						Debug.println("first");
						break;
					case 2:
						this.setX(this.getX() - 1);
						break;
					case 3:
						this.setY(this.getY() - 1);
						break;
					default:
						break;
				}
			} else {
				switch (state) {
					case 0:
						this.setY(this.getY() - 1);
						break;
					case 1:
						this.setX(this.getX() + 1);
						break;
					case 2:
						this.setY(this.getY() + 1);
						break;
					case 3:
						this.setX(this.getX() - 1);
						break;
					default:
						break;
				}
			}
		}
		return true;
	}

	/**
	 * Block 0 is the base cell and blocks 1–3 add each offset to it; e.g. type 3 at (5, 2) yields
	 * (5, 2), (5, 1), (6, 2), (4, 2).
	 */
	public Block[] getBlocks() {
		Block[] blocks = new Block[4];
		blocks[0] = new Block(this.getType(), this.getX(),
				this.getY());

		for (int cnt = 0; cnt < info.length; cnt++) {
			int x = this.getX() + info[cnt][0];
			int y = this.getY() + info[cnt][1];
			blocks[1 + cnt] = new Block(this.getType(), x, y);
		}
		return blocks;
	}

	public boolean equals(Mino m) {
		if (this.getX() == m.getX() && this.getY() == m.getY()
				&& this.getType() == m.getType() && state == m.state) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// State 0 adds no term; e.g. type 1 at (5, 2) in state 0 gives ((17*31+1)*31+5)*31+2 =
		// 507565.
		int result = 17;
		result = 31 * result + this.getType();
		result = 31 * result + this.getX();
		result = 31 * result + this.getY();
		result = (0 == this.getState()) ? result : (31 * result + this
				.getState());

		return result;
	}

	@Override
	public String toString(){
		return new StringBuilder("(")
			.append(this.getX())
			.append(",")
			.append(this.getY())
			.append(",")
			.append(this.getType())
			.append(",")
			.append(this.getState())
			.append(")")
			.toString();
	}
}
