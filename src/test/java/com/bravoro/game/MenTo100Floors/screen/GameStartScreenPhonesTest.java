/*
 * Plays a round with phones connected through PhoneDriver, reusing a GameStartScreenTest instance
 * for its proxied libGDX globals, stage and frame helpers. The round is set up, its game is
 * replaced by a MainGame built from the harness app and manager while keeping the proxied
 * preferences, and a new round starts on that game. The test then checks players for the first two
 * phones, a failed avatar, pan steering, removal on disconnect and the share call after game over.
 * tearDown delegates to the round so the Gdx globals it replaced are put back.
 */
package com.bravoro.game.MenTo100Floors.screen;

import static bravoro.sbrc.miniservices.PhoneDriver.connect;
import static bravoro.sbrc.miniservices.PhoneDriver.disconnect;
import static bravoro.sbrc.miniservices.PhoneDriver.pan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bravoro.game.MenTo100Floors.actor.FloorsNum;
import com.bravoro.game.MenTo100Floors.actor.Player;
import com.bravoro.game.MenTo100Floors.actor.PlayerUI;
import com.bravoro.game.MenTo100Floors.android.MainGame;

import org.junit.After;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import bravoro.sbrc.AsyncRequest;
import bravoro.sbrc.SbrcHarness;
import bravoro.sbrc.events.PanState;
import bravoro.sbrc.miniservices.PhoneDriver;
import bravoro.sbrc.miniservices.ShadowBaseServiceNative.Call;

/**
 * G5 and G6's share: on Android each connected phone, up to two, is a player (the round's libGDX stood in as in
 * {@link GameStartScreenTest}, the phones through the embedded service's stand-in).
 */
public class GameStartScreenPhonesTest extends SbrcHarness {
	/**
	 * Not run as a test from here: its setUp, newRound and frame are called by hand, so setUp must
	 * run before round.stage or round.game is used.
	 */
	private final GameStartScreenTest round = new GameStartScreenTest();

	@After
	public void tearDown() {
		round.tearDown();
	}

	/**
	 * Scans only the stage's top-level actors, in stage order; actors nested inside groups are not
	 * found.
	 */
	private List<Actor> all(Class<?> type) {
		List<Actor> found = new ArrayList<Actor>();
		for (Actor a : round.stage.getActors()) {
			if (type.isInstance(a)) found.add(a);
		}
		return found;
	}

	@Test
	public void phonesBecomePlayersSteerByPanAndLeaveOnDisconnect() {
		startApp();
		// Ann connects before the round exists and Bob after newRound; the assertions below expect
		// both to become players.
		UUID ann = connect("Ann");
		round.setUp();
		Preferences pre = round.game.pre;
		round.game = new MainGame(app, manager);
		round.game.pre = pre;
		round.newRound(null);
		UUID bob = connect("Bob");
		// A third phone; the size checks below expect no Player or PlayerUI for it.
		connect("Cy");

		List<Actor> players = all(Player.class);
		assertEquals(2, players.size());
		assertEquals(2, all(PlayerUI.class).size());
		Player a = (Player) players.get(0), b = (Player) players.get(1);
		assertEquals("Ann", a.getNames());
		assertEquals(ann.toString(), a.getUuids());
		assertEquals(1, a.getNum());
		assertEquals("Bob", b.getNames());
		assertEquals(2, b.getNum());
		assertNotNull(PhoneDriver.pending(ann, "avatar"));
		// An avatar that fails leaves the bundled one.
		Texture bundled = ((PlayerUI) all(PlayerUI.class).get(0)).getPlayerAvatar().getTexture();
		// A kTimeout answer with no data must leave the same texture object on the avatar.
		PhoneDriver.answer(ann, "avatar", AsyncRequest.kTimeout, null);
		assertSame(bundled, ((PlayerUI) all(PlayerUI.class).get(0)).getPlayerAvatar().getTexture());

		round.frame(Input.Keys.ENTER);
		float x = a.getX();
		assertTrue(pan(ann, PanState.kBegin, 100, 100));
		pan(ann, PanState.kMove, 140, 100);
		round.frame();
		// A 40-point pan to the right is expected to move the player exactly 7.5 in one frame, the
		// same step GameStartScreenTest sees for one frame of a held arrow key.
		assertEquals(x + 7.5f, a.getX(), 0);

		disconnect(bob);
		// After disconnect Bob's player is off the stage and only one PlayerUI remains.
		assertNull(b.getStage());
		assertEquals(1, all(PlayerUI.class).size());

		// Over with a phone: a swipe to share and a tap send the phone the score.
		assertTrue(round.until(() -> MainGame.state == MainGame.State.GAME_OVER, 200));
		assertTrue(PhoneDriver.swipe(ann, 0));
		assertTrue(PhoneDriver.tap(ann, 1, 1));
		round.frame();
		Call share = PhoneDriver.pending(ann, "share");
		// The fifth argument of the pending share call is decoded as UTF-8 and must contain the
		// current floor count.
		assertTrue(new String((byte[]) share.args[4], StandardCharsets.UTF_8).contains("我下到了第" + FloorsNum.floors + "层！"));
	}
}
