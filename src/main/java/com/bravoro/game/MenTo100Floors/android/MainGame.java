/*
 * Game object that loads the shared assets, shows the menu screen and makes sure the "top"
 * preferences hold a default floor and name. Screens use its public fields and static state to
 * switch screens and reach the phone-controller manager.
 */
package com.bravoro.game.MenTo100Floors.android;

import android.content.Context;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.bravoro.game.MenTo100Floors.screen.GameMenuScreen;
import com.bravoro.game.MenTo100Floors.utils.Assets;

import bravoro.sbrc.SbrcManager;

public class MainGame extends Game {

  private Screen screen;
  public Preferences pre;
  public Context mContext;
  public SbrcManager sbrcManager;

  public enum State {
    GAME_MENU, GAME_GUIDE, GAME_PREPARE, GAME_START, GAME_PAY, GAME_OVER, GAME_PAUSE, GAME_TOP
  }

  /**
   * Static, so any screen sets it directly when it switches screens.
   */
  public static com.bravoro.game.MenTo100Floors.android.MainGame.State state;

  public MainGame(Context context, SbrcManager sbrcManager) {

    mContext = context;
    this.sbrcManager = sbrcManager;

  }

  /**
   * Leaves sbrcManager null.
   */
  public MainGame() {
    mContext = null;
  }

  @Override
  public void create() {
    Gdx.input.setCatchBackKey(true);
    // Only the construction matters; the instance is discarded.
    new Assets();
    screen = new GameMenuScreen(this);
    state = State.GAME_MENU;
    this.setScreen(screen);
    savedatas();
  }

  /**
   * Writes defaults only for missing keys, so stored values survive, and flush persists them. pre
   * is assigned after the menu screen is built.
   */
  private void savedatas() {
    pre = Gdx.app.getPreferences("top");
    if (!pre.contains("floor")) {
      pre.putInteger("floor", 0);
    }
    if (!pre.contains("name")) {
      pre.putString("name", "无");
    }
    pre.flush();

  }
}
