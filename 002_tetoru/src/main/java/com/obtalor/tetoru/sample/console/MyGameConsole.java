/*
 * Implements Display by printing the board text to standard output with empty cells shown as
 * spaces, followed by three blank lines; the next-piece view prints nothing. waitStartSign prints
 * the prompt, blocks in the player's waitStartSign, then prints <START>.
 */
package com.obtalor.tetoru.sample.console;

import com.obtalor.tetoru.template.Display;
import com.obtalor.tetoru.template.Player;

/**
 * コンソール表示
 * （コンソール出力で、デバイス表示を表現）
 */
class MyGameConsole implements Display
{
	private String msg = "PRESS SPACE TO START";

	/********************************
	 * テーブル表示（オーバーライド）
	 * @param strTable 表示するテーブル文字列
	 ********************************/
	@Override
	public void disp(java.lang.String strTable) {
		String val = Integer.toString(0);	// 空きマス
		// replaceAll treats "0" as a regular expression, which matches only the digit zero; for
		// example, "900309" prints as "9  3 9".
		strTable = strTable.replaceAll(val ," ");	// 9は考慮しない
		System.out.println(strTable);
		System.out.println();
		System.out.println();
		System.out.println();
	}

	/********************************
	 * ネクステーブル表示（オーバーライド）
	 * @param strNextTable 表示するテーブル文字列
	 ********************************/
	@Override
	public void dispNext(String strNextTable) { }

	/********************************
	 * スタートリクエストの受付
	 * @param player 操作者
	 * @return
	 ********************************/
	@Override
	public boolean waitStartSign(Player player) {
		dispStartRequest();
		boolean ret=player.waitStartSign();
		System.out.println("<START>");
		return ret;
	}

	/********************************
	 * スタートリクエストの表示
	 ********************************/
	private void dispStartRequest(){
		System.out.println(msg);
	}



}
