/*
 * Output side of the game: draws table text and next-piece text, and waits for a start signal.
 */
package com.obtalor.tetoru.template;

public interface Display {
    public abstract void disp(String gameTable);
    public abstract void dispNext(String gameTable);
    public abstract boolean waitStartSign(Player player);
}
