/*
 * Draws the game background layers and scrolls one of them upward endlessly. Only gameBg1 moves.
 * It is drawn twice, stacked one texture height apart, and the two copies leapfrog each other.
 * bg1, bg2 and gameBg2 stay fixed.
 */
package com.bravoro.game.MenTo100Floors.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bravoro.game.MenTo100Floors.utils.Assets;

/**
 * 游戏里面的背景
 *
 */
public class GameBg extends Actor{
	private final float height = Assets.gameBg1.getHeight();
	
	private final Vector2 bg1Pos = new Vector2(0, 0);
	private final Vector2 bg2Pos = new Vector2(1298, 0);

	private final Vector2 gameBg1Pos = new Vector2(54, 0);
	private final Vector2 gameBg1PosA = new Vector2(54, 0);
	
	private final Vector2 gameBg2Pos = new Vector2(1920-Assets.gameBg2.getWidth(), 0);
	
	private int time;
	
	
	
	public GameBg(){
		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		batch.draw(Assets.gameBg1, gameBg1Pos.x, gameBg1Pos.y);
		batch.draw(Assets.gameBg1, gameBg1PosA.x, gameBg1PosA.y);
		
		batch.draw(Assets.bg1, bg1Pos.x, bg1Pos.y);
		batch.draw(Assets.bg2, bg2Pos.x, bg2Pos.y);
		
		batch.draw(Assets.gameBg2, gameBg2Pos.x, gameBg2Pos.y);
		
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Both copies rise 2 units per act call, whatever the delta. Once one passes y 0, the
		// other is put one height below it. Example: with height h and gameBg1Pos at 2,
		// gameBg1PosA goes to 2 - h.
		gameBg1Pos.y += 2;
		gameBg1PosA.y += 2;
		if (gameBg1Pos.y > 0) {
			gameBg1PosA.y = gameBg1Pos.y - height;
		}
		if (gameBg1PosA.y > 0) {
			gameBg1Pos.y = gameBg1PosA.y - height;
		}
	}
}
