/*
 * Turns key presses on the game frame into game operations. After registInputListener attaches it
 * to the frame, keyPressed runs on the AWT event thread and stores the operation for the pressed
 * key. readOperate, called from the game side, returns that operation and resets it to 0, so each
 * press is read at most once and an unread press is overwritten by the next. waitStartSign polls
 * every 20 ms until ENTER has been read.
 */
package com.obtalor.tetoru.sample.frame;

import com.obtalor.tetoru.template.Player;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * フレーム入力プレイヤー
 * （キー入力で、デバイス入力を表現）
 * （キーボードイベントリスナーを利用して、キー入力を受け付ける）
 */
public class MyPlayer extends Player implements KeyListener{
	/**
	 * Shared between the event thread and the game thread; both accessors synchronize on this
	 * player.
	 */
	private int inputType = 0 ;

	/********************************
	 * キー入力リスナーの登録
	 * @param display
	 ********************************/
	public void registInputListener(MyGameFrame display){
		display.addKeyListener(this);
	}

	/********************************
	 * 入力の読み込み（オーバーライド）
	 * @return
	 ********************************/
	@Override
	public synchronized int readOperate(){
		int ret = 0 ;
		ret = inputType;
		inputType = 0;
		return ret;
	}
	@Override
	public synchronized void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();

		/* 入力設定 */
		switch (keyCode) {
			case KeyEvent.VK_DOWN   : inputType = OP_DOWN; break;
			case KeyEvent.VK_RIGHT  : inputType = OP_RIGHT; break;
			case KeyEvent.VK_LEFT   : inputType = OP_LEFT; break;
			// Z and SPACE both rotate right.
			case KeyEvent.VK_Z      :
			case KeyEvent.VK_SPACE  : inputType = OP_ROTATE_RIGHT; break;
			case KeyEvent.VK_X      : inputType = OP_ROTATE_LEFT; break;
			case KeyEvent.VK_ENTER  : inputType = OP_START; break;
		// Any other key stores OP_NO, which replaces an operation not yet read.
		default: inputType = OP_NO; break;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) { }
	@Override
	public void keyTyped(KeyEvent e) { }

	/********************************
	 * スタートサイン
	 * @return
	 ********************************/
	@Override
	public boolean waitStartSign() {
		boolean ret = true;

		/* 値が変わるまでループ */
		int retOperate = 0 ;
		// OP_START is set by ENTER; other operations read while waiting are dropped.
		while(OP_START != retOperate){
			// 無関係操作は受け取らないけど
			// 0:NO !=0でも問題は起きない…はず
			// 入力待ち
			try {Thread.sleep(20);} catch (InterruptedException e) {e.printStackTrace();}

			retOperate = readOperate();
		}

		return ret;
	}
}
