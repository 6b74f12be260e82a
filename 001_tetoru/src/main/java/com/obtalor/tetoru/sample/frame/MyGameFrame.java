/*
 * Builds the game window, which holds a table grid panel, a narrower next-piece panel and a cyan
 * message strip placed with SpringLayout, and forwards table strings from the game loop to those
 * panels. Each table string is a grid of single decimal digits, with rows split by the platform
 * line separator. Both grid panels paint each digit as a BLOCK_SIZE square colored by its value.
 * disp and dispNext only store the string and request a repaint, so the drawing happens later in
 * Swing's paint pass. waitStartSign shows the message strip, blocks in the player's waitStartSign,
 * then hides the strip.
 */
package com.obtalor.tetoru.sample.frame;

import com.obtalor.tetoru.template.Display;
import com.obtalor.tetoru.template.Player;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

/**
 * ゲーム画面表示用フレーム
 *
 * 画面のパーツ配置を行う(各表示Panelもここに含める)。
 * リアルタイムに更新するのは、テトロブロック表示領域と次のテトロブロック領域のみとする。
 * ベースとなるテーブル情報を表示するのが主な仕事。
 * 将来的には、点数や連鎖数の表示など、他の情報表示も行う機能も追加したい(継承とかで)
 *
 */
class MyGameFrame extends JFrame implements Display {
// クラス定数
	/** ブロック1マスのサイズ */
	private static final int BLOCK_SIZE = 14;
	/** 各パネル高さ */
	private static final int PANEL_HEIGHT = BLOCK_SIZE * 21;
	/** フレーム幅 */
	private static final int FRAME_WIDTH = 400;
	/** フレーム高さ */
	private static final int FRAME_HEIGHT = 400;

// インスタンス変数
	private TablePanel panel;
	/**
	 * Paints msg over part of the table area; it is visible from construction until waitStartSign
	 * hides it, and TablePanel.paint repaints it each time.
	 */
	private JPanel msgPanel;
	private String msg = "PRESS ENTER TO START";
	private NextPanel nextPanel;


	MyGameFrame(){
	    setTitle("テトル");	// タイトル設定
	    setVisible(true);	// フレーム表示
	    // フレーム「バツ」ボタン押下時動作指定
	    setDefaultCloseOperation( EXIT_ON_CLOSE );

		// The panels are inner classes, so they read BLOCK_SIZE and this frame's msgPanel
		// directly.
		panel = new TablePanel(); // テーブル表示するPanelクラス(→TablePanel) を生成しておく
		nextPanel = new NextPanel();

		// メッセージ表示用パネル
		msgPanel = new JPanel(){
			{
            	setBackground(Color.CYAN);
			}
			public void paint( Graphics g ){
				super.paint(g);				// Panelだし、参考書によくあるのでつけておくことにする
				g.drawString(msg, 50, 20);	// とりあえず(50, 20)の座標にmsgを表示する
			}
		};


		// パーツの初期サイズ設定
		this.setSize( new Dimension(FRAME_WIDTH, FRAME_HEIGHT) );
		// 12 columns by 21 rows of 14-pixel blocks gives 168 by 294 pixels, matching the
		// 12-character rows of the default table string.
		panel.setPreferredSize( new Dimension(BLOCK_SIZE*12, PANEL_HEIGHT) );
		// Five block columns give 70 by 294 pixels.
		nextPanel.setPreferredSize( new Dimension(BLOCK_SIZE*5, PANEL_HEIGHT) );
		// Only the height of 30 takes effect; the WEST and EAST constraints below set the width.
		msgPanel.setPreferredSize( new Dimension(100, 30) );			// メッセージ表示領域サイズ


		// 各パーツ配置指定
	    Container contentPane = getContentPane();	// コンテントペインを取得(参照)
	    SpringLayout layout = new SpringLayout();	// レイアウトマネージャを生成
	    contentPane.setLayout(layout);

	    // スプリングレイアウト配置設定
	    layout.putConstraint(SpringLayout.NORTH, panel, 10, SpringLayout.NORTH, contentPane);		// パネルのnorthをコンテンツペインのnorthから10オフセットする
	    layout.putConstraint(SpringLayout.WEST, panel, 10, SpringLayout.WEST, contentPane);		// パネルのwestをコンテンツペインのwestから10オフセットする
	    layout.putConstraint(SpringLayout.NORTH, nextPanel, 10, SpringLayout.NORTH, contentPane);	// コンテンツペインの　northを10オフセットする
	    layout.putConstraint(SpringLayout.WEST, nextPanel, 10, SpringLayout.EAST, panel);			// パネルの　eastに　10オフセットする
	    // The strip's top sits 100 pixels below the table's top, so it overlaps the table panel.
	    layout.putConstraint(SpringLayout.NORTH, msgPanel, 100, SpringLayout.NORTH, panel);			// パネルの　northに　100オフセットする
	    layout.putConstraint(SpringLayout.WEST, msgPanel, 0, SpringLayout.WEST, panel);
	    // Pinning the strip from the table's west edge to the next panel's east edge makes it 168
	    // + 10 + 70 = 248 pixels wide.
	    layout.putConstraint(SpringLayout.EAST, msgPanel, 0, SpringLayout.EAST, nextPanel);

	    contentPane.add(panel);				// フレームにパネルを貼る
	    contentPane.add(nextPanel);
	    contentPane.add(msgPanel);
	    validate();	// 表示後に追加したパーツを配置する

		return;
	}

	/**
	 * 呼び出し元からの、テーブル更新の折の呼び出し
	 * @param strTable テーブル情報文字列(改行あり)
	 */
	public void disp(String strTable){
		panel.disp(strTable);
		return;
	}
	public void dispNext(String strNextTable){
		nextPanel.dispNext(strNextTable);
		return;
	}


	/**
	 * 開始要求メッセージを表示し、プレイヤーの開始合図を待つ
	 *
	 * @param player 開始合図を出すプレイヤー
	 * @return プレイヤーの開始合図の結果
	 */
	public boolean waitStartSign(Player player){
		// ゲーム開始待ち
		dispStartRequest();	// 表示
		boolean ret = player.waitStartSign();
		// The strip is hidden whatever the player's result is.
		msgPanel.setVisible(false);
		return ret;
	}

	private void dispStartRequest(){
		msgPanel.setVisible(true);
		msgPanel.repaint();
	}


	/**
	 * テーブル情報を表示するPanelクラス
	 *
	 * テトロをペイントする
	 */
	private class TablePanel extends JPanel {

		// インスタンス変数
		private String strTable = (
				"900000000009\r\n" +
				"900000000009\r\n" +
				"900000000009\r\n" +
				"900003000009\r\n" +
				"900033300009\r\n").replace("\r\n", System.getProperty("line.separator"));


		/**
		 * コンストラクタ
		 */
		TablePanel(){
		    // 背景色設定
			this.setBackground(Color.white);
		}

		/**
		 * テトロ表示更新リクエスト受信
		 *
		 * @param strTable テトロ表示情報
		 */
		public void disp(String strTable){
			// Only an empty string is ignored, which keeps the last table on screen; any other
			// value replaces it.
			if ("".equals(strTable)){
				return;
			}
			this.strTable = strTable;
			// This refers to the same panel as this, so it requests a repaint of this panel.
			MyGameFrame.this.panel.repaint();
			return;
		}

		/**
		 * テトロ描画
		 *
		 * テトロ情報文字列からテトロ表示。
		 * 文字列の数字は、テトロの種類。
		 * 色判断弱いな・・・
		 */
		public void paint( Graphics g ){
			super.paint(g);	// 基底クラスのメソッドコール

			// テーブル文字列を改行コードで分割して行文字列に変換
			String[] lines = strTable.split( System.getProperty("line.separator") );

			// 行ごとのテーブル情報をペイント
			int y = 0;
			for ( String line : lines ){
				// 列ごとのブロック種別をインデックス情報とみなしてループ
				int x = 0;
				for ( int idx=0; idx < line.length(); idx++ ){

						// 文字列種をキャストして色指定
						char c = line.charAt( idx );							// 文字取得
						// Each character must be a single decimal digit; any other character makes
						// parseInt throw NumberFormatException and ends this paint.
						int type = Integer.parseInt(Character.toString(c));	// 文字列(c)から1文字片の数字種を編集
						switch(type){
						case 0: g.setColor( Color.WHITE );	break;
						case 1: g.setColor( Color.CYAN );	break;
						case 2: g.setColor( Color.YELLOW );	break;
						case 3: g.setColor( Color.MAGENTA );	break;
						case 4: g.setColor( Color.GREEN );	break;
						case 5: g.setColor( Color.RED );	break;
						case 6: g.setColor( Color.BLUE );	break;
						case 7: g.setColor( Color.ORANGE );	break;
						// In the default table, 9 marks the side walls; 8 is the only digit that
						// reaches the light gray default.
						case 9: g.setColor( Color.GRAY );	break;
						default: g.setColor( Color.LIGHT_GRAY );	break;
						}

						// The character at row r, column c is drawn at (c*14, r*14); for example,
						// the third character of the second row lands at (28, 14).
						g.fillRect(x, y, BLOCK_SIZE, BLOCK_SIZE);		// 四角を表示

						x += BLOCK_SIZE;	// 次の列座標
				}

				y += BLOCK_SIZE;	// 次の行座標
			}

			// Every table repaint also requests a repaint of the overlapping message strip.
			msgPanel.repaint();	// とりあえずここに入れておく

			return;
		}

	}


	/**
	 * テトロ表示Panelクラス
	 */
	private class NextPanel extends JPanel {

		/**
		 * Splitting an empty string yields one empty row, so only the background shows until the
		 * first non-empty dispNext.
		 */
		private String strNextTable = "";

		/**
		 * コンストラクタ
		 */
		NextPanel(){
		    // 背景色設定
			this.setBackground(Color.white);
		}

		public void dispNext(String strNextTable){
			// As in TablePanel.disp, an empty string keeps the previous piece on screen.
			if ("".equals(strNextTable)){
				return;
			}
			this.strNextTable = strNextTable;
			this.repaint();
			return;
		}

		/**
		 * テトロ描画
		 *
		 * テトロ情報文字列からテトロ表示。
		 */
		public void paint( Graphics g ){
			super.paint(g);	// 基底クラスのメソッドコール

			// テーブル文字列を改行コードで分割して行文字列に変換
			String[] lines = strNextTable.split( System.getProperty("line.separator") );

			// 行ごとのテーブル情報をペイント
			int y = 0;
			for ( String line : lines ){
				// 列ごとのブロック種別をインデックス情報とみなしてループ
				int x = 0;
				for ( int idx=0; idx < line.length(); idx++ ){

						// 文字列種をキャストして色指定
						char c = line.charAt( idx );							// 文字取得
						int type = Integer.parseInt(Character.toString(c));	// 文字列(c)から1文字片の数字種を編集
						switch(type){
						case 0: g.setColor( Color.WHITE );	break;
						case 1: g.setColor( Color.CYAN );	break;
						case 2: g.setColor( Color.YELLOW );	break;
						case 3: g.setColor( Color.MAGENTA );	break;
						case 4: g.setColor( Color.GREEN );	break;
						case 5: g.setColor( Color.RED );	break;
						case 6: g.setColor( Color.BLUE );	break;
						case 7: g.setColor( Color.ORANGE );	break;
						case 9: g.setColor( Color.GRAY );	break;
						default: g.setColor( Color.LIGHT_GRAY );	break;
						}

						g.fillRect(x, y, BLOCK_SIZE, BLOCK_SIZE);		// 四角を表示

						x += BLOCK_SIZE;	// 次の列座標
				}

				y += BLOCK_SIZE;	// 次の行座標
			}

			return;
		}
	}

}
