/*
 * Runs one game of falling pieces as a frame loop, with output through a Display and input from a
 * Player. Each frame either applies the automatic drop, when downCnt has wrapped to zero, or reads
 * and applies one player operation, then sleeps for one frame. A piece that cannot move down on a
 * drop frame is settled: full lines are cleared, the table is packed and a new piece is spawned.
 * When a new piece cannot be placed, the game restarts on a new thread.
 */
package com.obtalor.tetoru.template;

import com.obtalor.tetoru.parts.Debug;
import com.obtalor.tetoru.parts.Mino;
import com.obtalor.tetoru.parts.Table;

public abstract class GameThread implements Runnable {
    
    /**
     * Frames per second; each frame sleeps 1000 / FPS ms, which is 16 ms at 60 by integer
     * division.
     */
    protected static int FPS = 60;

    /**
     * Frames between automatic drops; downCnt counts from 0 to DOWN_RATE - 1.
     */
    protected static int DOWN_RATE = 60; // 1s

    protected Display display;

    protected Player player;

    /**
     * Hook for subclasses, called at the start of every run, including each restart after game
     * over.
     */
    protected abstract void initialize();

    public GameThread(final Display disp, final Player pl) {
        display = disp;
        player = pl;
    }

    public void run() {
        Table myTable = new Table();
        Mino current = null;

        int downCnt = 0;
        int retType = 0;
        boolean retOperate;
        boolean isGrounding = false;
        boolean isSettled = false;

        boolean retDelLine;
        boolean retSetMino;

        boolean retStartSign = false;

        initialize();
        display.disp(myTable.toString());
        Debug.println("init table", myTable.toString());

        // ゲーム状態待ち(スタート)
        retStartSign = display.waitStartSign(player);

        // 新しいMinoを生成
        current = myTable.initMino();

        // ゲーム画面にMinoを加える
        myTable.setMino(current);

        // 表示
        display.disp(myTable.toString());
        Debug.println("new block", myTable.toString());
        display.dispNext(myTable.toStringNext());

        downCnt = 0;
        // The loop ends only through the game-over break.
        while (true) {
            if (downCnt == 0) {
                // 下に移動
                isGrounding = !myTable.moveDown(current);
                // 表示
                display.disp(myTable.toString());
                // A failed drop settles the piece in this same frame, so no further moves are read
                // for it.
                if (isGrounding) {
                    /* 固定 */
                    isSettled = true;
                    Debug.println("settle①");
                }
            } else {
                // 操作を受け付ける
                retType = player.readOperate();
                retOperate = player.doOperate(myTable, current, retType);
                display.disp(myTable.toString());

                if (Player.OP_DOWN == retType) {
                    if (isGrounding) {
                        // Setting downCnt to DOWN_RATE - 1 (59) makes the increment at the end of
                        // the frame wrap it to 0, so the next frame does the drop that settles the
                        // piece.
                        downCnt = DOWN_RATE - 1;
                        Debug.println("設置中に下移動");
                    } else {
                        if (retOperate) {
                            if (isGrounding) {
                                System.err.println("下移動の問題");
                            }
                            // Restarts the drop timer: after the increment downCnt is 1, so the
                            // next automatic drop comes 59 frames later.
                            downCnt = 0;
                        } else {
                            Debug.println("下移動失敗して、すぐ下が地面");
                            isGrounding = true;
                            // Marks the piece as grounded and forces the settling drop on the next
                            // frame, as above.
                            downCnt = DOWN_RATE - 1;
                        }
                    }
                } else if (Player.OP_LEFT == retType
                        || Player.OP_RIGHT == retType) {
                    // A sideways move off the ground clears grounding and sets downCnt to 10;
                    // after the increment it is 11, so the next automatic drop comes 50 frames
                    // later.
                    if (retOperate) {
                        if (isGrounding) {
                            downCnt = 10; // 下移動先送り
                            System.err.println("idle time!!");
                            isGrounding = false;
                        }
                    }
                } else if (Player.OP_ROTATE_LEFT == retType
                        || Player.OP_ROTATE_RIGHT == retType) {
                    // A successful rotation restarts the drop timer and clears grounding, so the
                    // piece is not settled right away.
                    if (retOperate) {
                        downCnt = 0;
                        if (isGrounding) {
                            System.err.println("回転の問題");
                            isGrounding = !isGrounding;
                        }
                    } else {
                        Debug.println("回転失敗");
                    }
                }
            }
            // Both flags are cleared so the next piece starts ungrounded.
            if (isSettled) {
                isSettled = false;
                isGrounding = false;
                // 複数行消滅
                retDelLine = myTable.delMultiLine(current);
                // Shows the table with the cleared lines for 250 ms before pack() closes the gaps;
                // an interrupt only shortens the pause.
                if (retDelLine) {
                    // 表示
                    display.disp(myTable.toString());
                    Debug.println("next block", myTable.toString());
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException ex) {
                    }
                    myTable.pack();
                }

                // 次のブロックを設置
                current = myTable.initMino();

                // table衝突判定
                // initしたときに出現位置に既に何かある場合は、ゲーム終了判定
                retSetMino = myTable.isSetMino(current, current.getX(), current.getY());
                // A new piece that collides at its spawn point ends the game.
                if (!retSetMino) {
                    // ゲーム終了
                    Debug.println("終了!!!");
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                    }
                    // 新ゲーム実行
                    Thread thread = new Thread(this);
                    // The new thread reruns run() on this object with a fresh Table and a new
                    // start wait, and this thread then leaves its loop.
                    thread.start();
                    break;
                }
                // The piece is placed only after the spawn check passes.
                myTable.setMino(current);
                // 表示
                display.disp(myTable.toString());
                Debug.println("next block", myTable.toString());
                display.dispNext(myTable.toStringNext());
            }

            try {
                Thread.sleep(1000 / FPS);
            } catch (InterruptedException ex) {
            }
            // Keeps downCnt in 0..59, so with no input a drop happens every 60 frames.
            downCnt = (++downCnt) % DOWN_RATE;
        }

    }

}
