/*
 * Draws the HUD for one Player. That is a fixed avatar panel with a frame and a team-coloured
 * name, placed by player number 1 or 2, plus a health bar and name label that follow the player
 * while it is not being removed. When a uuid is given, the bundled avatar is replaced by one
 * fetched asynchronously. Act positions the player's marker icon, using a hidden Image as a
 * bouncing offset.
 */
package com.bravoro.game.MenTo100Floors.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.bravoro.game.MenTo100Floors.android.MainGame;
import com.bravoro.game.MenTo100Floors.utils.Assets;

import bravoro.sbrc.AvatarRequest;

import java.util.UUID;

public class PlayerUI extends Actor{

    private final Player player;
    private boolean showIcon;
    private final int num;
    private final int showtimes;
    private final TextureRegion hpAll;
    private TextureRegion hpNow;

    private final TextureRegion tomb;
    private final TextureRegion playerAvatar;
    private TextureRegion playerFrame;

    private TextureRegion playerover;

    private Image playericon, playericon2;
    private Vector2 avatarPos, framePos;
    private final MainGame mgame;
    private final UUID uuids;

    public PlayerUI(Player player, MainGame game, UUID uuid){
        this.player = player;
        this.mgame = game;
        this.uuids = uuid;
        this.showtimes = 0;
        this.showIcon = true;
        this.num = player.getNum();

        this.hpAll = Assets.main.findRegion("hp",2);
        this.tomb = Assets.main.findRegion("tomb");

        playerAvatar = new TextureRegion();

        // Only numbers 1 and 2 are handled; any other number leaves hpNow, playerFrame, avatarPos
        // and framePos null, and draw dereferences them.
        if(player.getNum() == 1){
            hpNow = Assets.main.findRegion("hp_player1");
            playerFrame = Assets.main.findRegion("playerframe",1);
            playerAvatar.setRegion(Assets.main.findRegion("player1_avatar"));
            playericon = new Image(Assets.main.findRegion("player1icon"));
            playericon2 = new Image();
            playerover = Assets.main.findRegion("playerover",1);
            addIconActions();
            avatarPos = new Vector2(1448, 402);
            framePos = new Vector2(1411, 387);

        }else if(player.getNum() == 2){
            hpNow = Assets.main.findRegion("hp_player2");
            playerFrame = Assets.main.findRegion("playerframe",2);
            playerAvatar.setRegion(Assets.main.findRegion("player2_avatar"));
            playericon = new Image(Assets.main.findRegion("player2icon"));
            playericon2 = new Image();
            playerover = Assets.main.findRegion("playerover",2);
            addIconActions();
            avatarPos = new Vector2(1670, 402);
            framePos = new Vector2(1620, 387);
        }

        if(uuid != null){
            // The region is updated in place, so draw shows the fetched avatar without other
            // changes.
            mgame.sbrcManager.request(uuids, new AvatarRequest(144, 144, 72){
                @Override
                protected void onResult(int code, final byte[] data) {
                    // A failed request has no image, and the bundled avatar stays.
                    if (code != kOk) {
                        return;
                    }
                    // Texture creation is posted to the render thread, where libGDX requires GL
                    // objects to be made.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Decodes the encoded image bytes into pixels before uploading them as
                            // a texture.
                            Pixmap pmap = new Pixmap(data, 0, data.length);
                            playerAvatar.setRegion(new Texture(pmap));
                            // The texture holds its own copy of the pixels.
                            pmap.dispose();
                        }
                    });
                }
            });
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha){
        super.draw(batch, parentAlpha);

        // Panel elements use fixed screen coordinates, while the bar and label below are offset
        // from the player's position.
        batch.draw(playerAvatar, avatarPos.x , avatarPos.y);
        batch.draw(playerFrame, framePos.x , framePos.y);
        if(!player.isRemoving()){
            batch.draw(hpAll,  player.getX() + 7, player.getY()+ 122);
            // Bar width scales with the health ratio, e.g. hpN 5 of hpA 10 on a 100-pixel region
            // draws 50 pixels over the full-length background.
            batch.draw(hpNow, player.getX() + 7, player.getY() + 122, (player.getHpN()/player.getHpA())*hpNow.getRegionWidth(), hpNow.getRegionHeight());
            Assets.font.drawMultiLine(batch, player.getNames(),player.getX() - 65,156+player.getY(), 216, BitmapFont.HAlignment.CENTER);
        }
        // The shared font is scaled and coloured only for the panel name, then reset to scale 1
        // and white so later text uses those settings.
        Assets.font.setScale(1.5f, 1.5f);
        if(player.getNum() == 1){
            Assets.font.setColor(new Color(24f/255f,41f/255f,135f/255f,1));
        }else if(player.getNum() == 2){
            Assets.font.setColor(new Color(199f/255f,32f/255f,27f/255f,1));
        }
        Assets.font.drawMultiLine(batch, player.getNames(),avatarPos.x - 45,190+avatarPos.y, 240, BitmapFont.HAlignment.CENTER);
        Assets.font.setScale(1f, 1f);
        Assets.font.setColor(1f,1f,1f,1f);


        if(player.isRemoving()){
            // Drawn last so the over marker covers the frame once the player is being removed.
            batch.draw(playerover, framePos.x , framePos.y);
        }

    }

    @Override
    public void act(float delta){
        super.act(delta);

        // The bounce only advances while the icon is shown; playericon2 is not drawn here, and
        // only its y (0 to 25) lifts playericon 140 units above the player.
        if(showIcon){
            playericon2.act(delta);
            playericon.setPosition(player.getX()+20, player.getY()+140+playericon2.getY());
        }


    }

    private void addIconActions(){
        playericon2.clearActions();
        // Moves up 25 over 0.2 s and back over 0.2 s forever, a 0.4 s bounce.
        playericon2.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,25,0.2f), Actions.moveBy(0,-25,0.2f))));
    }

    public int getNum() {
        return num;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public TextureRegion getPlayerAvatar() {
        return playerAvatar;
    }

    public TextureRegion getPlayerFrame() {
        return playerFrame;
    }
}
