/*
 * Runs one AI-driven game on its own thread. It builds a Table, waits for the start signal, drops
 * the first piece and asks the player to plan, then ticks about every 1000/FPS ms. Each frame the
 * player's act stages an op. On frames where downCnt is non-zero that op is read and applied, and
 * downCnt wrapping to 0 is the moment when grounding turns into settling. When a piece settles,
 * full lines are cleared, the next piece spawns and the player replans. If the new piece cannot
 * spawn, the loop ends and a new thread restarts the game from scratch.
 */
package com.obtalor.tetoru.sample.frame.AI;

import com.obtalor.tetoru.parts.Debug;
import com.obtalor.tetoru.parts.Mino;
import com.obtalor.tetoru.parts.Table;
import com.obtalor.tetoru.template.Display;
import com.obtalor.tetoru.template.Player;

public abstract class GameThreadAI implements Runnable {
	/** フレームレート */
	protected static int FPS = 60;
	/** 下降速度(frame) */
	protected static int DOWN_RATE = 60;

	// プレイヤーにより初期設定を変えることもあるため、protectedにして公開
	/** プレイヤーが操作状況を読み込むためのオブジェクト */
	protected Display display;
	/**
	 * Typed as AIPlayer because run uses its planning methods.
	 */
	protected AIPlayer player;

	/** コンストラクタ */
	public GameThreadAI(Display display, AIPlayer player) {
		super();
		this.display = display;
		this.player = player;
	}

	/** メンバ初期化 */
	protected abstract void initialize();

	/** 実行 */
	@Override
	public void run() {
		// ゲームデータ生成
		Table myTable = new Table();
		Mino current = null;

		int downCnt = 0;
		int retType = 0;
		boolean retOperate = false;
		boolean isGrounding = false;	// 接地中表示
		boolean isSettled = false;		// 接地確定表示
		boolean retDelLine = false;
		boolean retSetMino = false;
		boolean retStartSign = false;

		// 初期化処理
		// プレイヤーEvent利用登録を期待するので、これより前に
		// フォーカスを入れないとテトルが開始しない
		this.initialize();

		// ゲーム進行
		// テーブル初期表示
		this.display.disp(myTable.toString());
		/* ---------------------- for debug */
		Debug.println("init table", myTable.toString());
		/* ---------------------- */

		// ゲーム開始信号待ち受け
		retStartSign = this.display.waitStartSign(this.player);

		// 初回ミノ挿入、表示
		current = myTable.initMino();
		myTable.setMino(current);
		this.display.disp(myTable.toString());

		// plan reads table and current from the player, so both must be set before it runs.
		this.player.setTable(myTable);
		this.player.setCurrentMino(current);
		
		/* ---------------------- for debug */
		Debug.println("new block", myTable.toString());
		/* ---------------------- */

		// 次表示
		this.display.dispNext(myTable.toStringNext());
		
		// 計画表示
		this.player.setDisplay((MyGameFrame)this.display);
		this.player.plan();


		// 定期（FPS、下降レート）処理
		while(true){
			this.player.act();
			// Zero frames only refresh the screen and, if the piece was already grounded, settle
			// it. No player op is read on these frames.
			if(0 == downCnt){
				// テーブル表示
				this.display.disp(myTable.toString());
				this.player.setTable(myTable);
				this.player.setCurrentMino(current);

				// 接地1フレーム目後の確認（次フレームで接地確定にさせる）
				if(isGrounding){
					// 状態変化通知
					isSettled = true;
					/* ---------------------- for debug */
					Debug.println("settle①");
					/* ---------------------- */
				}
			}else{
				// プレイヤー操作読込
				retType = this.player.readOperate();
				// The boolean result is treated below as whether the move succeeded.
				retOperate = this.player.doOperate(myTable, current, retType);
				// テーブル表示
				this.display.disp(myTable.toString());
				this.player.setTable(myTable);
				this.player.setCurrentMino(current);


				// 下移動の成功失敗ではdowncnt状態を変更させる
				if(Player.OP_DOWN == retType){
					if(isGrounding){
						// 確定しない・成功しない場合は、downCntを再設定して次に賭ける

						downCnt = DOWN_RATE-1;
						/* ---------------------- for debug */
						Debug.println("設置中に下移動");
						/* ---------------------- */

					}else if(retOperate){
						if(isGrounding)
							System.err.println("下移動の問題");

						// A successful down restarts the countdown, so the next zero frame is 59
						// frames away at DOWN_RATE 60.
						downCnt = 0;
					}else{
						// 下移動失敗 → 接地の可能性
						/* ---------------------- for debug */
						Debug.println("下移動失敗して、すぐ下が地面");
						/* ---------------------- */

						// 接地開始
						isGrounding = true;
						// DOWN_RATE-1 makes the end-of-frame increment wrap to 0, so the settle
						// check runs on the next frame: with 60, 59 becomes (59+1)%60 = 0.
						downCnt = DOWN_RATE-1;
					}
				}else if(Player.OP_RIGHT == retType || Player.OP_LEFT == retType){
					// 成功して、かつ接地中状態の場合で 接地中状態を解除
					if(retOperate && isGrounding){
						// A sideways move off the ground clears grounding, and downCnt 10 leaves
						// 49 more frames before the next zero frame at DOWN_RATE 60.
						downCnt = 10;
						System.err.println("idle time!!");
						isGrounding = false;
					}
				}else if(Player.OP_ROTATE_RIGHT == retType || Player.OP_ROTATE_LEFT == retType){
					// 成功しているなら、設置判定脱出
					if(retOperate){
						// A successful rotation restarts the countdown and leaves the grounded
						// state.
						downCnt = 0;

						if(isGrounding){
							System.err.println("回転の問題");
							 isGrounding = !isGrounding;
						}
					}else{
						/* ---------------------- for debug */
						Debug.println("回転失敗");
						/* ---------------------- */
					}
				}
			}
			// テトル接地確定
			if(isSettled){
				// 処理 → 次ミノ生成 → 確定
				isSettled = false;	//状態変更
				isGrounding = false;

				// そろったminoがあるチェック
				retDelLine = myTable.delMultiLine(current);
				
				// Cleared lines are shown for 250 ms before pack is called.
				if(retDelLine){
					// テーブル状態表示
					this.display.disp(myTable.toString());
					this.player.setTable(myTable);
					this.player.setCurrentMino(current);
					/* ---------------------- for debug */
					Debug.println("next block", myTable.toString());
					/* ---------------------- */
					// パック時
					try {
						Thread.sleep(250);
					} catch (InterruptedException e) {}
					myTable.pack();
				}

				// 次curのテーブル挿入可能チェック
				current = myTable.initMino();
				// If the new piece does not fit at its spawn position, the loop ends and the game
				// is over.
				retSetMino = (myTable.isSetMino(current, current.getX(), current.getY()));
				if(!retSetMino){ break; }

				// テーブル状態表示
				myTable.setMino(current);
				this.display.disp(myTable.toString());
				this.player.setTable(myTable);
				this.player.setCurrentMino(current);
				/* ---------------------- for debug */
				Debug.println("next block", myTable.toString());
				/* ---------------------- */

				// 次表示更新
				this.display.dispNext(myTable.toStringNext());
				// Replanning after each spawn refills the player's op queue for the new piece.
				this.player.plan();
			}


			// FPSウェイト
			try {
				// Integer division: 1000/60 gives 16 ms per frame.
				Thread.sleep(1000 / FPS);
			} catch (InterruptedException e) {}

			// カウンタ更新
			downCnt = (downCnt+1) % DOWN_RATE;
		}

		Debug.println("終了!!!");
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {}
		
		// Runs run again on a new thread with a fresh Table, which calls initialize again and
		// waits for the start signal once more.
		new Thread(this).start();
	}

}
