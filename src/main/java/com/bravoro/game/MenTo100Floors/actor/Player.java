/*
 * Drives one player character as a scene2d actor. Each act saves the previous position, runs
 * queued move actions, applies sideways movement from the keyboard or from a virtual joystick fed
 * by onPan, then picks the animation frame and refreshes the bounds and collision rectangle.
 * Vertical motion comes only from actions queued by fall and jump, and jump is the only method
 * here that cancels a fall. Draw tints the sprite for a red hurt flash or a blinking spawn armor,
 * and act slowly regenerates health.
 */
package com.bravoro.game.MenTo100Floors.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.bravoro.game.MenTo100Floors.utils.Assets;

import bravoro.sbrc.events.PanEvent;
import bravoro.sbrc.events.PanState;

public class Player extends Actor {

    private final TextureRegion[] left;
    private final TextureRegion[] right;
    private final TextureRegion[] stop;
    private final TextureRegion[] jump;
    private float originX, originY;
    /**
     * Radius in pan-event units; past it the joystick origin is dragged along with the finger.
     */
    private final int RockerCircleR = 20;
    private final int num;
    private int type; // 1静止 2左移动 3右移动  4跳跃
    private float time;
    private boolean isJump; //下落状态
    private boolean jumpup; //上升状态
    private boolean running;
    private boolean isArmor;
    private boolean isRemoving;
    private float lastX, lastY;
    private final String uuids;
    private final String names;
    private TextureRegion curretFrame;
    private Animation run;
    /**
     * Collision box shifted 5 units right and 5 units narrower than the drawn bounds, so only the
     * left edge is trimmed.
     */
    private Rectangle rect;

    private int stepNum; //脚下关卡

    private boolean isHurting; //踩在陷阱上

    private float hpN; //当前血量
    private float hpA;//总血量
    private boolean isHurt;//是否受伤
    private int hurtTime; //受伤时间
    /**
     * Joystick offset from the origin, clamped to ±RockerCircleR per axis once the finger is past
     * the radius.
     */
    private float moveX, moveY;
    /**
     * Whole degrees from getRad, in (-180, 180]; keyboardMove treats |angle| >= 90 as left.
     */
    private int angle;
    private int armorTime;

    public Player(String uuid, String name, int num, Vector2 pos) {
        this.uuids = uuid;
        this.num = num;
        this.names = name;

        left = new TextureRegion[4];
        right = new TextureRegion[4];
        stop = new TextureRegion[1];
        jump = new TextureRegion[2];
        this.time = 0;
        // Type 4 together with isJump means a new player always starts falling with the jump
        // frames.
        this.type = 4;
        this.isJump = true;
        this.stepNum = -1;
        this.isHurting = false;
        this.running = false;
        // Spawn armor: draw blinks the sprite for 120 draws before it clears.
        this.isArmor = true;
        this.isRemoving = false;
        this.jumpup = false;
        this.angle = 0;
        this.moveX = 0;
        this.moveY = 0;
        this.armorTime = 0;
        this.lastX = 0;
        this.lastY = 0;

        for (int i = 0; i < left.length; i++) {
            left[i] = Assets.main.findRegion("player" + num + "_run_left", i + 1);
            right[i] = Assets.main.findRegion("player" + num + "_run_right", i + 1);
        }
        for (int i = 0; i < jump.length; i++) {
            jump[i] = Assets.main.findRegion("player" + num + "_jump", i + 1);
        }
        stop[0] = Assets.main.findRegion("player" + num + "_stop");
        curretFrame = Assets.main.findRegion("player" + num + "_stop");
        // Sizes come from the first left-run frame at 70%, so every animation shares one hitbox.
        setBounds(pos.x, pos.y, left[0].getRegionWidth() * 0.7f, left[0].getRegionHeight() * 0.7f);
        this.setPosition(pos.x, pos.y);
        rect = new Rectangle(pos.x + 5, pos.y, left[0].getRegionWidth() * 0.7f - 5, left[0].getRegionHeight() * 0.7f);
        // isJump was just set, so this always runs: fall queues the drop and run gets the frames
        // act needs for its first getKeyFrame.
        if (isJump) {
            fall();
            run = new Animation(0.07f, jump);
        }

        this.hpN = 10.0f;
        this.hpA = 10.0f;
        this.isHurt = false;
        this.hurtTime = 0;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // The hurt flash takes priority; while it lasts armorTime does not advance.
        if(isHurt){
            hurtTime++;
            for(int i = 0; i < 15; i++){
                for(int j = 0; j < 5; j++){
                    // The window (3j, 3j+3] picks the colour: hurtTime 1–3 red, 4–6 white, 7–9
                    // red, 10–12 white, 13–15 red, and the flash ends at 16.
                    if(hurtTime > j*3 && hurtTime <= (j+1)*3){
                        if(j == 0 || (j%2 == 0))
                            batch.setColor(Color.RED);
                        else
                            batch.setColor(1f,1,1,1);
                    }
                }
            }

            if(hurtTime > 15){
                isHurt = false;
                hurtTime = 0;
            }
        }else{
            if(isArmor){
                armorTime++;
                for(int i = 0; i < 120; i++){
                    for(int j = 0; j < 40; j++){
                        // Same three-draw windows over 120 draws: even windows draw at half alpha
                        // and odd ones opaque, so the sprite blinks every 3 frames.
                        if(armorTime > j*3 && armorTime <= (j+1)*3){
                            if(j == 0 || (j%2 == 0))
                                batch.setColor(1f,1f,1f,0.5f);
                            else
                                batch.setColor(1f,1f,1f,1f);
                        }
                    }
                }

                if(armorTime > 120){
                    isArmor = false;
                    armorTime = 0;
                }
            }
        }

        batch.draw(curretFrame, this.getX(), this.getY(), curretFrame.getRegionWidth() * 0.7f, curretFrame.getRegionHeight() * 0.7f);
        // Restores the batch colour so actors drawn afterwards are not tinted.
        batch.setColor(1f,1f,1f,1f);
    }

    @Override
    public void act(float delta) {
        // Saved before super.act, so lastX/lastY hold the position from before this frame's
        // actions and movement.
        lastX = getX();
        lastY = getY();
        super.act(delta);
        keyboardMove();
        time += Gdx.graphics.getDeltaTime();                        //累计时间
        // Looping playback; keyboardMove resets time when it swaps animations, so each new
        // animation starts at its first frame.
        curretFrame = run.getKeyFrame(time, true);
        setBounds(this.getX(), this.getY(), left[0].getRegionWidth() * 0.7f, left[0].getRegionHeight() * 0.7f);
        rect.set(this.getX() + 5, this.getY(), left[0].getRegionWidth() * 0.7f - 5, left[0].getRegionHeight() * 0.7f);
        // Regenerates half a point per second, e.g. from 6 back to 10 in 8 seconds; the cap is the
        // literal 10, not hpA.
        this.hpN += Gdx.graphics.getDeltaTime()/2;
        if(this.hpN > 10){
            this.hpN = 10;
        }
    }

    /**
     * Resets the constructor's state at a new position. Actions are not cleared, so fall adds its
     * drop only when none is queued; lastX and lastY are kept.
     */
    public void rebirth(Vector2 pos) {
        this.time =  0;
        this.type = 4;
        this.isJump = true;
        this.stepNum = -1;
        this.isHurting = false;
        this.running = false;
        this.isArmor = true;
        this.isRemoving = false;
        this.angle = 0;
        this.moveX = 0;
        this.moveY = 0;
        this.armorTime = 0;

        setBounds(pos.x, pos.y, left[0].getRegionWidth() * 0.7f, left[0].getRegionHeight() * 0.7f);
        this.setPosition(pos.x, pos.y);
        rect = new Rectangle(pos.x + 5, pos.y, left[0].getRegionWidth() * 0.7f - 5, left[0].getRegionHeight() * 0.7f);
        if (isJump) {
            fall();
            run = new Animation(0.07f, jump);
        }

        this.hpN = 10.0f;
        this.hpA = 10.0f;
        this.isHurt = false;
        this.hurtTime = 0;
    }

    /**
     * Left is tested first, so a held left key or an angle of exactly ±90 moves left. The keyboard
     * is read only for a player with a null uuid. Each branch moves 7.5 units per act and swaps
     * the animation only when the type changes, so a held direction keeps its frame timer.
     */
    private void keyboardMove() {
        if ((uuids == null && Gdx.input.isKeyPressed(Input.Keys.DPAD_LEFT)) || (running && (angle >= 90 || angle <= -90))) {
            this.setX(this.getX() - 7.5f);
            if (this.type != 2) {
                this.type = 2;
                time = 0;
                run = new Animation(0.07f, left);
            }
        } else if ((uuids == null && Gdx.input.isKeyPressed(Input.Keys.DPAD_RIGHT)) || (running && (angle <= 90 && angle >= -90))) {
            this.setX(this.getX() + 7.5f);
            if (this.type !=3) {
                this.type = 3;
                time = 0;
                run = new Animation(0.07f, right);
            }
        } else {
            // With no sideways input, the jump frames show while airborne and the single stop
            // frame otherwise.
            if (this.isJump) {
                if (this.type != 4) {
                    this.type = 4;
                    time = 0;
                    run = new Animation(0.07f, jump);
                }
            } else {
                if (this.type != 1) {
                    this.type = 1;
                    time = 0;
                    run = new Animation(0.07f, stop);
                }
            }
        }
    }

    public void onPan(PanEvent event) {
        if (event.state == PanState.kBegin) {
            this.originX = event.x;
            this.originY = event.y;
        } else if (event.state == PanState.kMove) {
            // Dead zone: the stick counts as running only once the finger is more than 5 units
            // from the origin on either axis.
            if(Math.abs(event.x - originX) > 5 || Math.abs(event.y - originY) > 5){
                running = true;
            }else {
              running = false;
            }
            if (running) {
                // Past the radius the origin trails the finger, so the offset never exceeds 20 per
                // axis; e.g. origin (100,100) and finger (150,100) give originX 130 and moveX 20,
                // so a short move back flips the direction.
                if (Math.sqrt(Math.pow(originX - event.x, 2) + Math.pow(originY - event.y, 2)) >= RockerCircleR) {
                    double tempRad = getRad(originX, originY, event.x, event.y);//获取圆心到圆周点的弧度
                    // acos yields NaN when both points coincide (0/0); the previous angle is then
                    // kept.
                    if (!Double.isNaN(tempRad)) {
                        angle = (int) Math.toDegrees(tempRad);
                    }

                    moveX = event.x - originX;
                    moveY = event.y - originY;
                    if (moveX >= RockerCircleR) {
                        originX = event.x - RockerCircleR;
                        moveX = RockerCircleR;
                    }
                    if (moveX <= -RockerCircleR) {
                        originX = event.x + RockerCircleR;
                        moveX = - RockerCircleR;
                    }
                    if (moveY >= RockerCircleR) {
                        originY = event.y - RockerCircleR;
                        moveY = RockerCircleR;
                    }
                    if (moveY <= -RockerCircleR) {
                        originY = event.y + RockerCircleR;
                        moveY = -RockerCircleR;
                    }

                } else {
                    double tempRad = getRad(originX, originY, event.x, event.y);//获取圆心到圆周点的弧度
                    if (!Double.isNaN(tempRad)) {
                        angle = (int) Math.toDegrees(tempRad);
                    }
                    moveX = event.x - originX;
                    moveY = event.y - originY;
                }
            }
        } else if (event.state == PanState.kEnd) {
            this.running = false;
        }
    }

    /**
     * Angle from (px1,py1) to (px2,py2) in radians within (-π, π]. E.g. (0,0) to (-10,0) gives cos
     * -1 and π (180°, left); (0,0) to (10,-10) gives π/4, negated to -45° (right).
     */
    public double getRad(float px1, float py1, float px2, float py2) {
        //得到两点X的距离  
        float x = px2 - px1;
        //得到两点Y的距离
        float y = py1 - py2;
        //算出斜边长
        float xie = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        //得到这个角度的余弦值
        float cosAngle = x / xie;
        //通过反余弦定理获取到其角度的弧度
        float rad = (float) Math.acos(cosAngle);
        //当触屏的位置Y坐标<摇杆的Y坐标 我们要去反值
        if (py2 < py1) {
            // acos only covers 0 to π, so the sign comes from which side of the origin the touch
            // lies on.
            rad = -rad;
        }
        return rad;
    }

    /**
     * Queues the 1080-unit drop over 1.2 s only when no action is running, so repeated calls
     * during a fall do not stack drops.
     */
    public void fall(){
        this.isJump = true;
        this.jumpup = false;
        if (getActions().size == 0){
            addAction(Actions.moveBy(0, -1080, 1.2f,Interpolation.pow2In));
        }
    }

    public void jump(){
        this.isJump = true;
        jumpup = true;
        // Clearing first cancels any fall in progress, so the check below always passes and a jump
        // can start mid-air.
        this.clearActions();
        if (getActions().size == 0){
        // Rises 155 units in 0.3 s, then queues the same drop as fall and clears jumpup to mark
        // the descent.
        addAction(Actions.sequence(Actions.moveBy(0, 155, .3f, Interpolation.pow2Out), Actions.run(new Runnable() {
            @Override
            public void run() {
                Player.this.addAction(Actions.moveBy(0, -1080, 1.2f, Interpolation.pow2In));
                Player.this.jumpup = false;
            }
        })));}

    }

    public String getUuids() {
        return uuids;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isJump() {
        return isJump;
    }

    public void setJump(boolean isJump) {
        this.isJump = isJump;
    }

    public Rectangle getRect() {
        return rect;
    }

    public void setRect(Rectangle rect) {
        this.rect = rect;
    }

    public int getNum() {
        return num;
    }

    public int getStepNum() {
        return stepNum;
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }

    public float getHpN() {
        return hpN;
    }

    public void setHpN(float hpN) {
        this.hpN = hpN;
    }

    public float getHpA() {
        return hpA;
    }

    public void setHpA(float hpA) {
        this.hpA = hpA;
    }

    public boolean isHurt() {
        return isHurt;
    }

    /**
     * Any call, even with false, resets the flash counter, takes 4 health and plays the hurt
     * sound; without regeneration, 10 health drops to 6, then 2, then -2.
     */
    public void setHurt(boolean isHurt) {
        this.hurtTime = 0;
        this.hpN = this.hpN - 4;
        Assets.hurt.play();
        this.isHurt = isHurt;
    }

    public boolean isHurting() {
        return isHurting;
    }

    public void setHurting(boolean isHurting) {
        this.isHurting = isHurting;
    }

    public String getNames() {
        return names;
    }

    public boolean isArmor() {
        return isArmor;
    }

    public void setArmor(boolean isArmor) {
        this.isArmor = isArmor;
    }

    public boolean isRemoving() {
        return isRemoving;
    }

    public void setRemoving(boolean isRemoving) {
        this.isRemoving = isRemoving;
    }

    public boolean isRunning() {
        return running;
    }

    public float getLastX() {
        return lastX;
    }

    public float getLastY() {
        return lastY;
    }

    public boolean isJumpup() {
        return jumpup;
    }

    public void setJumpup(boolean jumpup) {
        this.jumpup = jumpup;
    }
}
