/*
 * Debug output helpers that add a "DEBUG: " prefix and print to standard output, but only while
 * the compile-time flag mode is true.
 */
package com.obtalor.tetoru.parts;

public class Debug {
	public static final boolean mode = false;

	public static void println(String msg){
		if(true == mode){
			System.out.println("DEBUG: " + msg);
		}
	}

	public static void println(String object, String msg){
		if(true == mode){
			System.out.println("DEBUG: [" + object + "]" +  msg);
		}
	}

	public static void print(String msg){
		if(true == mode){
			System.out.print("DEBUG: " + msg);
		}
	}

}
