/*
 * Configures the shared game loop for the console sample with FPS 4 and DOWN_RATE 15, and leaves
 * initialize empty because this player already collects input on its own thread.
 */
package com.obtalor.tetoru.sample.console;

import com.obtalor.tetoru.template.Display;
import com.obtalor.tetoru.template.GameThread;

/**
 * Consoleゲームスレッド
 */
class MyGameThread extends GameThread{
	/********************************
	 * 生成
	 * @param display
	 * @param player
	 ********************************/
	MyGameThread(Display display,MyConsolePlayer player ){
		super(display,player);
		this.FPS 		= 4;
		this.DOWN_RATE  = 15;
	}
	/**
	 * 初期化
	 */
	@Override
	protected void initialize() {
		/* 初期化無効 */
	}

}
