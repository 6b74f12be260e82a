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
		// Reading consumes the input, so each key press is returned once.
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
			case KeyEvent.VK_DOWN   : inputType = 1; break;
			case KeyEvent.VK_RIGHT  : inputType = 2; break;
			case KeyEvent.VK_LEFT   : inputType = 3; break;
			// Z and SPACE both give 4.
			case KeyEvent.VK_Z      :
			case KeyEvent.VK_SPACE  : inputType = 4; break;
			case KeyEvent.VK_X      : inputType = 5; break;
			case KeyEvent.VK_ENTER  : inputType = 9; break;
		// Any other key clears a pending unread operation.
		default: inputType = 0; break;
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
		// 9 is set by ENTER; other operations read while waiting are dropped.
		while(9 != retOperate){
			// 無関係操作は受け取らないけど
			// 0:NO !=0でも問題は起きない…はず
			// 入力待ち
			try {Thread.sleep(20);} catch (InterruptedException e) {e.printStackTrace();}

			retOperate = readOperate();
		}

		return ret;
	}
}
