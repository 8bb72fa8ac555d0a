/*
 * Runs GameOverUI against an HTTP ranking server started by reflection on a free port and checks
 * the rank, the percentage and the text the UI draws. A headless libGDX application is created,
 * then GL, texture data and batch are dynamic proxies returning zero values, and the font is an
 * anonymous subclass that records every drawn string in drawn. The ranking.url system property
 * points the UI at the server. The finally block restores the natives flag, clears the property
 * and stops the server whether or not the assertions pass.
 */
package com.bravoro.game.MenTo100Floors.actor;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.bravoro.game.MenTo100Floors.utils.Assets;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * G6's ranking: GameOverUI posts to the stand-in (stubs/RankingServer) named by ranking.url and
 * reads its answer. Needs no natives: GL, texture data and batch are proxies, the font only records.
 */
public class GameOverUIRankingTest {
	/**
	 * Every string the overridden font draw methods receive, in call order; asserted as one list
	 * at the end.
	 */
	private final List<String> drawn = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type, InvocationHandler h) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, h);
	}

	/**
	 * Default proxy return: false, 0 or 0f for those three primitive types, null for all others; a
	 * proxied method returning another primitive type would get null and throw
	 * NullPointerException on unboxing.
	 */
	private static Object none(Class<?> t) {
		return t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : t == float.class ? (Object) 0f : null;
	}

	/**
	 * Polls every 25 ms, up to 200 tries (about 5 seconds), until getMyrank is nonzero; on timeout
	 * it returns quietly and the following assertions report the failure.
	 */
	private static void awaitAnswer(GameOverUI ui) throws InterruptedException {
		for (int i = 0; i < 200 && ui.getMyrank() == 0; i++) {
			Thread.sleep(25);
		}
	}

	@Test
	public void scoresArePostedAndTheRankPercentageAndTopListAreReadFromTheAnswer() throws Exception {
		// Port 0 lets the system choose a free port; the chosen one is read back from getAddress
		// when ranking.url is built.
		HttpServer server = (HttpServer) Class.forName("RankingServer").getMethod("start", int.class).invoke(null, 0);
		// Saved so the finally block can put the global flag back after the catch below may have
		// set it.
		boolean disabled = GdxNativesLoader.disableNativesLoading;
		try {
			// Loaded where they exist (x86), so later tests find them; elsewhere the app starts without.
			try {
				new SharedLibraryLoader().load("gdx");
			} catch (Throwable t) {
				GdxNativesLoader.disableNativesLoading = true;
			}
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A negative render interval keeps the headless loop from calling render, so nothing
			// draws except the explicit draw call below.
			config.renderInterval = -1;
			new HeadlessApplication(new ApplicationAdapter() {}, config);
			// Assigned after the application is created so this proxy is the GL in effect when the
			// Texture below is built.
			Gdx.gl = Gdx.gl20 = stub(GL20.class, (p, m, a) -> none(m.getReturnType()));
			// Custom, already prepared 512 by 512 data lets Texture be constructed without pixels;
			// unlisted methods fall back to none.
			Texture texture = new Texture(stub(TextureData.class, (p, m, a) -> {
				switch (m.getName()) {
				case "getType": return TextureData.TextureDataType.Custom;
				case "isPrepared": return true;
				case "getWidth": case "getHeight": return 512;
				case "getFormat": return Pixmap.Format.RGBA8888;
				default: return none(m.getReturnType());
				}
			}));
			Assets.main = new TextureAtlas();
			for (String name : new String[] {"press", "share", "select"}) {
				Assets.main.addRegion(name, texture, 0, 0, 40, 10);
			}
			Assets.score_shadow = Assets.top_shadow = texture;
			// Glyph metrics still come from font.fnt through Gdx.files, but both draw overloads
			// only record the text and return null.
			Assets.font = new BitmapFont(Gdx.files.internal("font.fnt"), new TextureRegion(texture)) {
				@Override
				public TextBounds draw(Batch batch, CharSequence str, float x, float y) {
					drawn.add(str.toString());
					return null;
				}

				@Override
				public TextBounds drawMultiLine(Batch batch, CharSequence str, float x, float y, float w, HAlignment a) {
					drawn.add(str.toString());
					return null;
				}
			};
			System.setProperty("ranking.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/ranking-v2");

			// Ann posts 12 first; as the only entry, the expected rank is 1 and the percentage
			// 100.
			GameOverUI first = new GameOverUI("Ann", null, "12", false);
			awaitAnswer(first);
			assertEquals(1, first.getMyrank());
			assertEquals(100, first.getPer());
			// Two of two: half the week's players are at or below it.
			GameOverUI second = new GameOverUI("无名", "7c1f", "5", true);
			awaitAnswer(second);
			assertEquals(2, second.getMyrank());
			assertEquals(50, second.getPer());

			// Drawn with a zero-returning batch and alpha 1; the expected order is this player's
			// rank, name and score, then each top-list entry from the answer.
			second.draw(stub(Batch.class, (p, m, a) -> none(m.getReturnType())), 1);
			assertEquals(Arrays.asList("2.", "无名", "5 层", "1.", "Ann", "12 层", "2.", "无名", "5 层"), drawn);
		} finally {
			GdxNativesLoader.disableNativesLoading = disabled;
			System.clearProperty("ranking.url");
			server.stop(0);
		}
	}
}
