package com.bravoro.game.MenTo100Floors.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import bravoro.sbrc.SbrcManager;

/**
 * The Android start: runs the game with an SbrcManager for the phones, paused, resumed and
 * destroyed with this activity as SbrcActivity does.
 */
public class AndroidLauncher extends AndroidApplication {
	private SbrcManager sbrcManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sbrcManager = SbrcManager.create(this);
		initialize(new MainGame(this, sbrcManager), new AndroidApplicationConfiguration());
	}

	@Override
	protected void onDestroy() {
		if (sbrcManager != null) {
			sbrcManager.destroy(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (sbrcManager != null) {
			sbrcManager.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sbrcManager != null) {
			sbrcManager.resume();
		}
	}
}
