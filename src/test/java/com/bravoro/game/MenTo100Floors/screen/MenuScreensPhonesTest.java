package com.bravoro.game.MenTo100Floors.screen;

import static bravoro.sbrc.miniservices.PhoneDriver.connect;
import static bravoro.sbrc.miniservices.PhoneDriver.swipe;
import static bravoro.sbrc.miniservices.PhoneDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bravoro.game.MenTo100Floors.android.MainGame;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.UUID;

import bravoro.sbrc.SbrcHarness;

/**
 * G2 and G3 from a phone: the game on an Android-typed libGDX application with the embedded
 * service's manager (the real assets and Stage, so x86 only, as in {@link MenuScreensTest}).
 */
public class MenuScreensPhonesTest extends SbrcHarness {
	private final MenuScreensTest menus = new MenuScreensTest();

	@Test
	public void phoneTapOnTheMenuAndSwipesAndTapOnTheChoiceOpenTheRound() throws Exception {
		menus.setUp();
		final Application headless = Gdx.app;
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
				(p, m, a) -> m.getName().equals("getType") ? ApplicationType.Android : m.invoke(headless, a));
		startApp();
		MainGame game = new MainGame(app, manager);
		game.create();
		idle();
		UUID ann = connect("Ann");

		// G2: a tap on the menu opens the round.
		assertTrue(tap(ann, 1, 1));
		MenuScreensTest.frames(game, 10);
		assertTrue(game.getScreen() instanceof GameStartScreen);
		assertEquals(MainGame.State.GAME_PREPARE, MainGame.state);

		// G3: swipes move the choice's selection, and a tap opens the round.
		game.setScreen(new GameOperation(game));
		idle();
		Actor frame = MenuScreensTest.actor(game.getScreen(), "select_kuang");
		assertTrue(swipe(ann, 0));
		assertEquals(1011, frame.getX(), 0);
		assertTrue(swipe(ann, 180));
		assertEquals(487, frame.getX(), 0);
		assertTrue(tap(ann, 1, 1));
		MenuScreensTest.frames(game, 14);
		assertTrue(game.getScreen() instanceof GameStartScreen);
	}
}
