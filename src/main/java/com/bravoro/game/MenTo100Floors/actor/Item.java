/*
 * A pickup that rises with the scene by GameStartScreen.speed on each act. It is drawn at 0.7
 * scale, with a tip image above and to the left. Collision checks use its rectangle, whose y
 * follows the item.
 */
package com.bravoro.game.MenTo100Floors.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bravoro.game.MenTo100Floors.screen.GameStartScreen;
import com.bravoro.game.MenTo100Floors.utils.Assets;

public class Item extends Actor{
	private Vector2 pos;
	private final TextureRegion item;
	private final TextureRegion tip;
	private final String name;
	private  Rectangle rect;
	
	
	/**
	 * The vector is kept as given, not copied, so act moves the caller's vector too.
	 */
	public Item(Vector2 pos,String name){
		this.pos = pos;
		this.name = name;
		item = Assets.main.findRegion("item");
		tip = Assets.main.findRegion("itemtip");
		// The hitbox is the region at 0.7 scale, the same as the draw scale, centred as the image is
		// drawn. rect.x is fixed here.
		rect = new Rectangle(pos.x + item.getRegionWidth()*0.15f, pos.y, item.getRegionWidth()*0.7f, item.getRegionHeight()*0.7f);
		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Scaling is about the bottom centre. So the 0.7-scaled image keeps its bottom at pos.y
		// and is inset 0.15 of its width on each side, matching rect.
		batch.draw(item, pos.x, pos.y,item.getRegionWidth()/2,0,item.getRegionWidth(),item.getRegionHeight(),0.7f,0.7f,0);
		batch.draw(tip,pos.x-43,pos.y+65);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		// The speed is added per act call, not multiplied by delta.
		pos.y += GameStartScreen.speed;
		
		// Only y is synced. A rectangle given to setRect still has its y overwritten by the next
		// act.
		rect.y = pos.y;
	}

	public Rectangle getRect() {
		return this.rect;
	}

	public void setRect(Rectangle rect) {
		this.rect = rect;
	}

	public Vector2 getPos() {
		return pos;
	}

	public void setPos(Vector2 pos) {
		this.pos = pos;
	}
	
}
