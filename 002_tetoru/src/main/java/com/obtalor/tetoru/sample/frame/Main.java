/*
 * Builds the Swing game frame and the keyboard player, then runs the game loop on a new thread.
 */
package com.obtalor.tetoru.sample.frame;

/**
 * main
 */
class Main {
	public static void main(String[] args) {
		MyGameFrame	display			= new MyGameFrame();
		MyPlayer	player			= new MyPlayer();
		Thread		mainThread		= new Thread(new MyGameThread(display,player));
		mainThread.start();
	}
}
