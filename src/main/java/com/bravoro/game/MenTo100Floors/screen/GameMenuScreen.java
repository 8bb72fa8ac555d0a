/*
 * Title screen on a 1920x1080 stretched stage: a blinking start button over the background. ENTER
 * or D-pad centre opens the operation-choice screen, and BACK quits the app. On Android it
 * subscribes the shared controller manager and sends a phone tap straight to the game screen.
 * Elsewhere it sets the shared manager to null, which later screens also test.
 */
package com.bravoro.game.MenTo100Floors.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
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
import bravoro.sbrc.events.TapEvent;

public class GameMenuScreen implements Screen {

    private  MainGame mGame;
    private  Stage stage;
	private  Image startbt, delay;
	private  Image menuBg;
	private  boolean time;
	private  boolean inUsePhone;
	private String uuid;
	

	public GameMenuScreen(MainGame game) {
        mGame = game;
        this.stage = new Stage(new StretchViewport(1920, 1080));

		startbt = new Image(Assets.goon);
		startbt.setPosition(812, 32);
		startbt.setOrigin(startbt.getWidth() / 2, startbt.getHeight() / 2);
        // Fades to transparent and back over 0.6 s each way, forever.
        startbt.addAction(Actions.forever(Actions.sequence(Actions.alpha(0f,0.6f), Actions.alpha(1f, 0.6f))));

		menuBg = new Image(Assets.menuBg);
		menuBg.setSize(1920,1080);
		menuBg.setPosition(0, 0);

		delay = new Image();

		// An invisible actor whose 0.2 s delay acts as a timer. BACK only exits once the delay has
		// finished, so a BACK still held when this screen appears does not quit at once.
		delay.addAction(Actions.delay(0.2f));

		time = false;
		inUsePhone = false;
		uuid = null;

		stage.addActor(menuBg);
		stage.addActor(startbt);
		stage.addActor(delay);
        
        // Prints the overlap of two test rectangles as 80.0-20.0-20.0-80.0, since they share x
        // 80..100 and y 20..100.
        Rectangle r1=new Rectangle(0,0,100,100);
         Rectangle r2=new Rectangle(80,20,100,100);
        Rectangle r3=new Rectangle();
        Intersector.intersectRectangles(r1, r2, r3);
        System.out.println(r3.x+"-"+r3.y+"-"+r3.width+"-"+r3.height);
		//连接手机
		if(Gdx.app.getType() == Application.ApplicationType.Android){
			mGame.sbrcManager.runWhenReady(new Runnable() {

				@Override
				public void run() {
					mGame.sbrcManager.subscribe(362);
					mGame.sbrcManager.setLongPressDuration(3);
					mGame.sbrcManager.enableMultipleTapDelay(true);

				}
			});
		}else
			mGame.sbrcManager=null;
		if(mGame.sbrcManager != null){
			mGame.sbrcManager.setClientFactory(
					MoveNoOpsClientFactory.singleton(new Client(){

						@Override
						public void onConnect(Identity id) {
							super.onConnect(id);
						}

						@Override
						public void onTap(TapEvent evt) {
							super.onTap(evt);
                            // Keeps the tapping device's id. The screen change is queued as an
                            // action, so it happens 0.1 s later inside stage.act during render.
                            uuid = evt.deviceId.toString();
							startbt.addAction(Actions.sequence(Actions.delay(0.1f),Actions.run(new Runnable() {

									@Override
									public void run() {
										mGame.setScreen(new GameStartScreen(
												mGame));
										MainGame.state = MainGame.State.GAME_PREPARE;
									}
								})));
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
	public void render(float delta) {

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		this.stage.act();
		this.stage.draw();

	

		// Polled every frame, so the switch happens on the first frame either key is down.
		if (Gdx.input.isKeyPressed(Input.Keys.DPAD_CENTER)
				|| Gdx.input.isKeyPressed(Input.Keys.ENTER)) {
			mGame.setScreen(new GameOperation(mGame));
			MainGame.state = MainGame.State.GAME_GUIDE;
		}

		if (Gdx.input.isKeyPressed(Input.Keys.BACK))
			if (delay.getActions().size == 0) {
				Gdx.app.exit();
			}
	}



	@Override
	public void resize(int width, int height) {}

	@Override
	public void show() {}

	@Override
	public void hide() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {
        this.stage.dispose();
	}



}
