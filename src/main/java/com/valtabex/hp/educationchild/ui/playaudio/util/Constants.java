/*
 * Declares shared string keys and two integer status codes, SUCCESS being 1 and FAILED being 2.
 */
package com.valtabex.hp.educationchild.ui.playaudio.util;

public class Constants {

	public static final String BUTTON_NOTI = "BUTTON_NOTI";
	public static final String PLAY_POS = "playing_position";
	public static final int SUCCESS = 1;
	public static final int FAILED = 2;
	public static final String SP_NAME = "float_music";
}
