/*
 * Turns single characters typed into a separate input window into game operations and hands them
 * to the game one at a time. The constructor starts a MyConsolePlayerClient thread, which calls
 * writeInputType; that method maps the character through KeyMap and stores the operation.
 * readOperate returns the stored value and resets it to 0, so each input is read at most once and
 * an unread one is overwritten by the next write. Both methods are synchronized on this player
 * because they run on different threads.
 */
package com.obtalor.tetoru.sample.console;

import com.obtalor.tetoru.parts.Debug;
import com.obtalor.tetoru.template.Player;

/**
 * コンソール入力プレイヤー
 * （コンソール入力で、デバイス入力を表現）
 * 入力受付は別スレッドのMyConsolePlayerClientで行う
 */
public class MyConsolePlayer extends Player {
	/********************************
	 * キーコードマップ
	 ********************************/
	private enum KeyMap{
		/**
		 * Any unlisted character maps to CH_NO, meaning no input.
		 */
		CH_DOWN('k'	,OP_DOWN)
		,CH_RIGHT('l'	,OP_RIGHT)
		,CH_LEFT('j'	,OP_LEFT)
		,CH_ROTATE_RIGHT('a',OP_ROTATE_RIGHT)
		,CH_ROTATE_LEFT('s',OP_ROTATE_LEFT)
		,CH_START(' ',OP_START)
		,CH_NO('*'	,OP_NO)
		;

		private char code;
		private int operate;

		private KeyMap(char code, int operate){
			this.code		= code;
			this.operate	= operate;
		}
		/**
		 * Scans the entries in declaration order and returns the first whose code matches; for
		 * example, 'l' gives CH_RIGHT.
		 */
		public static KeyMap getKey(char code){
			for (KeyMap k : values()) {
				if(k.code ==code){ return k; }
			}
			return CH_NO;
		}
		public int getOperate() { return operate; }
	}

	/**
	 * Last operation written by the input thread and not yet read; it is 0 after every read.
	 */
	private int inputType = 0 ;


	/********************************
	 * 生成
	 ********************************/
	MyConsolePlayer(){
		// Constructing a player opens the input window and starts its polling thread at once.
		new Thread(new MyConsolePlayerClient(this)).start();
	}

	/********************************
	 * 入力受付
	 *
	 *   MyConsolePlayerClientの外部バインド用
	 * @param code
	 ********************************/
	synchronized void writeInputType(byte code){
		KeyMap k = KeyMap.getKey((char)code);
		// An unmapped character stores OP_NO, which overwrites any operation not yet read.
		inputType = k.getOperate();
		Debug.println("inputType:" + inputType);
	}

	/********************************
	 * 入力返却（オーバーライド）
	 * @return 操作値
	 ********************************/
	@Override
	public synchronized int readOperate(){
		int ret = 0 ;
		ret = inputType;
		inputType = 0;
		return ret;
	}
	
	/********************************
	 * スタートサイン
	 * @return
	 ********************************/
	@Override
	public boolean waitStartSign() {
		boolean ret = true;

		/* 値が変わるまでループ */
		int retOperate = 0 ;
		// Each readOperate call consumes the pending value, so any other operation typed during
		// the 20 ms polling is discarded rather than kept for the game.
		while(KeyMap.CH_START.getOperate() != retOperate){
			// 無関係操作は受け取らないけど
			// 0:NO !=0でも問題は起きない…はず
			// 入力待ち
			try {Thread.sleep(20);} catch (InterruptedException e) {e.printStackTrace();}

			retOperate = readOperate();
		}

		return ret;
	}

}
