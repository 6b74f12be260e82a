/*
 * Gives this package a package-private constructor for the shared Swing game window.
 */
package com.obtalor.tetoru.sample.frame.AI;

public class MyGameFrame extends com.obtalor.tetoru.sample.frame.MyGameFrame{
	MyGameFrame(){}
}
