/*
 * Shows the end-of-game ranking. The constructor posts the player's name and score to a ranking
 * service. The JSON reply, parsed in the network callback, fills jsonvalue. draw renders the
 * shadows, the buttons and the selection marker every frame, and once a reply exists, also the
 * player's rank, name and score and the topRank list. onSwipe and onKey move the marker between
 * button 1 (press) and button 2 (share) and return the new selection for the caller to keep.
 * getPer and getMyrank derive values from the same reply.
 */
package com.bravoro.game.MenTo100Floors.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.bravoro.game.MenTo100Floors.utils.Assets;

import java.util.HashMap;
import java.util.Map;

public class GameOverUI extends Actor {
	private final String name;
	private final String uuid;//用户id
	private final String score;
	/**
	 * When false, only press is shown and neither a swipe nor RIGHT can select button 2.
	 */
	private final boolean isShare;//分享
	/**
	 * Cached results. They stay 0 until a reply arrives and keep their last value if none does.
	 */
	private int per;
	private int myrank;
	
	private final Image press;
	private final Image share;
	private final Image select;
	
	// Set on the network thread, read on the render thread.
	private volatile JsonValue jsonvalue;

	public GameOverUI(String name, String session_uuid, String score,boolean isShare){
		this.name = name;
		this.score = score;
		uuid = session_uuid;
		this.isShare = isShare;
		per = 0;
		myrank = 0;
		
		press = new Image(Assets.main.findRegion("press"));
		share = new Image(Assets.main.findRegion("share"));
		select = new Image(Assets.main.findRegion("select"));
		
		press.setOrigin(press.getWidth()/2, press.getHeight()/2);
		share.setOrigin(share.getWidth()/2, share.getHeight()/2);
		// The marker sits 22 units left of and 9 below the button it marks: press at 542 alone, or
		// press at 240 and share at 870.
		if(!isShare){
			press.setPosition(542, 30);
			select.setPosition(520,21);
		}else{
			press.setPosition(240, 30);
			this.share.setPosition(870, 30);
			select.setPosition(218,21);
		}
		postJson(name, score);
	 }
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(Assets.score_shadow,98,745);
		batch.draw(Assets.top_shadow,98,161);
		// These images have no stage, so their actions, including marker moves, advance only
		// through these act calls.
		press.act(Gdx.graphics.getDeltaTime());
		press.draw(batch, parentAlpha);
		if(isShare){
			this.share.act(Gdx.graphics.getDeltaTime());
			this.share.draw(batch, parentAlpha);
		}
		select.act(Gdx.graphics.getDeltaTime());
		select.draw(batch, parentAlpha);
		Assets.font.setScale(1.0f);
		// Stays null until a reply arrives. After a failure or cancel it stays null and only the
		// buttons are shown.
		if (jsonvalue != null) {
			Assets.font.setScale(2.0f);
			Assets.font.setColor(Color.RED);
			Assets.font.drawMultiLine(batch, jsonvalue.getInt("myRank")+".", 210, 855, 100, HAlignment.RIGHT);
			Assets.font.setScale(2.0f);
			Assets.font.draw(batch, name, 485, 860);
			Assets.font.draw(batch, score+" 层", 1030, 860);
				for (int i = 0; i < jsonvalue.get("topRank").size; i++) {
					Assets.font.setScale(1.5f);
					Assets.font.setColor(Color.WHITE);
					Assets.font.drawMultiLine(batch, (i+1)+".", 200, 585-(i+1)*65, 100, HAlignment.RIGHT);
					Assets.font.draw(batch, jsonvalue.get("topRank").get(i).getString("username"), 490, 590-(i+1)*65);
					Assets.font.draw(batch, jsonvalue.get("topRank").get(i).getString("score")+" 层", 1050, 590-(i+1)*65);
					
				}
			Assets.font.setScale(1.0f);
			Assets.font.setColor(Color.WHITE);
		}
	}
	
	 
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	//滑动切换选中按钮
	public int onSwipe(float angle,int select_btn){
		if(isShare){
			// Angles from 120 to 240 move the marker to button 1; angles up to 60 or from 300 up
			// move it to button 2.
			if(angle >= 120&&angle <= 240&&select_btn == 2){
				select_btn = 1;
				select.clearActions();
				
				// clearActions drops any pending move. moveTo without a duration lands on the
				// marker's next act.
				select.addAction(Actions.moveTo(218, 21));
			}else if(isShare&&(angle <= 60||angle >= 300)&&select_btn == 1){
				select_btn = 2;
				select.clearActions();
				
				select.addAction(Actions.moveTo(848, 21));
			}
		}
		return select_btn;
	}
	public int onKey(int keycode,int select_btn){
		// 1 is press, 2 is share. Any other key or state returns select_btn unchanged, and so does
		// RIGHT without share, as swipes do.
		if(keycode == Keys.LEFT&&select_btn == 2){
			select_btn = 1;
			select.clearActions();
			
			select.addAction(Actions.moveTo(218, 21));
		}else if(isShare&&keycode == Keys.RIGHT&&select_btn == 1){
			select_btn = 2;
			select.clearActions();
			
			select.addAction(Actions.moveTo(848, 21));
		}
		return select_btn;
	}
	
	private void postJson(String name,String score){
		Net.HttpRequest httpPost = new Net.HttpRequest("POST");
		// The endpoint can be replaced through the ranking.url system property.
		httpPost.setUrl(System.getProperty("ranking.url", "http://scores.example/ranking-v2"));
		Map<String, String> requendMap = new HashMap<String,String>(); // 请求参数
		requendMap.put("username", name);
		requendMap.put("score", score);
		// Name and score are sent as form-encoded parameters in the body.
		httpPost.setContent(HttpParametersUtils.convertHttpParameters(requendMap));
		Gdx.net.sendHttpRequest(httpPost, new Net.HttpResponseListener() {
					@Override
					public void handleHttpResponse(Net.HttpResponse httpResponse) {
						JsonReader json = new JsonReader();
						// Runs off the render thread; the volatile field lets draw see the parsed
						// reply.
						jsonvalue = json.parse(httpResponse.getResultAsString());
					}
					// failed and cancelled leave jsonvalue null, so the rankings never appear.
					@Override
					public void failed(Throwable t) {
					}

					@Override
					public void cancelled() {
					}
		});
	}
	//排名百分比
	public int getPer(){
		if(jsonvalue!=null){
			float all = jsonvalue.getInt("weekCount");
			// Example: weekCount 200 and myRank 1 give 200/200, so 100. myRank 51 gives 150/200,
			// so 75. The result is kept between 0 and 100.
			float perf = (all-(jsonvalue.getInt("myRank")-1))/all;
			per = (int)(100*perf);
			if(per>100){
				per = 100;
			}else if (per < 0) {
				per = 0;
			}
			
			
		}
		return per;
	}
	//myrank
	public int getMyrank(){
		if(jsonvalue!=null){
			myrank = jsonvalue.getInt("myRank");
		}
		return myrank;
	} 
	
}
