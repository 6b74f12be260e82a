/*
 * Plans and replays moves for the computer player. plan scores every placement the Table offers
 * and picks the best one. A breadth-first search over down, left, right and right-rotate steps
 * then finds a key sequence that reaches that placement. The sequence goes into ops, act moves one
 * op per call into inputType, and readOperate hands it to the game loop and clears it. Real key
 * presses write the same inputType field, and Enter both starts the game and toggles debugFlg,
 * which makes the search draw every position it explores.
 */
package com.obtalor.tetoru.sample.frame.AI;

import com.obtalor.tetoru.parts.Mino;
import com.obtalor.tetoru.parts.Table;
import com.obtalor.tetoru.template.Player;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/*
 * 操作種別: 0=なし, 1=下, 2=右, 3=左, 4=右回転, 5=左回転, 9=開始
 */
public class AIPlayer extends Player implements KeyListener {	
	/**
	 * Search state: op is the step still to apply to mino, and history lists every op taken from
	 * the root, so a node that reaches the target carries the full key sequence.
	 */
	class Node implements Cloneable{
		private Integer op;
		private Mino mino;
		private List<Integer> history;
		
		Node(Integer op, Mino mino){
			this.op = op;
			this.mino = mino;
			this.history = new ArrayList<Integer>();
			this.history.add(op);
		}
		
		/**
		 * Two nodes match on op and mino alone and history is ignored, so NodeArray.contains
		 * treats the same step from the same position as already visited.
		 */
		public boolean equals(Node node){
			if(
					this.op.equals(node.op)
					&& this.mino.equals(node.mino)
					){
				return true;
			}
			return false;
		}
		
		@Override
		public int hashCode(){
			int result = 17;
			
			result = 31 * result + this.op;
			result = 31 * result + mino.hashCode();
			
			return result;
		}
		
		@Override
		public String toString(){
			return this.op.toString() + "(" + this.mino.getX() + ", " + this.mino.getY() + ")"
					+ "\t" + this.history.toString();
		}
	
		Integer getOp(){
			return this.op;
		}
		
		Mino getMino(){
			return this.mino;
		}
		/**
		 * Advances the node and appends the new op to history, so history always ends with the op
		 * that is waiting to be applied.
		 */
		void set(Integer newOp, Mino newMino){
			this.op = newOp;
			this.mino = newMino;
			this.history.add(this.op);
		}
		
		/**
		 * このオブジェクトのシャローコピーを行う。
		 * ただし　履歴情報は新規作成する。
		 */
		public Node clone(){
			try{
				Node ret = (Node)super.clone();
				ret.history = new ArrayList<Integer>();
				ret.history.addAll(this.history);
				return ret;
			}catch(CloneNotSupportedException e){
				return null;
			}
		}
		
		List<Integer> getHistory(){
			return this.history;
		}
		void delLatestHistory(){
			this.history.remove(this.history.size()-1);
		}
	}

	private int inputType = 0;

	public void registInputListener(MyGameFrame display) {
		display.addKeyListener(this);
	}

	/**
	 * Reads and clears the pending input, so each key press is seen only once.
	 */
	private synchronized int readStartOperate() {
		int type = 0;
		type = this.inputType;
		this.inputType = 0;
		return type;
	}

	@Override
	public synchronized void keyPressed(KeyEvent e) {
		// キー種別を取得
		int code = e.getKeyCode();

		switch(code){
		case KeyEvent.VK_DOWN:
			this.inputType = OP_DOWN;
			break;
		case KeyEvent.VK_RIGHT:
			this.inputType = OP_RIGHT;
			break;
		case KeyEvent.VK_LEFT:
			this.inputType = OP_LEFT;
			break;
		// Space and Z both map to right rotation.
		case KeyEvent.VK_SPACE:
			//fall through
		case KeyEvent.VK_Z:
			this.inputType = OP_ROTATE_RIGHT;
			break;
		case KeyEvent.VK_X:
			this.inputType = OP_ROTATE_LEFT;
			break;
		case KeyEvent.VK_ENTER:
			// ゲームスタート・再開情報と見なす
			this.inputType = OP_START;
			// Enter also flips debugFlg, which the search thread reads through the volatile field.
			debugFlg = !debugFlg;
			break;
		default:
			this.inputType = OP_NO;
			break;
		}
	}

	@Override
	public void keyReleased(KeyEvent arg0) {
	}

	@Override
	public void keyTyped(KeyEvent arg0) {
	}

	@Override
	public boolean waitStartSign() {
		int retOperate = 0;

		// Polls every 20 ms. readStartOperate clears inputType each time, so keys other than Enter
		// pressed during the wait are discarded.
		while(OP_START != retOperate){
			// インターフェースを占有しないためのwait
			try {
				Thread.sleep(20);	//20ms
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			retOperate = readStartOperate();
		}

		return true;
	}

	/**
	 * Planned ops waiting for act, bounded to 1000 entries.
	 */
	Queue<Integer> ops = new LinkedBlockingQueue<Integer>(1000);
	volatile boolean debugFlg = false;
	MyGameFrame display;
	Table table;
	Mino current;
	
	public void setTable(Table table){
		this.table = table;
	}
	public void setCurrentMino(Mino current){
		this.current = current;
	}
	public void setDisplay(MyGameFrame display){
		this.display = display;
	}
	/**
	 * Draws mino as type 9, the gray frame color in the table panel, for ms milliseconds, then
	 * removes it and restores its original type.
	 */
	private void dispMino(Mino mino, int ms){
		int type = mino.getType();
		mino.setType(9);
		table.setMino(mino);
		this.display.disp(this.table.toString());
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.table.delMino(mino);
		mino.setType(type);
	}
	public void plan(){
		// ミノが置ける全パターンリスト取得
		Mino[] minos = this.table.getPuttableMino(this.current);
		// 評価値を求める
		int[] points = new int[minos.length];
		Mino target = null;
		
		// 一番評価値の高いものを選ぶ
		int maxPoint = 0;
		int maxIdx = 0;
		// The strict comparison keeps the first of equal scores, and if no score is above 0, index
		// 0 is chosen. Example: points 0, 5, 5 give index 1.
		for(int i=0; i<minos.length; i++){
			Mino mino = minos[i];
			points[i] = this.table.getEvalValue(mino);
			System.out.println("p : " + points[i]);
			if(maxPoint < points[i]){
				maxPoint = points[i];
				maxIdx = i;
			}
		}
		target = minos[maxIdx];
		
		if(null == target){
			return;
		}
		
		initializeOperates(this.table, this.current, target);
	}
	public synchronized void act(){
		// 操作キューから一つ操作する
		if(!this.ops.isEmpty()){
			this.inputType = this.ops.poll();
		}
	}
	@Override
	public synchronized int readOperate() {
		int type = 0;
		type = this.inputType;
		this.inputType = 0;
		return type;
	}
	public void notifyDowned() {
	}
	private void initializeOperates(Table table, Mino current, Mino target){
		// The current mino is lifted off the table so the search never collides with its own
		// cells, and it is put back before returning.
		table.delMino(current);
		this.dispMino(target, 100);
		
		// offer returns false instead of blocking once 1000 nodes are waiting.
		Queue<Node> queue = new LinkedBlockingQueue<Node>(1000);
		List<Integer> result = null;
		
		NodeArray closed = new NodeArray();
		
		// The root's OP_NO is the first history entry, so every result starts with a no-op.
		Node root = new Node(OP_NO, current);
		queue.offer(root);
		closed.add(root);
		// 最後に操作が成功したノード
		Node last = root;
		
		while(true){
			// 先頭ポップ。
			Node node = queue.poll();
			// The queue ran out without reaching the target. Falls back to the last node whose move
			// succeeded and drops it as far as it goes.
			if(null == node){
				this.dispMino(last.getMino(), 500);
				// Recomputes the position that last's successful op led to. A rotation is checked
				// again and undone if it no longer fits.
				Mino tmp = operateNode(last.getMino(), last.getOp());
				if(OP_ROTATE_RIGHT == last.getOp() && !table.isSetRotateMino(tmp, 1)){
					tmp = last.getMino();
					last.delLatestHistory();
					System.err.println("回転失敗");
					this.dispMino(tmp, 500);
				}
				last.set(OP_DOWN, tmp);

				// 下まで動かさないとまずい
				while(true){
					tmp = operateNode(last.getMino(), last.getOp());
					// Stops at the first down that would collide, and every down that fitted has
					// been appended to history.
					if(OP_DOWN == last.getOp() && !table.isSetMino(tmp, tmp.getX(), tmp.getY())){
						break;
					}
					System.out.println("wait a minute!");
					this.dispMino(tmp, 500);
					last.set(OP_DOWN, tmp);
				}
				System.out.println("downできなかったので終了");
				result = last.getHistory();
				System.out.println("近似解");
				break;
			}
			
			// ポップしてきたものを操作
			// 回転の場合はピッタリはめる必要がある。
			Mino tmp = operateNode(node.getMino(), node.getOp());
			// tmp is where node's op takes the piece. Rotation is checked with isSetRotateMino and
			// the other ops with isSetMino at the new position.
			System.out.println(node.getMino() + " " + node.getOp());
			if(OP_ROTATE_RIGHT == node.getOp()){
				if(!table.isSetRotateMino(tmp, 1)){
					node.delLatestHistory();
					continue;
				}
			}else if(!table.isSetMino(tmp, tmp.getX(), tmp.getY())){
				node.delLatestHistory();
				continue;
			}
			last = node;
			
			if(this.debugFlg){
				table.setMino(tmp);
				this.display.disp(table.toString());
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				table.delMino(tmp);
			}
			
			// Children are only queued from positions that are not the target, and reaching the
			// target ends the search with this node's history.
			if(!tmp.equals(target)){
				// ターゲット以外なら次の操作候補を追加（ターゲットならループ脱出）
				
				// 付け加え
				// 1. ソフトドロップ
				Node down = new Node(OP_DOWN, tmp);
				// closed is checked and filled when a node is queued, so each op and position pair
				// enters the queue at most once. Left rotation is never tried.
				if(!closed.contains(down)){
					// Each child is cloned before set, so it extends its own copy of history while
					// sharing the Mino reference.
					Node tmp2 = node.clone();
					tmp2.set(OP_DOWN, tmp);
					queue.offer(tmp2);
					closed.add(tmp2);
				}
				
				
				// 2. 左移動
				Node left = new Node(OP_LEFT, tmp);
				if(!closed.contains(left)){
					Node tmp2 = node.clone();
					tmp2.set(OP_LEFT, tmp);
					queue.offer(tmp2);
					closed.add(tmp2);
				}
				
				// 3. 右移動
				Node right = new Node(OP_RIGHT, tmp);
				if(!closed.contains(right)){
					Node tmp2 = node.clone();
					tmp2.set(OP_RIGHT, tmp);
					queue.offer(tmp2);
					closed.add(tmp2);
				}
				
				// 4. 右回転
				Node rotateR = new Node(OP_ROTATE_RIGHT, tmp);
				if(!closed.contains(rotateR)){
					Node tmp2 = node.clone();
					tmp2.set(OP_ROTATE_RIGHT, tmp);
					queue.offer(tmp2);
					closed.add(tmp2);
				}
			}else{
				result = node.getHistory();
				break;
			}
		}
		

		// resultを操作キューに追加。
		System.out.println(result);
		// Restores the current mino whether or not a path was found.
		table.setMino(current);
		if(null == result){
			return;
		}
		// A trailing down is queued after the path.
		this.ops.addAll(result);
		this.ops.offer(OP_DOWN);
	}
	/**
	 * Returns a moved clone, so node's own Mino is untouched. Any other op, including OP_NO,
	 * returns an unchanged copy.
	 */
	private Mino operateNode(Mino node, int op){
		Mino tmp = node.clone();
		switch(op){
		case OP_DOWN:
			tmp.setY(node.getY() + 1);
			break;
		case OP_RIGHT:
			tmp.setX(node.getX() + 1);
			break;
		case OP_LEFT:
			tmp.setX(node.getX() - 1);
			break;
		case OP_ROTATE_RIGHT:
			tmp.rotateInfo(1);
			break;
		default:
			break;
		}
		return tmp;
	}
	
	class NodeArray {
		ArrayList<Node> nodes;
		NodeArray(){
			this.nodes = new ArrayList<AIPlayer.Node>();
		}
		boolean add(Node n){
			return this.nodes.add(n);
		}
		int size(){
			return this.nodes.size();
		}
		Node get(int index){
			return this.nodes.get(index);
		}
		/**
		 * Linear scan with Node.equals, so the cost grows with every visited node.
		 */
		boolean contains(Node n){
			for(int i=0; i<this.nodes.size(); i++){
				if(n.equals(this.nodes.get(i))){
					return true;
				}
			}
			return false;
		}
	}
}
