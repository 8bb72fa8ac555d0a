/*
 * Loads the game's textures, atlas, font, background music and sound effects into static fields
 * when constructed. Two backgrounds come in 1080 or 720 variants, chosen by screen width. subStr
 * cuts a string down to a byte budget. Because the fields are static, every construction reassigns
 * the shared references that the rest of the game reads.
 */
package com.bravoro.game.MenTo100Floors.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.io.UnsupportedEncodingException;

public class Assets {
	public static Texture menuBg, choose_bg, select_info, ad, select_kuang, goon, top_shadow,
			score_shadow, howtouse, pay, share, bg1, bg2, gameBg1, gameBg2;
	public static TextureAtlas main;

	public static BitmapFont font;

	public static Music bg;

	public static Sound dead, hurt, fall, tan;

	/**
	 * Needs the libGDX backend running, because Gdx.graphics, Gdx.files and Gdx.audio must already
	 * be initialized. Every file is read from the internal assets directory.
	 */
	public Assets() {
		// Widths above 1500 pixels take the 1080 background pair; a width of 1500 or less takes
		// the 720 pair.
		if (Gdx.graphics.getWidth() > 1500) {
			menuBg = new Texture(Gdx.files.internal("bgg1080.png"));
			choose_bg = new Texture(Gdx.files.internal("guide/guidebg_1080.png"));
		} else {
			menuBg = new Texture(Gdx.files.internal("bgg720.png"));
			choose_bg = new Texture(Gdx.files.internal("guide/guidebg_720.png"));
		}

		ad = new Texture(Gdx.files.internal("guide/ad.png"));
		select_info = new Texture(Gdx.files.internal("guide/select_info.png"));
		select_kuang = new Texture(Gdx.files.internal("guide/select_kuang.png"));
		goon = new Texture(Gdx.files.internal("goon.png"));
		top_shadow = new Texture(Gdx.files.internal("top_shadow.png"));
		score_shadow = new Texture(Gdx.files.internal("score_shadow.png"));
		howtouse = new Texture(Gdx.files.internal("guide/howtouse.png"));
		pay = new Texture(Gdx.files.internal("pay.png"));
		share = new Texture(Gdx.files.internal("share.png"));

		main = new TextureAtlas(Gdx.files.internal("main.atlas"));

		bg1 = new Texture(Gdx.files.internal("bg1.png"));
		bg2 = new Texture(Gdx.files.internal("bg2.png"));
		gameBg1 = new Texture(Gdx.files.internal("gamebg1.png"));
		gameBg2 = new Texture(Gdx.files.internal("gamebg2.png"));

		font = new BitmapFont(Gdx.files.internal("font.fnt"));

		bg = Gdx.audio.newMusic(Gdx.files.internal("bg.mp3"));

		dead = Gdx.audio.newSound(Gdx.files.internal("dead.ogg"));
		fall = Gdx.audio.newSound(Gdx.files.internal("fall.ogg"));
		tan = Gdx.audio.newSound(Gdx.files.internal("tan.ogg"));
		hurt = Gdx.audio.newSound(Gdx.files.internal("hurt.ogg"));
	}

	/**
	 * Returns the longest prefix of str whose GBK encoding fits in subLen bytes, or "" for null.
	 * Example: "ab中文" is 6 GBK bytes. With subLen 4, the whole string is rejected at 6 bytes, and
	 * "ab中" at 4 bytes is returned.
	 */
	public static String subStr(String str, int subLen) {
		if (str != null) {
			String charSet = "GBK";
			try {
				str.getBytes(charSet);
			} catch (UnsupportedEncodingException e) {
				// no GBK: count in UTF-8, where a CJK character takes 3 bytes instead of 2
				charSet = "UTF-8";
				// Example: subLen 4 becomes 4 * 3 / 2 = 6. "ab中" at 5 UTF-8 bytes then still fits,
				// while "ab中文" at 8 bytes does not.
				subLen = subLen * 3 / 2;
			}

			String temp_subString = str;
			// 截取字节数在subLen以内的字符串
			for (int i = str.length(); i >= 0; i--) {
				temp_subString = str.substring(0, i);
				int valueLength = 0;
				try {

					valueLength = temp_subString.getBytes(charSet).length;
				} catch (UnsupportedEncodingException e) {
					return str;
				}
				if (valueLength <= subLen) {
					break;
				}

			}

			if (temp_subString.length() < str.length()) {
				temp_subString += ("");
			}

			return temp_subString;
		} else {
			return "";
		}
	}
}
