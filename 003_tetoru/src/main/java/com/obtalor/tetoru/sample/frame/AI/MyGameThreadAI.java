/*
 * Connects the AI player's key listener to the frame and requests focus, so Enter presses reach
 * the player's start wait.
 */
package com.obtalor.tetoru.sample.frame.AI;

class MyGameThreadAI extends GameThreadAI{
	MyGameThreadAI(MyGameFrame display, AIPlayer player) {
		super(display, player);
	}

	@Override
	protected void initialize() {
		// マウスやキーボードのインターフェースとして機能する場合
		AIPlayer p = super.player;
		MyGameFrame d = ((MyGameFrame)super.display);
		p.registInputListener(d);
		d.requestFocus();	// これ重要
	}
}
