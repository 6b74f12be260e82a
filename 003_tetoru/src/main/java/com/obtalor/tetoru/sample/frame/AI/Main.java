/*
 * Creates the game window and starts the AI game loop on a separate thread.
 */
package com.obtalor.tetoru.sample.frame.AI;

class Main{
	public static void main(String[] args){
		// フレーム生成
		MyGameFrame frame = new MyGameFrame();

		// ゲームスレッド生成
		Thread thread = new Thread(new MyGameThreadAI(frame, new AIPlayer()));
		thread.start();
	}
}
