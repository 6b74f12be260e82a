/*
 * Shows the game in a Swing window: a grid panel for the board, a panel to its right for the next
 * piece, and a cyan message strip over them for the start prompt. Board and next-piece data arrive
 * as text with one row per line and one digit per cell. disp and dispNext store that text and ask
 * for a repaint, and each panel's paint turns every digit into a colored 14-pixel cell.
 * waitStartSign shows the prompt, blocks in the player's waitStartSign, then hides the prompt.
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
 * ゲーム表示フレーム
 */
class MyGameFrame extends JFrame implements Display{
	/* 色ブロックサイズ */
	private static final int BLOCK_SIZE   = 14;
	/**
	 * 294 is 21 rows of BLOCK_SIZE 14, just as the board panel width of 168 is 12 columns of 14.
	 */
	private static final int PANEL_HEIGHT = 294;
	private static final int FRAME_WIDTH  = 400;
	private static final int FRAME_HEIGHT = 400;

	/* パーツ */
	private TablePanel panel;
	private JPanel     msgPanel;
	/**
	 * Drawn at x 50, y 20 inside msgPanel by its paint override.
	 */
	private String     msg = "PRESS ENTER TO START";
	private NextPanel  nextPanel;

	/********************************
	 * 生成
	 ********************************/
	MyGameFrame(){
		// フレーム生成（レイアウトはSpringLayout）
		this.setTitle("テトル");
		this.setVisible(true);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		panel     = new TablePanel();
		nextPanel = new NextPanel();
		msgPanel  = new JPanel(){
			{
				// 表示メッセージのあるJPanel
				this.setBackground(Color.CYAN);
			}
			@Override
			public void paint(Graphics g) {
				super.paint(g);
				g.drawString(msg,50,20);
			}
		};

		// パネルサイズ設定
		setSize(new Dimension(FRAME_WIDTH,FRAME_HEIGHT));
		panel.setPreferredSize(new Dimension(168,PANEL_HEIGHT));
		nextPanel.setPreferredSize(new Dimension(70,PANEL_HEIGHT));
		// Only the strip's height of 30 matters in practice, since its width is set by the west
		// and east constraints below.
		msgPanel.setPreferredSize(new Dimension(100,30));

		// コントローラ位置設定
		Container		con			= this.getContentPane();
		SpringLayout	layout	= new SpringLayout();
		con.setLayout(layout);

		// テーブル（左上固定）、ネクスト（テーブルの隣接右側）など
		layout.putConstraint(SpringLayout.NORTH,	panel		,10,SpringLayout.NORTH	,con);
		layout.putConstraint(SpringLayout.WEST	,	panel		,10,SpringLayout.WEST	,con);
		layout.putConstraint(SpringLayout.NORTH	,nextPanel	,10,SpringLayout.NORTH	,con);
		layout.putConstraint(SpringLayout.WEST	,nextPanel	,10,SpringLayout.EAST	,panel);
		// The strip starts 100 px below the board's top and runs from the board's left edge to the
		// next panel's right edge, so it lies across the board area.
		layout.putConstraint(SpringLayout.NORTH	,msgPanel	,100,SpringLayout.NORTH	,panel);
		layout.putConstraint(SpringLayout.WEST	,msgPanel	,0,SpringLayout.WEST	,panel);
		layout.putConstraint(SpringLayout.EAST	,msgPanel	,0,SpringLayout.EAST	,nextPanel);
		con.add(panel);
		con.add(nextPanel);
		con.add(msgPanel);
		validate();	// 表示後に追加したパネルを配置
	}

	/********************************
	 * テーブル表示（オーバーライド）
	 * @param strTable 表示するテーブル文字列
	 ********************************/
	@Override
	public void disp(java.lang.String strTable) {
		panel.disp(strTable);
	}

	/********************************
	 * ネクステーブル表示（オーバーライド）
	 * @param strNextTable 表示するテーブル文字列
	 ********************************/
	@Override
	public void dispNext(String strNextTable) {
		nextPanel.dispNext(strNextTable);
	}


	/********************************
	 * スタートリクエストの受付
	 * @param player 操作者
	 * @return
	 ********************************/
	@Override
	public boolean waitStartSign(Player player) {
		dispStartRequest();
		boolean ret=player.waitStartSign();
		msgPanel.setVisible(false);
		return ret;
	}

	/********************************
	 * スタートリクエストの表示
	 ********************************/
	private void dispStartRequest(){
		msgPanel.setVisible(true);
		msgPanel.repaint();
	}


	/********************************
	 * ゲームテーブルパネル
	 ********************************/
	private class TablePanel extends JPanel{
		/**
		 * Board text shown before the first disp call; \r\n is rewritten to the platform line
		 * separator so that paint's split finds the rows.
		 */
		private String strTable =
				("900000000009\r\n900000000009\r\n900000000009\r\n900003000009\r\n900033300009\r\n")
						.replace("\r\n", System.getProperty("line.separator"));

		/********************************
		 * 生成
		 ********************************/
		TablePanel(){
			this.setBackground(Color.white);
		}

		/********************************
		 * ゲームテーブル表示
		 * @param strTable 表示テーブル文字列
		 ********************************/
		public void disp(String strTable){
			// An empty string keeps the previous board. The repaint goes through the outer panel
			// field, which refers to this same instance.
			if("".equals(strTable)){ return; }
			this.strTable = strTable;
			panel.repaint();
		}

		/********************************
		 * ゲームテーブル描画
		 * @param g
		 ********************************/
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// Rows must be separated by the platform line separator; row n is drawn at pixel y = n
			// × 14.
			String[] 	lines 	= strTable.split(System.getProperty("line.separator"));	//改行区切り
			int 		x,y,type;

			y=0;
			for (String line : lines) {
				for (x=0 ; x<line.length() ; x++) {
					char c = line.charAt(x);
					// Every cell must be a single digit; any non-digit character makes parseInt
					// throw.
					type = Integer.parseInt(Character.toString(c));
					// Both 0 (empty) and 8 paint white, and the 9 border cells paint gray.
					switch (type) {
						case 1	: g.setColor(Color.CYAN); 		break;
						case 2	: g.setColor(Color.YELLOW); 	break;
						case 3	: g.setColor(Color.MAGENTA); 	break;
						case 4	: g.setColor(Color.GREEN); 		break;
						case 5	: g.setColor(Color.RED); 		break;
						case 6	: g.setColor(Color.BLUE); 		break;
						case 7	: g.setColor(Color.ORANGE); 	break;
						case 8	: g.setColor(Color.WHITE); 		break;
						case 9	: g.setColor(Color.GRAY); 		break;
						case 0	: g.setColor(Color.WHITE); 		break;
						default : g.setColor(Color.LIGHT_GRAY); break;
					}
					// Each cell is inset 1 px with side 13, which leaves a 1 px grid gap; for
					// example, column 2 of the second row fills a 13×13 square at (29, 15).
					g.fillRect(x*BLOCK_SIZE+1,y+1,BLOCK_SIZE-1,BLOCK_SIZE-1); // 14はブロックの大きさ
				}
				// y counts pixels, not rows, so it advances by one block per line.
				y+=BLOCK_SIZE;
			}
			// Repaints the message strip after the board, because the strip overlaps the board
			// area.
			msgPanel.repaint();
		}
	}

	/********************************
	 * ネクストテーブルパネル
	 ********************************/
	private class NextPanel extends JPanel{
		private String strNextTable = "";

		/********************************
		 * 生成
		 ********************************/
		NextPanel(){
			this.setBackground(Color.white);
		}

		/********************************
		 * Nextテーブル表示
		 * @param strNextTable
		 ********************************/
		public void dispNext(String strNextTable){
			// An empty string keeps the previously shown piece.
			if("".equals(strNextTable)){ return; }
			this.strNextTable = strNextTable;
			this.repaint();
		}

		/********************************
		 * ネクステーブル表示
		 * @param g
		 ********************************/
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			String[] lines	= strNextTable.split(System.getProperty("line.separator"));	//改行区切り
			int x,y,type;

			y=0;
			for (String line : lines) {
				for (x=0 ; x<line.length() ; x++) {
					char c = line.charAt(x);
					type = Integer.parseInt(Character.toString(c));
					// Unlike the board, 0 and 8 fall to the default, so empty cells of the
					// next-piece grid show light gray.
					switch (type) {
						case 1	: g.setColor(Color.CYAN); 		break;
						case 2	: g.setColor(Color.YELLOW); 	break;
						case 3	: g.setColor(Color.MAGENTA); 	break;
						case 4	: g.setColor(Color.GREEN); 		break;
						case 5	: g.setColor(Color.RED); 		break;
						case 6	: g.setColor(Color.BLUE); 		break;
						case 7	: g.setColor(Color.ORANGE); 	break;
						case 9	: g.setColor(Color.GRAY); 		break;
						default : g.setColor(Color.LIGHT_GRAY); break;
					}
					g.fillRect(x*BLOCK_SIZE+1,y+1,BLOCK_SIZE-1,BLOCK_SIZE-1); // 14はブロックの大きさ
				}
				y+=BLOCK_SIZE;
			}
		}

	}

}
