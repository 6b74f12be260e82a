/*
 * Turns an operation code into a move of the current piece on the Table; subclasses supply the
 * input through readOperate and waitStartSign.
 */
package com.obtalor.tetoru.template;

import com.obtalor.tetoru.parts.Mino;
import com.obtalor.tetoru.parts.Table;

public abstract class Player {
    /**
     * Codes 0 to 5 are consecutive, while OP_START is 9, outside that run.
     */
    public static final int	OP_NO	= 0;
	public static final int	OP_DOWN    			= OP_NO + 1;
	public static final int	OP_RIGHT   			= OP_DOWN + 1;
	public static final int	OP_LEFT    			= OP_RIGHT + 1;
	public static final int	OP_ROTATE_RIGHT		= OP_LEFT + 1;
	public static final int	OP_ROTATE_LEFT		= OP_ROTATE_RIGHT + 1;

	public static final int	OP_START		    = 9;

    /**
     * GameThread calls this once on every frame that is not a drop frame and passes the result to
     * doOperate.
     */
    public abstract int readOperate();

    /**
     * Returns whether the Table move succeeded; OP_NO and OP_START change nothing and return true,
     * and any unknown code returns false.
     */
    public boolean doOperate(Table mytable, Mino current , int type) {
        boolean ret = false;
        switch (type) {
            case OP_NO:
                ret = true;
                break;
            case OP_LEFT:
                ret = mytable.moveLeft(current);
                break;
            case OP_RIGHT:
                ret = mytable.moveRight(current);
                break;
            case OP_DOWN:
                ret = mytable.moveDown(current);
                break;
            case OP_ROTATE_LEFT:
                // Direction -1 rotates left and 1 rotates right.
                ret = mytable.rotate(current, -1);
                break;
            case OP_ROTATE_RIGHT:
                ret = mytable.rotate(current, 1);
                break;
            case OP_START:
                ret = true;
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    public abstract boolean waitStartSign();
}
