/*
 * Runs the falling-block game loop on a thread, drawing through Display and reading moves from
 * Player; subclasses supply only initialize. run builds a fresh Table, shows it, waits for the
 * start sign and spawns a piece, then loops one frame every 1000/FPS ms. A frame counter cycling
 * from 0 to DOWN_RATE-1 decides whether a frame does a free-fall step or reads one player
 * operation. A settled piece triggers line clearing and the next spawn. When a new piece cannot be
 * placed, run starts a new thread on this same object and returns, so play begins again from
 * scratch.
 */
package com.obtalor.tetoru.template;

import com.obtalor.tetoru.parts.Debug;
import com.obtalor.tetoru.parts.Mino;
import com.obtalor.tetoru.parts.Table;

/**
 * ゲームメインスレッド
 *
 * 他フレームワークで使うときは、このスレッドと、それに対応するViewやPlayerを作成すればいい層にする。
 */
public abstract class GameThread implements Runnable {

    // クラス定数
	/**
	 * 1秒のフレーム数
	 *
	 * フレームとは、キー操作やループ制御、画面表示など、1ループ分の処理のこと。
	 * FPSが高いと頻繁にキー操作を受け付けることになるので、自由にテトロが移動できる半面画面上でのテトロ動きが速く感じてしまう。
	 * 逆にFPSが小さいと、ゆったりプレイすることができるが、キーを連打しつづけないといけなくなる。
	 */
	protected static int FPS = 20;
	/**
	 * 下落係数
	 *
	 * フレームカウンタがこの係数で一周した時に、テトロ着地処理・下移動判定を行う
	 * FPSと比較して、適切な値を設定すること
	 */
	protected static int DOWN_RATE = 20;


	// インスタンス変数
	protected Display display;
	protected Player player;	// プレイヤーのファクトリを両方持つのがいいかな

	public GameThread(Display display, Player player){
		this.display = display;
		this.player = player;
	}

	/**
	 * Called at the start of every run, including each run restarted after a game over.
	 */
	protected abstract void initialize();


	public void run(){

		// Local to run, so every restarted run starts with a new table.
		Table myTable = new Table();	// 自作テーブル
		Mino current = null;		// 操作対象テトロ
		int downCnt = 0;			// 下落処理の実行頻度タイミングをここで取る
		int retType = 0;			// 操作種別
		boolean retOperate = false;	// 操作結果
		boolean isGrounding = false;// isGroundingとisSettle、処理タイミングさえ意識すれば同値(あとで片方消したいな)
		boolean isSettled = false;
		boolean retDelLine = false;
		boolean retSetMino = false;
		boolean retStartSign = false;

		initialize();	// 開始処理


		// テーブル初期化、初期表示
		display.disp( myTable.toString() );	// 常に現在の状態を表示する。
		Debug.println("init table", myTable.toString() );

		// ゲーム開始待ち
		retStartSign = display.waitStartSign( player );

		// 次テトロ準備・描画
		current = myTable.initMino();
		myTable.setMino( current );	// 関数的にinitMinoにしたいななんか。
		display.disp( myTable.toString() );					// ミノ描画
		Debug.println("new block", myTable.toString() );
		display.dispNext( myTable.toStringNext() );	// NEXTテトロ描画(command使えば、きっとこういう親子関係になるんだな)
		// Starting at 0 makes the first loop frame a free-fall step.
		downCnt = 0;


		// 自由落下、操作ループ
		while( true ){


			// 1.下移動処理(自由落下or操作による押下)
			if ( downCnt == 0 ){
				// A failed drop on a free-fall frame is the only place that sets isSettled.
				isGrounding = !(myTable.moveDown( current ));
				display.disp( myTable.toString() );				// テーブル描画
				if (isGrounding){
					isSettled = true;
					Debug.println("settle①");
				}
			}

			// 2.操作読み込み(メイン処理)
			else{
				retType = player.readOperate();
				retOperate = player.doOperate( myTable, current, retType );
				display.disp( myTable.toString() );		// テーブル描画(こっちを先にすると、非着地中に高速落としをして、一瞬着地していることになる)
				if( Player.OP_DOWN == retType ){
					// 下移動操作
					// 着地中か?
					if (isGrounding){
						// SEEK直前の着地操作ボタンを押下した場合ギリギリまで待つ
						downCnt = DOWN_RATE - 1;
						Debug.println("設置中に下移動");
					}else if(retOperate){
						// 下移動成功
						if (isGrounding){
							System.err.println("下移動の問題");	// 発生しないと思う
						}
						// After the end-of-frame increment the counter is 1, so the next free-fall
						// step comes 19 frames later at the default rate.
						downCnt = 0;
					}else{
						// 一番下に到達と同じ処理(このcontrolクラスどこに持っとくのがいいかな？)
						// テトロ着地 → 判定したくないから、着地フラグ持っとこう！
						Debug.println("下移動失敗して、すぐ下が地面");
						isGrounding = true;
						downCnt = DOWN_RATE - 1;
					}
				}
				else if( ( Player.OP_RIGHT == retType )||( Player.OP_LEFT == retType ) ){
					// 着地中は時間を経過させる
					// ★着地操作(下移動は自由落下で判定で処理する、そのときにセット)するとそれぞれ異なるが、
					// おおもとの動作は同じとする
					if (retOperate){
						// 設置中でsettleがFalseとなるケースが発生すること。
						if ( isGrounding ){
							// After the increment the counter is 11, so a grounded piece that
							// slides gets 9 more frames (450 ms at FPS 20) before the next drop
							// check.
							downCnt = 10;
							System.err.println("idle time!!");
							isGrounding = false;
						}
					}
				}
				else if( ( Player.OP_ROTATE_RIGHT == retType )||( Player.OP_ROTATE_LEFT == retType ) ){
					// 回転操作
					// 着地判定の変更する(そこでフラグ管理していたのはデバッガ用としてしておく)
					// → 回転の度に着地しちゃうと、こんなで十分。
					if (retOperate){
						// 回転成功時
						downCnt = 0;
						if ( isGrounding ){
							// SEEK着地判定中にボタンを押下した場合、着地再設定
							System.err.println("回転の問題");	// 通常発生しないケース
							isGrounding = !isGrounding;
						}
					}
					// 回転失敗時
					else{
						Debug.println("回転失敗");
					}
				}
			}



			if ( isSettled ){
				// 着地状態から連続的に次テトロ処理
				isSettled = false;
				isGrounding = false;

				// テトロ設置 → 消去チェック・消去 → 次テトロ取得・処理
				// 2-1. ライン消去判定・実行(No Animation)
				retDelLine = myTable.delMultiLine( current );
				if ( retDelLine ){
					display.disp( myTable.toString() );		// テーブル描画(一瞬残るようにしたい)
					Debug.println("next block", myTable.toString() );
					try{	// ライン消去演出用(着地のセット演出のほうもかねて150ミリ強くらいが丁度良さそう)
					// Shows the cleared table for 250 ms before it is packed.
					Thread.sleep(250);
					}catch(InterruptedException e){};
					myTable.pack();	// テーブル圧縮(消した分を消える)
				}


				// 3. テトロ初期処理(ブロック出現処理(ゲームオーバー時処理))
				current = myTable.initMino();
				// If the spawn position of the new piece is already blocked, the game ends.
				retSetMino = myTable.isSetMino( current, current.getX(), current.getY() );
				if ( !retSetMino ){
					Debug.println("終了!!!");
					// ループ強制終了
					try{	// ゲームオーバー演出用
					Thread.sleep(500);
					}catch(InterruptedException e){};

					// 新しいスレッドでゲームを最初からやり直す
					Thread th = new Thread(this);
					th.start();

					return;
				}

				// (落下テトロ出現処理) ★これはStartinit()内でしたい。
				// 表示用にNextテトロを配置
				myTable.setMino( current );	// 関数的にinitMinoにしたいななんか。
				display.disp( myTable.toString() );					// ミノ描画
				Debug.println("next block", myTable.toString() );
				display.dispNext( myTable.toStringNext() );	// NEXTテトロ描画(command使えば、きっとこういう親子関係になるんだな)
			}



			// 速度調整
			try{
				// At FPS 20 each frame sleeps 50 ms.
				Thread.sleep(1000/FPS);	// 1フレーム分ループを遅らせる
			}catch(InterruptedException e){};

			// With FPS and DOWN_RATE both 20, a free-fall step happens every 20 frames, roughly
			// once a second plus processing time.
			downCnt = (downCnt + 1) % DOWN_RATE;	// 1フレーム制御完了

		}


	}

}
