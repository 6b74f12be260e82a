/*
 * Builds a console display and a typed-input player, then runs the game loop on a new thread.
 */
package com.obtalor.tetoru.sample.console;

/**
 * main
 */
class Main {
	public static void main(String[] args) {
		MyGameConsole	display			= new MyGameConsole();
		MyConsolePlayer	player			= new MyConsolePlayer();
		Thread          mainThread		= new Thread(new MyGameThread(display,player));
		mainThread.start();
	}
	
}
