/*
 * Opens a small undecorated window holding one AWT text field and passes the first character typed
 * into it to a MyConsolePlayer. The AWT event thread records the field's text in inText through
 * textValueChanged. Meanwhile run polls every READ_WAIT_TIME milliseconds, takes the first
 * character, clears both inText and the field, and passes the character as a byte to
 * writeInputType. Characters after the first that arrive within one poll are dropped.
 */
package com.obtalor.tetoru.sample.console;

import com.obtalor.tetoru.parts.Debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JFrame;

/**
 * IDE Consoleはキー入力を受け付けないっぽい
 * テキストフィールドだけ用意して無理やりキーを受け付ける
 */
class MyConsolePlayerClient extends JFrame implements Runnable,TextListener {
	private static final int READ_WAIT_TIME = 100;	// 読み込み間隔

	private MyConsolePlayer player;
	private TextField       textField;
	/**
	 * Volatile because it is written on the AWT event thread and read on the polling thread.
	 */
	private volatile String inText;

	/********************************
	 * 生成
	 * @param player
	 ********************************/
	MyConsolePlayerClient(MyConsolePlayer player){
		this.player = player;

		/* テキストフィールドのみのウィンドウ生成 */
		setUndecorated(true);
		setBackground(new Color(0,0,0,0));
		setTitle("テトル(入力用フレーム)");
		setSize(new Dimension(100,100));
		// Closing this input window ends the whole program.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setLayout(null);
		setVisible(true);

		textField = new TextField(10){
			{
				setBackground(Color.WHITE);
				setSize(new Dimension(100,50));
				addTextListener(MyConsolePlayerClient.this);
			}
		};
		this.add(textField);
		textField.requestFocus();
		inText = "";
	}

	/********************************
	 * スレッド生成・実行
	 ********************************/
	@Override
	public void run() {
		while (true) {
			this.readInput();
			try {Thread.sleep(READ_WAIT_TIME);} catch (InterruptedException e) {e.printStackTrace();}
		}
	}

	/********************************
	 * 入力読み込み
	 * （表面入力に応じて、キー値と操作をMyConsolePlayerへ運ぶ）
	 ********************************/
	public void readInput(){
		if(inText.isEmpty()){ return; }
		// The cast keeps only the low 8 bits of the char; for example, 'k' (107) stays 107.
		byte inCode =(byte) inText.charAt(0);
		Debug.println("input : " + inCode);
		inText = "";
		// Clearing the field makes the next key typed the first character again.
		textField.setText("");

		this.player.writeInputType(inCode);
	}

	/********************************
	 * テキストフィールド読み込み
	 * @param e
	 ********************************/
	@Override
	public void textValueChanged(TextEvent e) {
		TextField text = (TextField)e.getSource();
		inText = text.getText();
	}
}
