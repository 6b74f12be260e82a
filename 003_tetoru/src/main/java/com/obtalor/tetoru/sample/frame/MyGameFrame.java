/*
 * Swing window that paints the game from text. Each line of a table string is a row, and each
 * digit is a cell type drawn as a colored 14-pixel square. disp and dispNext store a new string
 * and repaint the main table or the next-piece panel. waitStartSign shows a start message over the
 * table while it blocks on the player's own waitStartSign, then hides the message. A SpringLayout
 * places the table at the top left, the next panel to its right and the message strip across both.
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

public class MyGameFrame extends JFrame implements Display{
	/**
	 * Cell pitch in pixels. Each cell is filled 13 pixels square, leaving a 1-pixel gap.
	 */
	private static final int BLOCK_SIZE = 14;
	/**
	 * 294 pixels is 21 rows of 14.
	 */
	private static final int PANEL_HEIGHT = 294;
	private static final int FRAME_WIDTH = 400;
	private static final int FRAME_HEIGHT = 400;

	private TablePanel panel;
	private JPanel msgPanel;
	private String msg = "PRESS ENTER TO START";
	private NextPanel nextPanel;

	/** コンストラクタ(protected) */
	protected MyGameFrame(){
		// フレームの生成
		this.setTitle("テトル");
		this.setVisible(true);
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);

		// パネルの生成
		this.panel = new TablePanel();
		this.nextPanel = new NextPanel();

		// 説明パネルの生成
		this.msgPanel = new JPanel(){
			// コンストラクタ
			{
				this.setBackground(Color.CYAN);
			}

			// 再描画（上書き）
			public void paint(Graphics g) {
		        super.paint(g);
		        g.drawString(MyGameFrame.this.msg, 50, 20);
		    }
		};

		// 座標等の調整
		this.setSize(new Dimension(FRAME_WIDTH, FRAME_HEIGHT));
		// テーブルは12列分
		this.panel.setPreferredSize(new Dimension(BLOCK_SIZE*12, PANEL_HEIGHT));
		// 12 columns give the table 168 pixels, and the next panel gets 5 columns, 70 pixels.
		this.nextPanel.setPreferredSize(new Dimension(BLOCK_SIZE*5, PANEL_HEIGHT));
		this.msgPanel.setPreferredSize(new Dimension(100, 30));

		// レイアウト設定
		Container container = this.getContentPane();
		SpringLayout layout = new SpringLayout();
		container.setLayout(layout);
		// テーブルパネル
		layout.putConstraint(SpringLayout.NORTH, this.panel,
				10, SpringLayout.NORTH, container);
		layout.putConstraint(SpringLayout.WEST, this.panel,
				10, SpringLayout.WEST, container);

		// 次パネル
		layout.putConstraint(SpringLayout.NORTH, this.nextPanel,
				10, SpringLayout.NORTH, container);
		layout.putConstraint(SpringLayout.WEST, this.nextPanel,
				10, SpringLayout.EAST, this.panel);

		// 説明パネル
		layout.putConstraint(SpringLayout.NORTH, this.msgPanel,
				100, SpringLayout.NORTH, this.panel);
		// The message strip starts 100 pixels below the table's top and spans from the table's
		// left edge to the next panel's right edge, so it lies over the table.
		layout.putConstraint(SpringLayout.WEST, this.msgPanel,
				0, SpringLayout.WEST, this.panel);
		layout.putConstraint(SpringLayout.EAST, this.msgPanel,
				0, SpringLayout.EAST, this.nextPanel);

		container.add(this.panel);
		container.add(this.nextPanel);
		container.add(this.msgPanel);
		// 表示後に追加したパネルを配置
		this.validate();
	}

	@Override
	public void disp(String strTable) {
		this.panel.disp(strTable);
	}

	@Override
	public void dispNext(String strNextTable) {
		this.nextPanel.dispNext(strNextTable);
	}

	@Override
	public boolean waitStartSign(Player player) {
		this.dispStartRequest();
		// Blocks the calling thread until the player reports the start signal, and only then hides
		// the message.
		boolean ret = player.waitStartSign();
		this.msgPanel.setVisible(false);
		return ret;
	}

	/** メッセージ表示開始 */
	private void dispStartRequest(){
		this.msgPanel.setVisible(true);
		this.msgPanel.repaint();
	}

	/** テーブルパネルクラス */
	private class TablePanel extends JPanel{
		/* テーブル配列象徴文字列 */
		private String strTable = (
				"900000000009\r\n"	//TOP_EDGE
				+ "900000000009\r\n"
				+ "900000000009\r\n"
				+ "900003000009\r\n"
				+ "900033300009\r\n"
				).replace("\r\n", System.getProperty("line.separator"));

		TablePanel(){
			this.setBackground(Color.white);
		}

		/**
		 * 指定セルに指定タイプを表示する。
		 * @param strTable テーブル象徴文字列
		 */
		public void disp(String strTable){
			// An empty string is ignored, so the previous picture stays on screen. At first that
			// picture is the sample rows with gray borders and a magenta shape.
			if("".equals(strTable)){
				return;
			}
			this.strTable = strTable;
			// panel is this same TablePanel, so this call repaints itself.
			MyGameFrame.this.panel.repaint();
		}

		// 再描画（テトルテーブル表示）
		public void paint(Graphics g) {
	        super.paint(g);		// 基底paint呼出

	        // Rows are split on the platform line separator, which is why the default text has its
	        // separators converted.
	        String[] lines = strTable.split(System.getProperty("line.separator"));
	        int j=0;
	        int x=0, y=0;

	        for(String line : lines){
	        	x = j = 0;
	        	while(j < line.length()){
	        		char c = line.charAt(j);
	        		// Every character must be a decimal digit, because Integer.parseInt throws
	        		// NumberFormatException on anything else.
	        		int type = Integer.parseInt(Character.toString(c));

	        		switch(type){
	        		case 0:
	        			g.setColor(Color.WHITE);
	        			break;
	        		case 1:
	        			g.setColor(Color.CYAN);
	        			break;
	        		case 2:
	        			g.setColor(Color.YELLOW);
	        			break;
	        		case 3:
	        			g.setColor(Color.MAGENTA);
	        			break;
	        		case 4:
	        			g.setColor(Color.GREEN);
	        			break;
	        		case 5:
	        			g.setColor(Color.RED);
	        			break;
	        		case 6:
	        			g.setColor(Color.BLUE);
	        			break;
	        		case 7:
	        			g.setColor(Color.ORANGE);
	        			break;
	        		// Type 8 is painted white, the same as empty cells.
	        		case 8:
	        			//現ミノ描画用
	        			g.setColor(Color.WHITE);
	        			break;
	        		case 9:
	        			//TABLE枠
	        			g.setColor(Color.GRAY);
	        			break;
	        		default:
	        			//未使用列用
	        			g.setColor(Color.LIGHT_GRAY);
	        			break;
	        		}
	        		// Example: column 3, row 2 fills a 13x13 square at (43, 29), since x = 3*14+1
	        		// and y = 2*14+1.
	        		g.fillRect(x+1, y+1, BLOCK_SIZE-1, BLOCK_SIZE-1);
	        		j++;
	        		x+=BLOCK_SIZE;
	        	}
	        	y+=BLOCK_SIZE;
	        }

	        // The message strip overlaps the table, so it is repainted after the cells to stay
	        // visible.
	        MyGameFrame.this.msgPanel.repaint();	// 説明も再描画
	    }
	}

	/** 次表示パネルクラス */
	private class NextPanel extends JPanel{
		/**
		 * Starts empty, so nothing is drawn until the first dispNext.
		 */
		private String strNextTable = "";

		NextPanel(){
			this.setBackground(Color.white);
		}

		/**
		 * 次表示パネルにメッセージを表示する。
		 * @param strNextTable テーブル象徴文字列
		 */
		public void dispNext(String strNextTable){
			// Empty input is ignored, keeping the last piece on screen.
			if("".equals(strNextTable)){
				return;
			}
			this.strNextTable = strNextTable;
			this.repaint();
		}

		// 再描画
		@Override
		public void paint(Graphics g){
			super.paint(g);

			// テトル描画
	        String[] lines = this.strNextTable.split(System.getProperty("line.separator"));
	        int j=0;
	        int x=0, y=0;

	        for(String line : lines){
	        	x = j = 0;
	        	while(j < line.length()){
	        		char c = line.charAt(j);
	        		int type = Integer.parseInt(Character.toString(c));

	        		switch(type){
	        		case 0:
	        			g.setColor(Color.WHITE);
	        			break;
	        		case 1:
	        			g.setColor(Color.CYAN);
	        			break;
	        		case 2:
	        			g.setColor(Color.YELLOW);
	        			break;
	        		case 3:
	        			g.setColor(Color.MAGENTA);
	        			break;
	        		case 4:
	        			g.setColor(Color.GREEN);
	        			break;
	        		case 5:
	        			g.setColor(Color.RED);
	        			break;
	        		case 6:
	        			g.setColor(Color.BLUE);
	        			break;
	        		case 7:
	        			g.setColor(Color.ORANGE);
	        			break;
	        		// There is no case 8 here, so type 8 falls to default and is painted light
	        		// gray.
	        		case 9:
	        			//TABLE枠
	        			g.setColor(Color.GRAY);
	        			break;
	        		default:
	        			//未使用列用
	        			g.setColor(Color.LIGHT_GRAY);
	        			break;
	        		}
	        		g.fillRect(x+1, y+1, BLOCK_SIZE-1, BLOCK_SIZE-1);
	        		j++;
	        		x+=BLOCK_SIZE;
	        	}
	        	y+=BLOCK_SIZE;
	        }
		}
	}

}
