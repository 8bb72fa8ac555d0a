/*
 * Drives the desktop start of MainGame without a window through its menu and choice screens. setUp
 * builds a headless libGDX application whose preferences live in a fresh temp folder and whose
 * exit is only recorded, plus a GL proxy, a fixed frame time and keyboard input read from the
 * shared keys set. frames() presses keys over a number of renders, and actor() reads a screen's
 * private fields. setUp must run before start(), and the phone test reuses setUp, frames and actor
 * in the same way.
 */
package com.bravoro.game.MenTo100Floors.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.bravoro.game.MenTo100Floors.android.MainGame;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * G1 to G3 on the desktop start (no manager, keyboard): the real assets and Stage, so x86 only;
 * GL is a proxy whose shaders compile, time runs 1/60 s a frame.
 */
public class MenuScreensTest {
	/**
	 * Static so that the static frames() and the MockInput read the same set; it is emptied again
	 * in setUp because it outlives each test.
	 */
	private static final Set<Integer> keys = new HashSet<Integer>();
	/**
	 * Set by the overridden exit(), so a test can check that Back left the game while the JVM
	 * keeps running.
	 */
	private static boolean exited;
	private File prefs;

	@Before
	public void setUp() throws Exception {
		try {
			// Not GdxNativesLoader.load(): after one failed or disabled call it no longer throws.
			new SharedLibraryLoader().load("gdx");
		} catch (Throwable t) {
			// A false assumption marks the test as skipped, not failed, on machines where the
			// natives cannot load.
			assumeTrue("libGDX 1.5.5 has desktop natives for x86 only", false);
		}
		// A new folder on each setUp means a record written by one test is never seen by the next.
		prefs = Files.createTempDirectory("prefs").toFile();
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative interval keeps the headless loop from calling render, so only frames() moves
		// the game forward.
		config.renderInterval = -1;
		// The constructor makes this object Gdx.app, so the MainGame created later gets these
		// preferences and this exit().
		new HeadlessApplication(new ApplicationAdapter() {}, config) {
			@Override
			public Preferences getPreferences(String name) {
				return new HeadlessPreferences(new HeadlessFileHandle(new File(prefs, name), FileType.Absolute));
			}

			@Override
			public void exit() {
				exited = true;
			}
		};
		// glGetShaderiv and glGetProgramiv write 1 for compile or link status and 0 for any other
		// query. Every other call returns 1 for int, false for boolean, "" for String and null
		// otherwise, so glCreateShader, for example, yields handle 1.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
			if (m.getName().matches("glGet(Shader|Program)iv")) {
				((IntBuffer) a[2]).put(0, a[1].equals(GL20.GL_COMPILE_STATUS) || a[1].equals(GL20.GL_LINK_STATUS) ? 1 : 0);
			}
			Class<?> t = m.getReturnType();
			return t == int.class ? (Object) 1 : t == boolean.class ? (Object) false : t == String.class ? "" : null;
		});
		Gdx.graphics = new MockGraphics() {
			@Override
			public float getDeltaTime() {
				// Each render counts as 1/60 s, so frames(game, 60) equals one second and
				// frames(game, 18) equals 0.3 s.
				return 1 / 60f;
			}
		};
		Gdx.input = new MockInput() {
			@Override
			public boolean isKeyPressed(int key) {
				return keys.contains(key);
			}
		};
		keys.clear();
		exited = false;
	}

	private static MainGame start() {
		MainGame game = new MainGame();
		game.create();
		return game;
	}

	/** Holds the keys for the given frames, then releases them. */
	static void frames(MainGame game, int n, Integer... held) {
		// Keys are held for all n renders and released afterwards, so each call starts with no key
		// down.
		keys.clear();
		keys.addAll(Arrays.asList(held));
		for (int i = 0; i < n; i++) {
			game.render();
		}
		keys.clear();
	}

	static Actor actor(Object screen, String name) throws Exception {
		// getDeclaredField searches only the screen's own class, so an inherited or renamed field
		// throws NoSuchFieldException.
		Field f = screen.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (Actor) f.get(screen);
	}

	@Test
	public void startOpensTheMenuWithABlinkingButtonAndSeedsTheRecordOnlyWhenAbsent() throws Exception {
		MainGame game = start();
		assertTrue(game.getScreen() instanceof GameMenuScreen);
		assertEquals(MainGame.State.GAME_MENU, MainGame.state);
		Preferences top = Gdx.app.getPreferences("top");
		assertEquals(0, top.getInteger("floor", -1));
		// With no record stored, start seeds floor 0 and this name.
		assertEquals("无", top.getString("name"));
		// By 0.3 s the blink has already lowered the button's alpha.
		frames(game, 18);
		assertTrue(actor(game.getScreen(), "startbt").getColor().a < 1);

		top.putInteger("floor", 42).putString("name", "Ann").flush();
		// A second start must keep a record that is already there.
		start();
		top = Gdx.app.getPreferences("top");
		assertEquals(42, top.getInteger("floor"));
		assertEquals("Ann", top.getString("name"));
	}

	@Test
	public void menuEnterOpensTheChoiceAndBackExitsOnlyAfterTheGuard() {
		MainGame game = start();
		// After 11 frames (about 0.18 s) Back has not exited yet; after 3 more it has, so the
		// guard ends within frames 12 to 14.
		frames(game, 11, Keys.BACK);
		assertFalse(exited);
		frames(game, 3, Keys.BACK);
		assertTrue(exited);

		frames(game, 1, Keys.ENTER);
		assertTrue(game.getScreen() instanceof GameOperation);
		assertEquals(MainGame.State.GAME_GUIDE, MainGame.state);
	}

	@Test
	public void choiceKeysMoveTheSelectionPulseTheAdReturnAndOpenTheRound() throws Exception {
		MainGame game = start();
		frames(game, 1, Keys.ENTER);
		GameOperation choice = (GameOperation) game.getScreen();
		Actor frame = actor(choice, "select_kuang"), info = actor(choice, "select_info"), ad = actor(choice, "ad");

		// A full second lets the move finish: the right option puts the frame at x 1011 and shows
		// the info at scale 1, while the left one gives 487 and 0.
		frames(game, 60, Keys.RIGHT);
		assertEquals(1011, frame.getX(), 0);
		assertEquals(1, info.getScaleX(), 0);
		frames(game, 60, Keys.LEFT);
		assertEquals(487, frame.getX(), 0);
		assertEquals(0, info.getScaleX(), 0);

		// Enter on the left option pulses the ad again and stays on the choice screen.
		frames(game, 1, Keys.ENTER);
		frames(game, 12);
		assertTrue(ad.getScaleX() > 1);
		assertTrue(game.getScreen() == choice);

		// On the choice screen, Back returns to the menu instead of exiting.
		frames(game, 1, Keys.BACK);
		assertTrue(game.getScreen() instanceof GameMenuScreen);
		assertEquals(MainGame.State.GAME_MENU, MainGame.state);
		assertFalse(exited);

		frames(game, 1, Keys.ENTER);
		frames(game, 1, Keys.RIGHT);
		frames(game, 1, Keys.ENTER);
		// 14 frames (about 0.23 s) let the change of screen into the round finish.
		frames(game, 14);
		assertTrue(game.getScreen() instanceof GameStartScreen);
		assertEquals(MainGame.State.GAME_PREPARE, MainGame.state);
	}
}
