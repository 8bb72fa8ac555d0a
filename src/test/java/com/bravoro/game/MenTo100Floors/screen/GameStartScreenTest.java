/*
 * Exercises GameStartScreen's round rules by installing proxies for every libGDX global it touches
 * and calling render one frame at a time. setUp builds GL, graphics, preferences, application,
 * input and net proxies that record into this class's sets, lists and map, gives Assets proxied
 * sounds and sized textures, then starts a round; tearDown puts the saved globals and speed back.
 * Helpers place steps (put), run frames with keys marked just pressed (frame, frames, until) and
 * land the player on a kind of step (landOn). The last test uses the real Stage, assets and
 * SpriteBatch and is skipped when the gdx natives cannot load.
 */
package com.bravoro.game.MenTo100Floors.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.bravoro.game.MenTo100Floors.actor.FloorsNum;
import com.bravoro.game.MenTo100Floors.actor.GameOverUI;
import com.bravoro.game.MenTo100Floors.actor.Item;
import com.bravoro.game.MenTo100Floors.actor.Player;
import com.bravoro.game.MenTo100Floors.actor.Steps;
import com.bravoro.game.MenTo100Floors.actor.Steps.Step;
import com.bravoro.game.MenTo100Floors.android.MainGame;
import com.bravoro.game.MenTo100Floors.utils.Assets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The round's rules through the screen, with libGDX stood in by plain proxies (no natives, so they
 * run on any CPU); the last test runs the real assets and Stage and needs the x86 natives.
 */
public class GameStartScreenTest {
	/**
	 * Fixed frame time returned by the graphics proxy and passed to render, so movement per frame
	 * is exact, for example 7.5 points per frame of a held arrow.
	 */
	private static final float DT = 1 / 60f;
	/**
	 * Read once when the class loads so tearDown can undo tests that change the static speed.
	 */
	private static final float SPEED = GameStartScreen.speed;

	/**
	 * Keys that isKeyPressed reports for as long as they stay in the set.
	 */
	private final Set<Integer> held = new HashSet<Integer>();
	/**
	 * Keys that isKeyJustPressed reports; frame fills it for one render and clears it after, so a
	 * key counts as just pressed for a single frame.
	 */
	private final Set<Integer> just = new HashSet<Integer>();
	/**
	 * Each Sound proxy whose play was called, in call order.
	 */
	private final List<Sound> played = new ArrayList<Sound>();
	/**
	 * Backs the preferences proxy; getInteger gives 0 for keys not present.
	 */
	private final Map<String, Object> saved = new HashMap<String, Object>();
	/**
	 * Requests and listeners from sendHttpRequest at matching indices; no answer is delivered
	 * until a test calls a listener itself.
	 */
	private final List<Net.HttpRequest> posted = new ArrayList<Net.HttpRequest>();
	private final List<Net.HttpResponseListener> answers = new ArrayList<Net.HttpResponseListener>();
	/**
	 * Counts preference flushes, so a test can tell whether a record was saved.
	 */
	private int flushes;
	MainGame game;
	Stage stage;
	GameStartScreen screen;
	private Steps steps;
	private Player player;

	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type, final InvocationHandler h) {
		// equals and hashCode are answered by identity before h sees them, so assertEquals on
		// lists of proxies such as played compares identities; a == null matches the argument-less
		// hashCode call.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) ->
				m.getName().equals("equals") && a.length == 1 ? p == a[0]
				: m.getName().equals("hashCode") && a == null ? System.identityHashCode(p) : h.invoke(p, m, a));
	}

	/**
	 * Default proxy return: false, 0, 0L or 0f for those primitive types, null otherwise.
	 */
	private static Object zero(Method m) {
		Class<?> r = m.getReturnType();
		if (r == boolean.class) return false;
		if (r == int.class) return 0;
		if (r == long.class) return 0L;
		if (r == float.class) return 0f;
		return null;
	}

	/**
	 * Texture over custom, already prepared data of the given size; no pixels are uploaded, and
	 * the size is what layout code reads, such as bg1's width of 54 at the left wall.
	 */
	private static Texture texture(final int w, final int h) {
		return new Texture(new TextureData() {
			public TextureDataType getType() { return TextureDataType.Custom; }
			public boolean isPrepared() { return true; }
			public void prepare() {}
			public Pixmap consumePixmap() { return null; }
			public boolean disposePixmap() { return false; }
			public void consumeCustomData(int target) {}
			public int getWidth() { return w; }
			public int getHeight() { return h; }
			public Pixmap.Format getFormat() { return Pixmap.Format.RGBA8888; }
			public boolean useMipMaps() { return false; }
			public boolean isManaged() { return false; }
		});
	}

	private final Object[] gdx = {Gdx.app, Gdx.graphics, Gdx.gl, Gdx.gl20, Gdx.input, Gdx.net, Gdx.files, Gdx.audio};

	@Before
	public void setUp() {
		// GL: zeros, except that shaders compile and link (for the real SpriteBatch on x86).
		Gdx.gl = Gdx.gl20 = stub(GL20.class, (p, m, a) -> {
			// Writes 1 into the result buffer for compile and link status so shader programs
			// build; any other queried parameter reads 0.
			if (m.getName().equals("glGetShaderiv") || m.getName().equals("glGetProgramiv")) {
				int pname = (Integer) a[1];
				((IntBuffer) a[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			}
			// glCreate calls return handle 1 so created objects are nonzero, and info logs are
			// empty strings rather than null.
			return m.getName().startsWith("glCreate") ? 1
					: m.getName().equals("glGetShaderInfoLog") || m.getName().equals("glGetProgramInfoLog") ? "" : zero(m);
		});
		// A 1920 by 1080 screen with a constant DT per frame.
		Gdx.graphics = stub(Graphics.class, (p, m, a) -> m.getName().equals("getDeltaTime") ? DT
				: m.getName().equals("getWidth") ? 1920 : m.getName().equals("getHeight") ? 1080 : zero(m));
		final Preferences pre = stub(Preferences.class, (p, m, a) -> {
			switch (m.getName()) {
			// Returns the stored object unchanged, so values saved under integer keys must be
			// Integer objects.
			case "getInteger": return saved.containsKey(a[0]) ? saved.get(a[0]) : 0;
			case "putInteger": case "putString": saved.put((String) a[0], a[1]); return p;
			case "flush": flushes++; return null;
			default: return zero(m);
			}
		});
		Gdx.app = stub(Application.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getType": return Application.ApplicationType.HeadlessDesktop;
			case "getPreferences": return pre;
			// postRunnable runs the task at once, so work the game posts finishes within the same
			// frame.
			case "postRunnable": ((Runnable) a[0]).run(); return null;
			default: return zero(m);
			}
		});
		Gdx.input = stub(Input.class, (p, m, a) -> m.getName().equals("isKeyPressed") ? held.contains(a[0])
				: m.getName().equals("isKeyJustPressed") ? just.contains(a[0]) : zero(m));
		// Only records the request and listener; every call returns null.
		Gdx.net = stub(Net.class, (p, m, a) -> {
			if (m.getName().equals("sendHttpRequest")) {
				posted.add((Net.HttpRequest) a[0]);
				answers.add((Net.HttpResponseListener) a[1]);
			}
			return null;
		});

		InvocationHandler sound = (p, m, a) -> {
			// Records the proxy itself so played can be compared with the Assets fields.
			if (m.getName().equals("play")) played.add((Sound) p);
			return zero(m);
		};
		Assets.hurt = stub(Sound.class, sound);
		Assets.dead = stub(Sound.class, sound);
		Assets.fall = stub(Sound.class, sound);
		Assets.tan = stub(Sound.class, sound);
		Assets.bg = stub(Music.class, (p, m, a) -> zero(m));
		Assets.howtouse = texture(1200, 800);
		Assets.bg1 = texture(54, 1080);
		Assets.bg2 = texture(622, 1080);
		Assets.gameBg1 = texture(1244, 1080);
		Assets.gameBg2 = texture(600, 1080);
		final Texture body = texture(100, 150), step = texture(300, 30), small = texture(60, 60);
		Assets.main = new TextureAtlas() {
			@Override
			public AtlasRegion findRegion(String name) {
				// Player run, stop and jump frames get the 100 by 150 body, step regions the 300
				// by 30 texture, anything else 60 by 60.
				Texture t = name.matches("player\\d_(run|stop|jump).*") ? body : name.startsWith("step") ? step : small;
				return new AtlasRegion(t, 0, 0, t.getWidth(), t.getHeight());
			}

			@Override
			public AtlasRegion findRegion(String name, int index) {
				return findRegion(name);
			}
		};

		game = new MainGame();
		game.pre = pre;
		newRound(null);
	}

	@After
	public void tearDown() {
		GameStartScreen.speed = SPEED;
		Gdx.app = (Application) gdx[0];
		Gdx.graphics = (Graphics) gdx[1];
		Gdx.gl = (GL20) gdx[2];
		Gdx.gl20 = (GL20) gdx[3];
		Gdx.input = (Input) gdx[4];
		Gdx.net = (Net) gdx[5];
		Gdx.files = (com.badlogic.gdx.Files) gdx[6];
		Gdx.audio = (com.badlogic.gdx.Audio) gdx[7];
	}

	/**
	 * A round with every step parked far below; with no stage given, on one that neither sizes a
	 * camera nor draws.
	 */
	void newRound(Stage real) {
		// Without a real stage, the viewport's update and the stage's draw do nothing and the
		// batch is a zero-returning proxy, so rounds need no camera or GL output.
		stage = real != null ? real : new Stage(new StretchViewport(1920, 1080) {
			@Override
			public void update(int w, int h, boolean center) {}
		}, stub(Batch.class, (p, m, a) -> zero(m))) {
			@Override
			public void draw() {}
		};
		screen = new GameStartScreen(game, stage);
		// Set after construction so each round begins in the prepare state whatever the last round
		// ended in.
		MainGame.state = MainGame.State.GAME_PREPARE;
		steps = find(Steps.class);
		player = find(Player.class);
		for (Actor a : steps.getChildren()) {
			// Every step is parked at y = -3000, so only steps a test places with put can be
			// reached.
			a.setY(-3000);
		}
		// Armour off and played cleared so each round's hp and sound checks start from nothing.
		player.setArmor(false);
		played.clear();
	}

	<T> T find(Class<T> type) {
		for (Actor a : stage.getActors()) {
			if (type.isInstance(a)) return type.cast(a);
		}
		return null;
	}

	private Step put(int i, int type, float x, float y) {
		Step s = (Step) steps.getChildren().get(i);
		// Calls init until the step's type matches; there is no limit, so the loop ends only once
		// init yields that type.
		while (s.getType() != type) {
			s.init();
		}
		// Bounds and collision rectangle become a strip one point high and the step's own width,
		// with its bottom at (x, y).
		s.setBounds(x, y, s.getStepWidth(), 1);
		s.setRect(new Rectangle(x, y, s.getStepWidth(), 1));
		return s;
	}

	void frame(Integer... keys) {
		just.addAll(Arrays.asList(keys));
		screen.render(DT);
		just.clear();
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	boolean until(BooleanSupplier done, int max) {
		// done is checked before each frame, so no frame runs if it already holds; the result is
		// one last check after at most max frames.
		for (int i = 0; i < max && !done.getAsBoolean(); i++) frame();
		return done.getAsBoolean();
	}

	/** A new round whose player falls onto a step of the given kind at (400, 300). */
	private Step landOn(int type, boolean armour) {
		newRound(null);
		Step s = put(0, type, 400, 300);
		player.setPosition(500, 420);
		player.setArmor(armour);
		frame(Input.Keys.ENTER);
		// ENTER starts the round; up to 120 frames (two seconds) are allowed for the player to
		// stand on step 0.
		assertTrue(until(() -> player.getStepNum() == 0, 120));
		return s;
	}

	@Test
	public void landsRidesWalksOffAndFallsOutToGameOver() {
		// A stored record of 3, so the final floor of 7 below beats it and is saved.
		saved.put("floor", 3);
		Step s = put(0, 1, 400, 300);
		player.setPosition(500, 420);
		frames(5);
		assertEquals("prepare holds the round", 420, player.getY(), 0);
		// DPAD_CENTER starts the round like ENTER, and the start is expected to remove every
		// top-level Image.
		frame(Input.Keys.DPAD_CENTER);
		assertEquals(MainGame.State.GAME_START, MainGame.state);
		assertNull(find(com.badlogic.gdx.scenes.scene2d.ui.Image.class));

		assertTrue(until(() -> !player.isJump(), 120));
		assertEquals(s.getRect().y, player.getY(), 0);
		float y = player.getY();
		frames(30);
		assertFalse(player.isJump());
		// While standing on a step the player rises by SPEED per frame: 30 frames give 30 * SPEED.
		assertEquals(y + 30 * SPEED, player.getY(), 0.01);

		// Holding right walks the player past the step's right end, after which it jumps off with
		// step index -1.
		held.add(Input.Keys.DPAD_RIGHT);
		assertTrue(until(player::isJump, 60));
		held.clear();
		assertTrue(player.getRect().x >= s.getRect().x + s.getRect().width);
		assertEquals(-1, player.getStepNum());

		FloorsNum.floors = 7;
		assertTrue(until(player::isRemoving, 200));
		assertEquals(Arrays.asList(Assets.fall), played);
		assertEquals(MainGame.State.GAME_OVER, MainGame.state);
		assertNull(player.getStage());
		assertTrue(find(GameOverUI.class) != null);
		assertEquals(7, saved.get("floor"));
		assertEquals("P1", saved.get("name"));
		// One flush for the new record of 7 under the name P1.
		assertEquals(1, flushes);
		// Once the server answers, the ranking percentage shows.
		final List<String> drawn = new ArrayList<String>();
		// Real headless file access is needed to read font.fnt for the recording font.
		Gdx.files = new HeadlessFiles();
		Assets.font = new BitmapFont(Gdx.files.internal("font.fnt"), new TextureRegion(texture(256, 128))) {
			@Override
			public TextBounds draw(Batch batch, CharSequence str, float x, float y) {
				drawn.add(str.toString());
				return null;
			}
		};
		frame();
		// myRank 2 of weekCount 4 must show 75%, matching (4 - 2 + 1) / 4; the ranking test's 1 of
		// 1 (100) and 2 of 2 (50) fit the same formula.
		answers.get(0).handleHttpResponse(stub(Net.HttpResponse.class, (p, m, a) ->
				m.getName().equals("getResultAsString") ? "{\"myRank\":2,\"weekCount\":4,\"topRank\":[]}" : zero(m)));
		frame();
		assertEquals(Arrays.asList("75%"), drawn);

		// Not beaten (an equal floor): the record stays.
		saved.put("floor", 1);
		newRound(null);
		frame(Input.Keys.ENTER);
		assertTrue(until(() -> MainGame.state == MainGame.State.GAME_OVER, 200));
		assertEquals(1, FloorsNum.floors);
		assertEquals(1, saved.get("floor"));
		// An equal floor is not a new record: the stored 1 stays and flushes is still 1.
		assertEquals(1, flushes);
	}

	@Test
	public void stepKinds() {
		// 2 hurts once per landing, and not while armoured.
		landOn(2, false);
		assertEquals(Arrays.asList(Assets.hurt), played);
		// A hurt step takes 4 of the starting 10 hp.
		assertEquals(6, player.getHpN(), 0.1);
		// Then it regenerates half a point a second.
		frames(120);
		// 120 frames at DT is two seconds, and hp rises by 1 to 7.
		assertEquals(7, player.getHpN(), 0.1);
		assertEquals(1, played.size());
		assertFalse(player.isJump());
		landOn(2, true);
		assertTrue(played.isEmpty());
		assertEquals(10, player.getHpN(), 0);

		// 3 and 6 carry the player, one each way.
		landOn(3, false);
		float x = player.getX();
		frame();
		// Carrying steps move the player 3 points per frame, type 3 to the left and type 6 to the
		// right.
		assertEquals(x - 3, player.getX(), 0.01);
		landOn(6, false);
		x = player.getX();
		frame();
		assertEquals(x + 3, player.getX(), 0.01);

		// 4 plays and throws the player up.
		Step s = landOn(4, false);
		assertEquals(Arrays.asList(Assets.tan), played);
		assertTrue(s.isTurnon());
		assertTrue(player.isJumpup());
		frames(10);
		// Ten frames after the spring, the player is more than 30 above the step's top.
		assertTrue(player.getY() > s.getRect().y + 30);

		// 5 plays and drops the player through, which never lands on it again.
		s = landOn(5, false);
		assertTrue(s.isTurnon());
		assertFalse(player.isJump());
		assertTrue(until(player::isJump, 30));
		// The drop-through marks the step as failed for the first player only.
		assertTrue(s.isFailP1());
		assertFalse(s.isFailP2());
		frames(40);
		assertEquals(-1, player.getStepNum());
	}

	@Test
	public void ceilingHurtsAndDropsThenHpAtZeroKills() {
		// A step at 950 with the player at 980 puts the player against the 1080 ceiling almost at
		// once.
		Step s = put(0, 1, 400, 950);
		player.setPosition(500, 980);
		frame(Input.Keys.ENTER);
		assertTrue(until(() -> !played.isEmpty(), 60));
		assertEquals(Arrays.asList(Assets.hurt), played);
		assertTrue(player.isJump());
		assertTrue(s.isFailP1());
		assertTrue(player.getTop() >= 1080);
		frames(20);
		assertEquals(-1, player.getStepNum());
		assertEquals(1, played.size());

		player.setHpN(3);
		put(1, 2, 400, 300);
		assertTrue(until(player::isRemoving, 120));
		// With hp 3, one hurt from the type 2 step (4 points) is fatal, so the sounds after the
		// ceiling hurt are hurt then dead.
		assertEquals(Arrays.asList(Assets.hurt, Assets.hurt, Assets.dead), played);
		assertEquals(MainGame.State.GAME_OVER, MainGame.state);
	}

	@Test
	public void itemsGiveArmourFloorsCountAndPauseHoldsTheRound() {
		// Speed 0 keeps the step still so the player can wait on it for an item, up to 6000 frames
		// (100 seconds).
		GameStartScreen.speed = 0;
		put(0, 1, 54, 300);
		player.setPosition(150, 310);
		frame(Input.Keys.ENTER);
		assertTrue(until(player::isArmor, 20 * 300));
		assertNull(find(Item.class));
		// Floors count every 4 s of the round, and not while it is paused.
		final int floors = FloorsNum.floors;
		assertTrue(until(() -> FloorsNum.floors > floors, 300));
		frames(239);
		// Counted from a fresh increment: 239 frames leave it one ahead and 2 more make two,
		// consistent with an increment every 240 frames (4 seconds at DT).
		assertEquals(floors + 1, FloorsNum.floors);
		frames(2);
		assertEquals(floors + 2, FloorsNum.floors);

		screen.pause();
		assertEquals(MainGame.State.GAME_PAUSE, MainGame.state);
		held.add(Input.Keys.DPAD_LEFT);
		float x = player.getX();
		frames(300);
		// While paused the held DPAD_LEFT moves nothing and the floor count stays.
		assertEquals(x, player.getX(), 0);
		assertEquals(floors + 2, FloorsNum.floors);
		screen.resume();
		assertEquals(MainGame.State.GAME_START, MainGame.state);
		frame();
		// One frame after resume moves the player 7.5 left.
		assertEquals(x - 7.5f, player.getX(), 0);
		// The left wall stops it.
		frames(20);
		// The player stops at x = 54, bg1's width.
		assertEquals(Assets.bg1.getWidth(), player.getX(), 0);
		assertFalse(player.isJump());
	}

	/** G4/G6 as the game joins them: real assets, Stage and SpriteBatch (x86 natives only). */
	@Test
	public void roundOnTheRealStageToGameOverAndAgain() {
		boolean natives;
		try {
			// Not GdxNativesLoader.load(): after one failed call it no longer throws.
			new SharedLibraryLoader().load("gdx");
			natives = true;
		} catch (Throwable t) {
			natives = false;
		}
		assumeTrue(natives);
		Gdx.files = new HeadlessFiles();
		Gdx.audio = new MockAudio();
		// Loads the real assets through HeadlessFiles and MockAudio.
		new Assets();
		newRound(new Stage(new StretchViewport(1920, 1080)));
		game.setScreen(screen);
		just.add(Input.Keys.ENTER);
		game.render();
		just.clear();
		assertEquals(MainGame.State.GAME_START, MainGame.state);
		// No step is placed, so the player falls out; up to 300 frames are allowed to reach game
		// over.
		for (int i = 0; i < 300 && MainGame.state != MainGame.State.GAME_OVER; i++) game.render();
		assertEquals(MainGame.State.GAME_OVER, MainGame.state);
		assertEquals(1, posted.size());
		// The single posted request's content is split on & and must carry score=1.
		assertTrue(Arrays.asList(posted.get(0).getContent().split("&")).contains("score=1"));
		for (int i = 0; i < 10; i++) game.render();
		// The HUD draws the floor as four digits and the best floor (0) as one.
		final int[] draws = {0};
		find(FloorsNum.class).draw(stub(Batch.class, (p, m, a) -> {
			if (m.getName().equals("draw")) draws[0]++;
			return zero(m);
		}), 1);
		// Four floor digits plus one digit for the best floor make 5 batch draw calls.
		assertEquals(5, draws[0]);

		// Without a phone there is no share button: RIGHT keeps "again" selected.
		just.add(Input.Keys.RIGHT);
		game.render();
		just.clear();
		just.add(Input.Keys.ENTER);
		game.render();
		just.clear();
		for (int i = 0; i < 20; i++) game.render();
		// ENTER on "again" replaces the screen with a new GameStartScreen in the prepare state.
		assertNotSame(screen, game.getScreen());
		assertTrue(game.getScreen() instanceof GameStartScreen);
		assertEquals(MainGame.State.GAME_PREPARE, MainGame.state);

		held.add(Input.Keys.BACK);
		// Holding BACK leaves the round for GameMenuScreen.
		game.render();
		assertTrue(game.getScreen() instanceof GameMenuScreen);
	}
}
