/*
 * Runs one round of the falling-steps game on a 1920x1080 stage. The round has three states: a
 * prepare state that waits for Enter or a phone tap, a play state where render lets the actors act
 * and then play applies the rules, and a game-over state with a result panel. The global
 * MainGame.state chooses what render does, and pause and resume save and restore it in held. Phone
 * callbacks that touch the stage are posted to the libGDX thread, while onPan and onTap act at
 * once on the callback thread.
 */
package com.bravoro.game.MenTo100Floors.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.bravoro.game.MenTo100Floors.actor.FloorsNum;
import com.bravoro.game.MenTo100Floors.actor.GameBg;
import com.bravoro.game.MenTo100Floors.actor.GameOverUI;
import com.bravoro.game.MenTo100Floors.actor.Item;
import com.bravoro.game.MenTo100Floors.actor.Player;
import com.bravoro.game.MenTo100Floors.actor.PlayerUI;
import com.bravoro.game.MenTo100Floors.actor.Steps;
import com.bravoro.game.MenTo100Floors.actor.Steps.Step;
import com.bravoro.game.MenTo100Floors.android.MainGame;
import com.bravoro.game.MenTo100Floors.utils.Assets;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import bravoro.sbrc.Client;
import bravoro.sbrc.DisconnectReason;
import bravoro.sbrc.Identity;
import bravoro.sbrc.MoveNoOpsClientFactory;
import bravoro.sbrc.ShareRequest;
import bravoro.sbrc.ShareType;
import bravoro.sbrc.events.PanEvent;
import bravoro.sbrc.events.SwipeEvent;
import bravoro.sbrc.events.TapEvent;

//游戏界面：准备、下楼梯、结束
public class GameStartScreen implements Screen {

	/**
	 * Pixels the steps and items rise per frame.
	 */
	public static float speed = 2;
	/**
	 * Players are clamped between the width of the left background image and RIGHT minus their own
	 * width, in play.
	 */
	private static final int RIGHT = 1298;//GameBg右侧图的x
	/**
	 * A player standing on a type 3 step moves left by this much each frame, and on a type 6 step
	 * right; see ride.
	 */
	private static final int CARRY = 3;//传送带每帧移动

	private final MainGame mgame;
	private final Stage stage;
	private final Steps steps;
	private final FloorsNum floorsNum;
	private final Image howtouse;
	/**
	 * Phone callbacks read it on their own thread, so it is concurrent.
	 */
	private final Map<Player, PlayerUI> players = new ConcurrentHashMap<Player, PlayerUI>();
	private final Array<Item> items = new Array<Item>();
	private final Random random = new Random();
	private float itemTime;
	private MainGame.State held;//暂停前的状态
	/**
	 * onTap sets this on the phone callback thread and the next render consumes it, hence
	 * volatile; several taps between two frames count as one.
	 */
	private volatile boolean tapped;
	/**
	 * gameOver reads its name and uuid, so die must have run for at least one player before it.
	 */
	private Player last;//最后死亡的角色
	private GameOverUI overUI;
	/**
	 * The highlighted button of the game-over panel; gameOver sets it to 1, and choose acts on 1
	 * or 2.
	 */
	private int selectBtn;

	public GameStartScreen(MainGame game) {
		// The 1920x1080 virtual size matches the fixed coordinates used below, such as the 1080
		// top limit and the centring of the instructions.
		this(game, new Stage(new StretchViewport(1920, 1080)));
	}

	/**
	 * The stage is given apart so that tests can run the round without libGDX's natives.
	 */
	GameStartScreen(MainGame game, Stage stage) {
		mgame = game;
		this.stage = stage;
		steps = new Steps();
		floorsNum = new FloorsNum(game);
		howtouse = new Image(Assets.howtouse);
		// The instructions stay centred until the first confirm in the prepare state removes them.
		howtouse.setPosition((1920 - howtouse.getWidth()) / 2, (1080 - howtouse.getHeight()) / 2);

		stage.addActor(new GameBg());
		stage.addActor(steps);
		stage.addActor(floorsNum);
		stage.addActor(howtouse);

		// Without an SbrcManager no phone can join, and only the local player P1 is added below.
		if (mgame.sbrcManager != null) {
			mgame.sbrcManager.runWhenReady(new Runnable() {
				@Override
				public void run() {
					mgame.sbrcManager.subscribe(378);
				}
			});
			mgame.sbrcManager.setClientFactory(MoveNoOpsClientFactory.singleton(new Client() {

				@Override
				public void onConnect(final Identity id) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							addPhone(id);
						}
					});
				}

				@Override
				public void onDisconnect(final Identity id, DisconnectReason reason) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							Player p = find(id.deviceId);
							if (p != null) {
								// The player leaves the stage, and its PlayerUI is taken out of
								// the map and off the stage too.
								p.remove();
								players.remove(p).remove();
							}
						}
					});
				}

				@Override
				public void onPan(PanEvent evt) {
					// The event is recycled after this returns, so it is handed over at once.
					Player p = find(evt.deviceId);
					if (p != null) {
						p.onPan(evt);
					}
				}

				@Override
				public void onTap(TapEvent evt) {
					// Only marks the tap; render reads and clears it, so a tap acts like Enter in
					// the prepare and game-over states.
					tapped = true;
				}

				@Override
				public void onSwipe(SwipeEvent evt) {
					// The angle is copied here because the event is recycled once onSwipe returns,
					// before the posted runnable runs.
					final float angle = evt.angle;
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// overUI exists only after gameOver, so swipes made before then change
							// nothing.
							if (overUI != null) {
								selectBtn = overUI.onSwipe(angle, selectBtn);
							}
						}
					});
				}
			}));
			// The new factory gives no onConnect for phones already connected.
			for (UUID id : mgame.sbrcManager.allClientIds()) {
				// addPhone skips null identities, phones that already have a player and any phone
				// beyond two players.
				addPhone(mgame.sbrcManager.identity(id));
			}
		}
		// With no phone player a keyboard player without uuid is added, so the round always has
		// someone to play.
		if (players.isEmpty()) {
			addPlayer(null, "P1");
		}
	}

	/**
	 * Compares the device id's string form with the stored uuid; the keyboard player's uuid is
	 * null, so it never matches.
	 */
	private Player find(UUID deviceId) {
		for (Player p : players.keySet()) {
			if (deviceId.toString().equals(p.getUuids())) {
				return p;
			}
		}
		return null;
	}

	private void addPhone(Identity id) {
		if (id != null && players.size() < 2 && find(id.deviceId) == null) {
			addPlayer(id.deviceId, Assets.subStr(id.nickname, 10));
		}
	}

	/**
	 * The new player falls onto the highest step under y 600.
	 */
	private void addPlayer(UUID uuid, String name) {
		// The new player gets number 2 when some player already holds 1, otherwise 1.
		int num = 1;
		for (Player p : players.keySet()) {
			if (p.getNum() == 1) {
				num = 2;
			}
		}
		Step on = null;
		for (Actor a : steps.getChildren()) {
			if (a.getY() < 600 && (on == null || a.getY() > on.getY())) {
				on = (Step) a;
			}
		}
		Player p = new Player(uuid == null ? null : uuid.toString(), name, num, new Vector2());
		// Centres the player over the chosen step and places it 60 above the step's y.
		p.setPosition(on.getX() + (on.getStepWidth() - p.getWidth()) / 2, on.getY() + 60);
		PlayerUI ui = new PlayerUI(p, mgame, uuid);
		players.put(p, ui);
		stage.addActor(p);
		stage.addActor(ui);
		// Keeps the instructions in front of the newly added player and its UI.
		howtouse.toFront();
	}

	@Override
	public void show() {
		Assets.bg.setLooping(true);
		Assets.bg.play();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// A phone tap, Enter and the D-pad centre key all count as a confirm.
		boolean enter = tapped || Gdx.input.isKeyJustPressed(Input.Keys.ENTER)
				|| Gdx.input.isKeyJustPressed(Input.Keys.DPAD_CENTER);
		// Cleared every frame, so a tap made during play is not kept for the game-over panel.
		tapped = false;
		if (MainGame.state == MainGame.State.GAME_PREPARE && enter) {
			MainGame.state = MainGame.State.GAME_START;
			howtouse.remove();
		} else if (MainGame.state == MainGame.State.GAME_OVER) {
			if (Gdx.input.isKeyJustPressed(Input.Keys.LEFT)) {
				selectBtn = overUI.onKey(Input.Keys.LEFT, selectBtn);
			} else if (Gdx.input.isKeyJustPressed(Input.Keys.RIGHT)) {
				selectBtn = overUI.onKey(Input.Keys.RIGHT, selectBtn);
			}
			if (enter) {
				choose();
			}
		}

		// In the prepare and pause states the stage is drawn but does not act, so steps and
		// players stay still.
		if (MainGame.state == MainGame.State.GAME_START || MainGame.state == MainGame.State.GAME_OVER) {
			stage.act();
			// play runs after stage.act, so the rules see the positions of this frame.
			if (MainGame.state == MainGame.State.GAME_START) {
				play(delta);
			}
		}
		stage.draw();
		// 排名百分比：服务器回复后显示在名次一行下面
		if (overUI != null && overUI.getMyrank() > 0) {
			Batch batch = stage.getBatch();
			batch.begin();
			Assets.font.draw(batch, overUI.getPer() + "%", 1030, 800);
			batch.end();
		}

		// Back returns to the menu from any state of the round.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
			mgame.setScreen(new GameMenuScreen(mgame));
			MainGame.state = MainGame.State.GAME_MENU;
		}
	}

	/**
	 * The rules that join players, steps and items, run after the actors have acted.
	 */
	private void play(float delta) {
		Array<Actor> all = steps.getChildren();
		for (Player p : players.keySet()) {
			// Dead players keep their map entry with removing set until the round ends, so they
			// are skipped here.
			if (p.isRemoving()) {
				continue;
			}
			// A standing player is held by its step, a falling one (jump set, jumpup clear) is
			// tested for landing, and a rising one is left to its actions.
			if (!p.isJump()) {
				ride(p, (Step) all.get(p.getStepNum()));
			} else if (!p.isJumpup()) {
				land(p, all);
			}
			// 顶部：受伤并掉下
			if ((!p.isJump() || p.isJumpup()) && p.getTop() >= 1080) {
				p.clearActions();
				if (!p.isJump()) {
					// Leaving with failed set marks the step for this player, so land will not
					// catch it on that step again.
					leave(p, (Step) all.get(p.getStepNum()), true);
				}
				p.fall();
				p.setHurt(true);
			}
			p.setX(MathUtils.clamp(p.getX(), Assets.bg1.getWidth(), RIGHT - p.getWidth()));

			// Walks backwards so that removeIndex does not skip the item after a removed one.
			for (int i = items.size - 1; i >= 0; i--) {
				if (p.getRect().overlaps(items.get(i).getRect())) {
					p.setArmor(true);
					items.removeIndex(i).remove();
				}
			}

			// Falling below the screen and running out of hp both end the player, each with its
			// own sound.
			if (p.getY() < 0) {
				die(p, Assets.fall);
			} else if (p.getHpN() <= 0) {
				die(p, Assets.dead);
			}
		}

		// 道具：时而出现在刚升上来的步骤上
		itemTime += delta;
		// Every 5 seconds, on a one in two chance, an armor item is placed on the lowest step that
		// is still above y 0.
		if (itemTime >= 5) {
			itemTime = 0;
			Step on = null;
			for (Actor a : all) {
				if (a.getY() > 0 && (on == null || a.getY() < on.getY())) {
					on = (Step) a;
				}
			}
			if (on != null && random.nextBoolean()) {
				Item item = new Item(new Vector2(on.getX() + on.getStepWidth() / 2 - Assets.main.findRegion("item").getRegionWidth() / 2, on.getY()), "armor");
				items.add(item);
				// The item is drawn right after the steps, so players and their UI stay in front
				// of it.
				stage.getRoot().addActorAfter(steps, item);
			}
		}
		for (int i = items.size - 1; i >= 0; i--) {
			// Items that have risen past the top of the screen at y 1080 are dropped.
			if (items.get(i).getPos().y > 1080) {
				items.removeIndex(i).remove();
			}
		}

		// The round ends only when every player is removing; an empty map never ends it.
		if (!players.isEmpty()) {
			for (Player p : players.keySet()) {
				if (!p.isRemoving()) {
					return;
				}
			}
			gameOver();
		}
	}

	/**
	 * A falling player lands on the step whose line it crossed since the last frame while
	 * overlapping it. The line moved up by speed meanwhile.
	 */
	private void land(Player p, Array<Actor> all) {
		for (Actor a : all) {
			Step s = (Step) a;
			Rectangle r = s.getRect();
			// Each step keeps a separate fail flag for player 1 and player 2, set by leave.
			boolean failed = p.getNum() == 1 ? s.isFailP1() : s.isFailP2();
			// A type 5 step letting players through has its rect at y 0.
			if (failed || r.y <= 0 || !p.getRect().overlaps(r) || p.getLastY() < r.y - speed || p.getY() > r.y) {
				continue;
			}
			p.clearActions();
			p.setJump(false);
			// Snaps the player onto the line before the step's type takes effect.
			p.setY(r.y);
			p.setStepNum(s.getNum());
			switch (s.getType()) {
			case 2:
				// Type 2 hurts a player without armor, and marks any player standing on it as
				// hurting until leave clears it.
				if (!p.isArmor()) {
					p.setHurt(true);
				}
				p.setHurting(true);
				break;
			// Type 4 bounces: it switches on, plays its sound and starts a new jump at once.
			case 4:
				s.setTurnon(true);
				Assets.tan.play();
				p.jump();
				break;
			case 5:
				s.setTurnon(true);
				break;
			}
			// Only the first step that passes the test is taken.
			return;
		}
	}

	/**
	 * Keeps a standing player on its step, carried by types 3 and 6, until it walks off or a type
	 * 5 step moves its rect to y 0.
	 */
	private void ride(Player p, Step s) {
		Rectangle r = s.getRect();
		if (!p.getRect().overlaps(r)) {
			// Leaving a step whose rect has dropped to y 0 marks it as failed for this player.
			leave(p, s, r.y == 0);
			p.fall();
			return;
		}
		p.setY(r.y);
		if (s.getType() == 3) {
			p.setX(p.getX() - CARRY);
		} else if (s.getType() == 6) {
			p.setX(p.getX() + CARRY);
		}
	}

	private void leave(Player p, Step s, boolean failed) {
		// -1 marks that the player stands on no step.
		p.setStepNum(-1);
		p.setHurting(false);
		if (failed && p.getNum() == 1) {
			s.setFailP1(true);
		} else if (failed) {
			s.setFailP2(true);
		}
	}

	private void die(Player p, Sound sound) {
		sound.play();
		p.setRemoving(true);
		// The player stays in the map with removing set, so play skips it and can tell when
		// everyone is gone.
		p.remove();
		last = p;
	}

	private void gameOver() {
		MainGame.state = MainGame.State.GAME_OVER;
		int floors = floorsNum.getFloors();
		// Only a better floor count replaces the stored best and the name saved with it.
		if (floors > mgame.pre.getInteger("floor")) {
			mgame.pre.putInteger("floor", floors);
			mgame.pre.putString("name", last.getNames());
			mgame.pre.flush();
		}
		selectBtn = 1;
		// The last argument tells the panel whether the last player came from a phone.
		overUI = new GameOverUI(last.getNames(), last.getUuids(), String.valueOf(floors), last.getUuids() != null);
		stage.addActor(overUI);
	}

	/**
	 * 1 starts a new round after 0.2 s; 2 (only with a phone) shares the score to that phone.
	 */
	private void choose() {
		// The empty-actions check stops repeated confirms during the 0.2 s delay from queueing
		// several new rounds.
		if (selectBtn == 1 && overUI.getActions().size == 0) {
			overUI.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
				@Override
				public void run() {
					mgame.setScreen(new GameStartScreen(mgame));
					MainGame.state = MainGame.State.GAME_PREPARE;
				}
			})));
		} else if (selectBtn == 2) {
			// The score is shared to the phone of the last player to die, whose uuid is parsed
			// here; the result of the request is ignored.
			mgame.sbrcManager.request(UUID.fromString(last.getUuids()), new ShareRequest(ShareType.kText,
					"我下到了第" + floorsNum.getFloors() + "层！") {
				@Override
				protected void onResult(int result, Void data) {
				}
			});
		}
	}

	@Override
	public void resize(int width, int height) {}

	@Override
	public void pause() {
		// A second pause keeps the state saved by the first instead of saving GAME_PAUSE over it.
		if (MainGame.state != MainGame.State.GAME_PAUSE) {
			held = MainGame.state;
			MainGame.state = MainGame.State.GAME_PAUSE;
		}
		Assets.bg.pause();
	}

	@Override
	public void resume() {
		// Only a paused round gets its saved state back; any other state is left as it is.
		if (MainGame.state == MainGame.State.GAME_PAUSE) {
			MainGame.state = held;
		}
		Assets.bg.play();
	}

	@Override
	public void hide() {
		Assets.bg.stop();
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
