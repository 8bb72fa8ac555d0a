/*
 * Lets the player choose between two options before play. A frame sits on the left or the right
 * option, and choosing the right one pops up an info panel; confirming it moves to the game screen
 * after 0.2 s. Input comes from D-pad and ENTER keys polled in render, or on Android from phone
 * taps and swipes through the shared controller manager. The fields time and Key together hold the
 * selection, and BACK returns to the menu.
 */
package com.bravoro.game.MenTo100Floors.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.bravoro.game.MenTo100Floors.android.MainGame;
import com.bravoro.game.MenTo100Floors.utils.Assets;

import bravoro.sbrc.Client;
import bravoro.sbrc.MoveNoOpsClientFactory;
import bravoro.sbrc.DisconnectReason;
import bravoro.sbrc.Identity;
import bravoro.sbrc.events.SwipeEvent;
import bravoro.sbrc.events.TapEvent;

//操作选择界面
public class GameOperation implements Screen {

	private final Image bg, ad, select_info, select_kuang;
	private final  MainGame mgame;
	private final Stage stage;
	/**
	 * Key is true while the right option is chosen. isPress, once set, requests the game screen
	 * and is never cleared.
	 */
	private boolean isPress, Key;
	/**
	 * Selected index, 0 for left and 1 for right. Checking it stops a held key or a repeated swipe
	 * from moving the frame twice.
	 */
	private int time;

	public GameOperation(MainGame game) {
		mgame = game;
		this.bg = new Image(Assets.choose_bg);
		bg.setSize(1920, 1080);
        bg.setPosition(0, 0);
        
        ad = new Image(Assets.ad);
		ad.setPosition(442, 313);
		ad.setOrigin(ad.getWidth() / 2, ad.getHeight() / 2);
        // Scales up by 10% and back over 0.8 s in total on the left option.
        ad.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f,0.4f,Interpolation.exp5Out),Actions.scaleTo(1, 1,0.4f,Interpolation.exp5In)));
        
        select_info = new Image(Assets.select_info);
        select_info.setPosition(1475, 142);
        // Hidden at scale 0 until the right option is chosen.
        select_info.setScale(0);
        
        select_kuang = new Image(Assets.select_kuang);
        select_kuang.setPosition(487, 22);

		this.stage = new Stage(new StretchViewport(1920, 1080));
		this.stage.addActor(bg);
		this.stage.addActor(ad);
		this.stage.addActor(select_kuang);
		this.stage.addActor(select_info);
		Key = false;
		isPress = false;
		time = 0;
		if(Gdx.app.getType() == Application.ApplicationType.Android){
			mgame.sbrcManager.setSwipeDistance(55);
			mgame.sbrcManager.runWhenReady(new Runnable() {
				@Override
				public void run() {
					mgame.sbrcManager.subscribe(378);
					
				}
			});
		}else 
			mgame.sbrcManager = null;
		if(mgame.sbrcManager != null){
			mgame.sbrcManager.setClientFactory(
					MoveNoOpsClientFactory.singleton(new Client() {

						@Override
						public void onConnect(Identity id) {
							super.onConnect(id);
						}

						@Override
						public void onTap(TapEvent evt) {
							super.onTap(evt);
							// A tap confirms whatever is selected, even the left option, since it
							// sets isPress without checking Key.
							isPress = true;
							Key = false;
						}

						@Override
						public void onSwipe(SwipeEvent evt) {
							super.onSwipe(evt);
							// The angle is mirrored as 360 minus angle. 120..240 selects left, and
							// 60 or less or 300 or more selects right: angle 180 gives 180, left,
							// and angle 20 gives 340, right. Other angles do nothing.
							float circle = 360-evt.angle;
							if(circle>=120 && circle<=240 && time == 1){
								Key = false;
								time--;
								select_kuang.setPosition(487, 22);
								select_info.addAction(Actions.scaleTo(0, 0,0.7f,Interpolation.pow5Out));
								ad.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f,0.4f,Interpolation.exp5Out),Actions.scaleTo(1, 1,0.4f,Interpolation.exp5In)));
							}
							else if((circle<=60 || circle>=300) && time == 0){
								Key = true;
								time++;
								select_kuang.setPosition(1011, 22);
								select_info.addAction(Actions.scaleTo(1, 1,0.7f,Interpolation.pow5Out));

							}
							
						}

						@Override
						public void onDisconnect(Identity id,
								DisconnectReason reason) {
							super.onDisconnect(id, reason);
						}
					}));
		}
	}

	@Override
	public void show() {

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		this.stage.act();
		this.stage.draw();

		if(Gdx.input.isKeyPressed(Input.Keys.DPAD_RIGHT) && time == 0){
			Key = true;
			time++;
			select_kuang.setPosition(1011, 22);
			select_info.addAction(Actions.scaleTo(1, 1,0.7f,Interpolation.pow5Out));
		}else if(Gdx.input.isKeyPressed(Input.Keys.DPAD_LEFT) && time == 1){
			Key = false;
			time--;
			select_kuang.setPosition(487, 22);
			select_info.addAction(Actions.scaleTo(0, 0,0.7f,Interpolation.pow5Out));
			ad.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f,0.4f,Interpolation.exp5Out),Actions.scaleTo(1, 1,0.4f,Interpolation.exp5In)));
		}

		if (Gdx.input.isKeyPressed(Input.Keys.DPAD_CENTER)
				|| Gdx.input.isKeyPressed(Input.Keys.ENTER)) {
			// On the left option, confirming only replays the pulse, so keys start play only from
			// the right one.
			if(Key)isPress = true;
			else ad.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f,0.4f,Interpolation.exp5Out),Actions.scaleTo(1, 1,0.4f,Interpolation.exp5In)));
		}
		
		// Because isPress stays true, a new delayed action is added every frame. The first to
		// finish replaces the screen, and the rest never run because this stage is no longer
		// acted.
		if (isPress) {
			bg.addAction(Actions.sequence(Actions.delay(0.2f),Actions.run(new Runnable() {

				@Override
				public void run() {
					mgame.setScreen(new GameStartScreen(mgame));
					MainGame.state = MainGame.State.GAME_PREPARE;

				}
			})));
		}
		// Goes back to a new menu, whose own 0.2 s delay keeps a still-held BACK from exiting the
		// app.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
			mgame.setScreen(new GameMenuScreen(mgame));
			MainGame.state = MainGame.State.GAME_MENU;
		}

	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {
		stage.dispose();
	}

}
