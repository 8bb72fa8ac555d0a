/*
 * Draws the current floor count and the stored best floor as digit images, and counts the floor up
 * while the game state is GAME_START. The static floors counter is reset to 1 by the constructor
 * and raised in act; draw rebuilds the floor digits from it every frame, using the "c" digit
 * regions padded to four digits and scaled by an off-screen image whose scale action pulses at
 * each multiple of ten. The best floor is read once from preferences under "floor" and drawn with
 * the plain digit regions at 0.8 scale.
 */
package com.bravoro.game.MenTo100Floors.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.bravoro.game.MenTo100Floors.android.MainGame;
import com.bravoro.game.MenTo100Floors.utils.Assets;

public class FloorsNum extends Actor{
	/**
	 * Static, so it is shared by every instance, and each new FloorsNum resets it to 1.
	 */
	public static int floors;//关数（角色所在层数）
	private final TextureRegion[] number = new TextureRegion[10];
	private final TextureRegion[] c_number = new TextureRegion[10];
	/**
	 * Seconds gathered since the last floor increase.
	 */
	private float time = 0;//计时器
	/**
	 * Never drawn; only its scale, driven by its actions in act, is copied onto each floor digit.
	 */
	private final Image scaleImage = new Image();//缩放动画
	/**
	 * Last floor that started a pulse, so each multiple of ten pulses only once.
	 */
	private int scaleFloor = 0;//当前放大的字符

	private Image[] numbers1;
	private Image[] numbers2;
	private final int highscore;
	
	private final TextureRegion level;
	

	public FloorsNum(MainGame game){
		floors = 1;
		for(int i=0;i<number.length;i++){
			number[i] = Assets.main.findRegion(i+"");
		}
		
		for(int i=0;i<c_number.length;i++){
			c_number[i] = Assets.main.findRegion("c", i);
		}
		
		this.numbers1 = getNumPic (floors);
		// Read only here, so a best floor saved during this run shows only in a new instance.
		this.highscore = game.pre.getInteger("floor");
		level = Assets.main.findRegion("level");
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		numbers1 = getNumPic (floors);
		
		//绘制层数
		for(int i=0;i<numbers1.length;i++){
			// Each digit starts one digit width to the right of the previous one, from x 1618.
			numbers1[i].setPosition( 1570+48+i* numbers1[i].getWidth(), 950);
			numbers1[i].setScale(scaleImage.getScaleX());
			numbers1[i].draw(batch, parentAlpha);
		}
		//绘制最高
		numbers2 = getNumPic2(highscore);
		for(int i=0;i<numbers2.length;i++){
			numbers2[i].setScale(0.8f);
			// The step is the width times 0.8 to match the scale, shifted 5 units left.
			numbers2[i].setPosition(1568+i* numbers2[i].getWidth() * 0.8f - 5, 725);
			
			numbers2[i].draw(batch, parentAlpha);
		}
		
		Assets.font.setScale(1.0f);
		
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if(MainGame.state == MainGame.State.GAME_START){
			scaleImage.act(delta);
			//更改层数
			time += Gdx.graphics.getDeltaTime();
			// Uses the global frame delta, not the argument. Floors start at 1, so floor 10 comes
			// after 9 increases, or 36 seconds.
			if(time >= 4){
				time = 0;
				floors++;
			}
			// The floor stays a multiple of ten for four seconds; without the scaleFloor check the
			// pulse (to 1.3 over 0.5 s, then back to 1.0 over 0.5 s) would be queued every frame.
			if(floors%10==0 && scaleFloor != floors){//整10的时候动画
				scaleFloor = floors;
				scaleImage.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.5f),Actions.scaleTo(1.0f, 1.0f, 0.5f)));
			}
		}
	}
	//图片拆数
	private Image[] getNumPic(int score) {
		
		String scored = String.valueOf(score);
		// Example: 37 becomes "0037" and gives four images. A number with four or more digits gets
		// no padding.
		int z = 4 - String.valueOf(score).length();
		for (int i = 0; i < z; i++) {
			scored = "0" + scored;
		}
		// Since Java 8, split("") gives no empty leading element: one element per digit.
		String[] sd = scored.split("");
		Image[] is = new Image[sd.length];
		for (int i = 0; i < is.length; i++) {
			int sc = Integer.parseInt(sd[i]);
			is[i] = new Image(c_number[sc]);
			is[i].setOrigin(Align.center);
		}
		return is;
	}
	
	private Image[] getNumPic2(int score) {
		
		// No padding here, so a best of 125 gives three images.
		String[] sd = String.valueOf(score).split("");
		Image[] is = new Image[sd.length];
		for (int i = 0; i < is.length; i++) {
			int sc = Integer.parseInt(sd[i]);
			is[i] = new Image(number[sc]);
		}
		return is;
	}
	
	public int getFloors(){
		return floors;
	}
}
