/*
 * Keeps nine platforms scrolling upward on screen. The group first places them 154 units apart at
 * random x positions. Each frame it shifts every platform by GameStartScreen.speed, and once a
 * platform passes y 1234 it re-rolls its kind, sprite and x and puts it back at -154. Each inner
 * Step picks one of six kinds at random, loads its frames from Assets.main, animates them when
 * turnon is set, and keeps a Rectangle, exposed through getRect, that the group moves along with
 * the actor. The group reads each Step's width after init, so init must run before bounds are set.
 */
package com.bravoro.game.MenTo100Floors.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.bravoro.game.MenTo100Floors.screen.GameStartScreen;
import com.bravoro.game.MenTo100Floors.utils.Assets;

import java.util.Random;

//整个步骤
public class Steps extends Group {

	/**
	 * Platform slots, reused rather than replaced, so the num set in the constructor stays tied to
	 * its slot.
	 */
	private final Step[] step;
	/**
	 * Shared with the inner Step class, whose init draws the kind from it, so it must exist before
	 * any Step is constructed.
	 */
	private final Random random;
	private Vector2 lastStepPos;

	public Steps() {
		random = new Random();
		step = new Step[9];
		for (int i = 0; i < step.length; i++) {
			// x falls in 95..944, since nextInt(850) yields 0..849.
			int x = random.nextInt(850) + 95;
			step[i] = new Step();
			// Rows start at y = i*154 - 154, so slot 0 begins at -154 and slot 8 at 1078. setRect
			// replaces the empty rectangle that init made, and its height of 1 makes it a thin
			// line along the sprite's top edge.
			step[i].setRect(new Rectangle(x, i * 154 - 154, step[i]
					.getStepWidth(), 1));
			step[i].setBounds(x, i * 154 - 154, step[i].getStepWidth(), 1);

			step[i].setPosition(x, i * 154 - 154);
			step[i].setNum(i);
			this.addActor(step[i]);
		}

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		for (int i = 0; i < step.length; i++) {
			// Every platform moves by the same per-frame amount, read from the game screen's
			// static speed and not scaled by delta.
			step[i].setY(step[i].getY() + GameStartScreen.speed);

			// A kind-5 platform showing frames 1 to 4 has its rect pinned to y 0. Otherwise the
			// rect follows the actor's new y plus one more speed step.
			if (step[i].getType() == 5 && step[i].isRect) {
				step[i].rect.setY(0);
			} else {
				step[i].rect.setY(step[i].getY() + GameStartScreen.speed);
			}

			// init runs first so that getStepWidth returns the new sprite's width for the bounds
			// below.
			if (step[i].getY() >= 1234) { // 当y大于所在余单位的步骤地图，初始化位图，位置和随机化x值
				step[i].init();
				int x = random.nextInt(850) + 95;
				step[i].setBounds(x, -154, step[i].getStepWidth(), 1);
				step[i].setRect(new Rectangle(x, -154, step[i].getStepWidth(),
						1));
				step[i].setPosition(x, -154);

			}
		}
	}

	public class Step extends Actor {
		/**
		 * Frame drawn this tick; its size also sets stepWidth and stepHeight in init.
		 */
		private TextureRegion curretFrame;
		/**
		 * Frames of this platform's kind; inside Step this field shadows the outer array of the
		 * same name.
		 */
		private TextureRegion[] step;
		private Animation stepAni;
		private boolean turnon; // 是否有动画
		/**
		 * Seconds of animation played, taken from Gdx.graphics.getDeltaTime rather than act's
		 * delta; cleared by init and setTurnon.
		 */
		private float time;
		private int type;
		private int stepWidth;
		private int stepHeight;
		private Rectangle rect;

		private boolean failP2;
		private boolean failP1;
		private boolean isRect;//是否在rect内，对于5类型移动床
		
		private int num;		//地图第几个photo 

		public Step() {
			this.init();
		}

		/**
		 * Re-rolls the platform, from the constructor and on every recycle. It replaces rect with
		 * an empty one, so the caller must set the rect afterwards, as Steps does.
		 */
		public void init() {
			rect = new Rectangle();
			time = 0;

			// typenum is 1..10. Values 1 to 5 give kind 1, half of all platforms, and 6 to 10 map
			// to kinds 2 to 6 at one chance in ten each.
			int typenum = random.nextInt(10) + 1;

			// 判断是哪个type步骤
			if (typenum <= 5) {
				type = 1;
			} else if (typenum == 6) {
				type = 2;
			} else if (typenum == 7) {
				type = 3;
			} else if (typenum == 8) {
				type = 4;
			} else if (typenum == 9) {
				type = 5;
			} else if (typenum == 10) {
				type = 6;
			}
		
			isRect = false;
			switch (type) {
			case 1:
				step = new TextureRegion[1];
				step[0] = Assets.main.findRegion("step1", 1);
				curretFrame = Assets.main.findRegion("step1", 1);
				turnon = false;
				break;

			case 2:
				step = new TextureRegion[1];
				step[0] = Assets.main.findRegion("step2", 1);
				curretFrame = Assets.main.findRegion("step2", 1);
				turnon = false;
				break;

			case 3:
				step = new TextureRegion[2];
				step[0] = Assets.main.findRegion("step3", 1);
				step[1] = Assets.main.findRegion("step3", 2);
				curretFrame = Assets.main.findRegion("step3", 1);
				// Two frames at 0.15 s each, looping, and turnon is true, so the animation runs
				// from the first act.
				stepAni = new Animation(0.15f, step);
				stepAni.setPlayMode(Animation.PlayMode.LOOP);
				turnon = true;
				break;

			case 4:
				step = new TextureRegion[5];
				for (int i = 0; i < step.length; i++) {
					step[i] = Assets.main.findRegion("step4", (i + 1));
				}
				curretFrame = Assets.main.findRegion("step4", 1);
				// No play mode is set, so the default non-looping mode plays the frames once and
				// then holds the last. turnon starts false, so playback waits for setTurnon(true).
				stepAni = new Animation(0.06f, step);
				turnon = false;
				break;

			case 5:
				step = new TextureRegion[6];
				for (int i = 0; i < step.length; i++) {
					step[i] = Assets.main.findRegion("step5", (i + 1));
				}
				curretFrame = Assets.main.findRegion("step5", 1);
				stepAni = new Animation(0.15f, step);
				turnon = false;
				break;

			case 6:
				step = new TextureRegion[2];
				for (int i = 0; i < step.length; i++) {
					step[i] = Assets.main.findRegion("step6", (i + 1));
				}
				curretFrame = Assets.main.findRegion("step6", 1);
				stepAni = new Animation(0.15f, step);
				stepAni.setPlayMode(Animation.PlayMode.LOOP);
				turnon = true;
				break;
			}
			stepWidth = curretFrame.getRegionWidth();
			stepHeight = curretFrame.getRegionHeight();

			// Cleared on every re-roll so a recycled platform starts fresh.
			failP1 = false;
			failP2 = false;
			
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			// Kind 2 hangs half its height below the actor's y and other kinds hang fully below
			// it. All are scaled to 0.9 vertically around the frame's horizontal centre and top.
			if (type == 2) {
				batch.draw(curretFrame, this.getX(), this.getY() - stepHeight
						/ 2, curretFrame.getRegionWidth() / 2,
						curretFrame.getRegionHeight(),
						curretFrame.getRegionWidth(),
						curretFrame.getRegionHeight(), 1, 0.9f, 0);
			} else {
				batch.draw(curretFrame, this.getX(), this.getY() - stepHeight,
						curretFrame.getRegionWidth() / 2,
						curretFrame.getRegionHeight(),
						curretFrame.getRegionWidth(),
						curretFrame.getRegionHeight(), 1, 0.9f, 0);
			}
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			if (turnon) {
				time += Gdx.graphics.getDeltaTime();
				curretFrame = stepAni.getKeyFrame(time);

				if (type == 5) {
					// With six frames at 0.15 s, indices 1 to 4 cover about 0.15 to 0.75 s after
					// start. Only then is isRect true; it turns false on the held last frame.
					if(stepAni.getKeyFrameIndex(time)>0 && stepAni.getKeyFrameIndex(time) < 5){
						isRect = true;
					} else isRect = false;
				}
			}
		}

		public int getType() {
			return type;
		}

		public int getStepWidth() {
			return stepWidth;
		}

		public void setStepWidth(int stepWidth) {
			this.stepWidth = stepWidth;
		}

		public boolean isTurnon() {
			return turnon;
		}

		public void setTurnon(boolean turnon) {
			// Resetting the clock makes the animation start again from its first frame.
			time = 0;
			this.turnon = turnon;
		}

		public Rectangle getRect() {
			return rect;
		}

		public void setRect(Rectangle rect) {
			this.rect = rect;
		}

		public boolean isFailP1() {
			return failP1;
		}

		public void setFailP1(boolean failP1) {
			this.failP1 = failP1;
		}

		public boolean isFailP2() {
			return failP2;
		}

		public void setFailP2(boolean failP2) {
			this.failP2 = failP2;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

	}

	public Vector2 getLastStepPos() {
		return lastStepPos;
	}

	public void setLastStepPos(Vector2 lastStepPos) {
		this.lastStepPos = lastStepPos;
	}

}
