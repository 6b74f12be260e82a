/*
 * Game loop for the window sample; initialize attaches the player's key listener to the frame and
 * gives the frame keyboard focus.
 */
package com.obtalor.tetoru.sample.frame;

import com.obtalor.tetoru.template.GameThread;

class MyGameThread extends GameThread{
	MyGameThread(MyGameFrame display, MyPlayer player ){
		super(display, player);
	}

	/**
	 * 初期化
	 */
	@Override
	protected void initialize(){
		MyPlayer	p = (MyPlayer) 		player;
		MyGameFrame d = (MyGameFrame)	display;
		p.registInputListener(d);
		d.requestFocus();	// このウィンドウからキー入力を受け付ける
	}

}
