package com.bravoro.game.MenTo100Floors.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.bravoro.game.MenTo100Floors.android.MainGame;

/**
 * The non-Android start: the game in a 1920x1080 window, played with the keyboard.
 */
public class DesktopLauncher {
	public static void main(String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "MenTo100Floors";
		config.width = 1920;
		config.height = 1080;
		new LwjglApplication(new MainGame(), config);
	}
}
