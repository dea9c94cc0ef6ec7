/*
 * Drives whole sessions on the mocked backend: tests click through menus, hold keys, stub the
 * pointer or drag the Android pads. They then check the screen, entity lists, the static player
 * and score fields, and the GL calls that show resources being released. Time is counted in frames
 * of 1/60 second, so 60 frames are one second.
 */
package com.zalvilor.earth.game;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.lang.reflect.Field;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.zalvilor.earth.art.Assets;
import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.entities.Entity;
import com.zalvilor.earth.game.entities.EntityHandler;
import com.zalvilor.earth.game.entities.types.EarthEntity;
import com.zalvilor.earth.game.entities.types.PlayerDetails;
import com.zalvilor.earth.game.entities.types.RockEntity;
import com.zalvilor.earth.game.entities.types.StarEntity;
import com.zalvilor.earth.game.entities.types.graphics.SlideMessageEntity;
import com.zalvilor.earth.game.input.AndroidControls;
import com.zalvilor.earth.game.stage.TurretStage;
import com.zalvilor.earth.game.world.World;

/**
 * Plays the game through GameWindow as a player does, from the main menu to game over.
 */
public class GamePlayTest extends GameTest {

	/**
	 * getDeclaredField on the runtime class finds only fields declared in that class, not
	 * inherited ones.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void startShowsMainMenu() throws Exception {
		frames(2);
		assertTrue(game.getScreen() instanceof MainMenu);
		assertNotNull(button("Classic"));
		assertNotNull(button("Exit"));
		// The title is the last entity in the menu's fontHandler.
		Array<Entity> title = ((EntityHandler) field(game.getScreen(), "fontHandler")).getEntities();
		assertEquals("Protect Earth", text(title.peek()));
		Array<Entity> world = ((World) field(game.getScreen(), "world")).getEntityHandler().getEntities();
		assertEquals(World.AMOUNT_STARS, count(world, StarEntity.class));
		assertEquals(1, count(world, EarthEntity.class));
	}

	@Test
	public void exitEndsProgram() {
		click("Exit");
		// Exiting the headless backend is queued as a runnable, and since no loop drains the
		// queue, the test runs it here.
		app.executeRunnables();
		assertFalse(app.running());
	}

	@Test
	public void classicStartsRoundOneWithRocksFlyingAtThePlanet() {
		click("Classic");
		assertTrue(game.getScreen() instanceof GameScreen);
		frames(1);
		SlideMessageEntity banner = last(GameScreen.graphicsHandler.getEntities(), SlideMessageEntity.class);
		assertEquals("Round 1", text(banner));
		assertEquals("= 0", text(GameScreen.graphicsHandler.getEntities().first()));
		RockEntity rock = last(GameScreen.entityHandler.getEntities(), RockEntity.class);
		Vector2 centre = new Vector2(rock.getX() + rock.getOriginX(), rock.getY() + rock.getOriginY());
		// A zero-size box at the centre tests that point alone, so the rock starts outside the
		// world.
		assertTrue(World.isOutOfWorldBounds(centre.x, centre.y, 0, 0));
		Vector2 toPlanet = new Vector2(GameScreen.planet.getX() + GameScreen.planet.getOriginX(),
				GameScreen.planet.getY() + GameScreen.planet.getOriginY()).sub(centre);
		// Equal angles, within 0.01 degree, mean the rock flies straight at the planet's centre.
		assertEquals(toPlanet.angleDeg(), rock.getVelocity().angleDeg(), 0.01f);
		float offset = banner.getFontOffsetX(), distance = toPlanet.len();
		frames(60);
		// One second moves the banner text by 150, give or take 1.
		assertEquals(offset + 150, banner.getFontOffsetX(), 1);
		// add mutates toPlanet back into the planet's centre point; after a second the rock's
		// centre must be nearer to it than at the start.
		assertTrue(toPlanet.add(centre).dst(rock.getX() + rock.getOriginX(), rock.getY() + rock.getOriginY()) < distance);
	}

	private void hold(int key, int frames) {
		when(input.isKeyPressed(key)).thenReturn(true);
		frames(frames);
		when(input.isKeyPressed(key)).thenReturn(false);
	}

	@Test
	public void shipMovesInsideTheWorldAndFiresTowardThePointer() {
		click("Classic");
		clearRound();
		// Lets the camera settle on the ship, so the pointer stays put in the world.
		frames(60);
		Entity ship = GameScreen.player;
		when(input.isTouched()).thenReturn(true);
		// Pointer offsets of 300 above, below, left and right of the ship's centre; the right one
		// comes last and stays in place for the rock below.
		int[][] pointers = { { 0, 300 }, { 0, -300 }, { -300, 0 }, { 300, 0 } };
		for (int[] p : pointers) {
			Vector2 screen = GameWindow.worldViewPort.project(new Vector2(ship.getX() + ship.getOriginX() + p[0], ship.getY() + ship.getOriginY() + p[1]));
			when(input.getX()).thenReturn((int) screen.x);
			// project gives y growing upward, while input y grows downward from the top of the
			// 720-pixel screen.
			when(input.getY()).thenReturn(HEIGHT - (int) screen.y);
			framesToNextShot();
			Vector2 shot = GameScreen.bulletHandler.getEntities().first().getVelocity();
			// The dot product of unit vectors is the cosine of the angle between them, so 0.9998
			// allows about 1.15 degrees.
			assertEquals(1, shot.cpy().nor().dot(new Vector2(p[0], p[1]).nor()), 0.0002f);
		}
		// The pointer is still to the right. A rock of size 60 has 30 health: the first shot leaves
		// it at 0, which pays once, and the second breaks it.
		RockEntity rock = rock(ship.getX() + 170, ship.getY() + 20, 60);
		int money = PlayerDetails.MONEY, score = GameScreen.score;
		framesToNextShot();
		frames(20);
		assertEquals(0, rock.getHealth(), 0);
		assertEquals(money + 7, PlayerDetails.MONEY);
		assertEquals(score + 1, GameScreen.score);
		framesToNextShot();
		frames(20);
		// The second hit removes the rock but pays and scores nothing more, so each rock rewards
		// only once.
		assertFalse(GameScreen.entityHandler.getEntities().contains(rock, true));
		assertEquals(money + 7, PlayerDetails.MONEY);
		assertEquals(score + 1, GameScreen.score);

		when(input.isTouched()).thenReturn(false);
		float x = ship.getX(), y = ship.getY();
		hold(com.badlogic.gdx.Input.Keys.W, 30);
		// Thirty frames are half a second, so 100 units means 200 units per second; S for 60
		// frames then moves 200 down, to y - 100.
		assertEquals(y + 100, ship.getY(), 1);
		hold(com.badlogic.gdx.Input.Keys.D, 30);
		assertEquals(x + 100, ship.getX(), 1);
		hold(com.badlogic.gdx.Input.Keys.S, 60);
		assertEquals(y - 100, ship.getY(), 1);
		hold(com.badlogic.gdx.Input.Keys.A, 600);
		// Ten seconds of A would cover 2000 units, but a step that would leave the world is
		// refused, so x stops within one step of the edge at 0, which is 200/60, about 3.3 units.
		assertTrue(ship.getX() > 0 && ship.getX() < 5);
		hold(com.badlogic.gdx.Input.Keys.S, 600);
		assertTrue(ship.getY() > 0 && ship.getY() < 5);
	}

	@Test
	public void planetLosesHealthAndGameOverKeepsTheBestScore() {
		FileHandle save = Gdx.files.local("save.file");
		// Deleted so that no earlier best score exists and the saved 3 comes from this game.
		save.delete();
		click("Classic");
		frames(1);
		String[] bands = { "earth1", "earth2", "earth3", "earth4", "earth5" };
		for (String band : bands) {
			// A rock of size 160 has 80 health and takes 20 from the planet.
			rock(750, 600, 160);
			frames(1);
			// The first argument is only the failure message; each hit must switch the planet to
			// the next band's texture.
			assertSame(band, Assets.getTexture(band), GameScreen.planet.getTexture());
		}
		GameScreen.score = 3;
		// The spy is put back into GameWindow.font so that every draw call made through it is
		// recorded.
		BitmapFont font = GameWindow.font = spy(GameWindow.font);
		frames(61);
		assertTrue(game.getScreen() instanceof GameOver);
		assertEquals("3", save.readString());
		verify(font, atLeastOnce()).draw(any(Batch.class), eq("Score: 3"), anyFloat(), anyFloat());
		verify(font, atLeastOnce()).draw(any(Batch.class), eq("Best Score: 3"), anyFloat(), anyFloat());
		// Clearing earlier GL calls leaves only those made when game over is left.
		clearInvocations(Gdx.gl20);
		when(input.justTouched()).thenReturn(true);
		frames(1);
		assertTrue(game.getScreen() instanceof MainMenu);
		// The game over screen releases its batch.
		verify(Gdx.gl20).glDeleteProgram(anyInt());
	}

	@Test
	public void enterReturnsToMenu() {
		click("Classic");
		clearRound();
		frames(60);
		TextButton next = button("Next Round");
		clearInvocations(Gdx.gl20);
		when(input.isKeyJustPressed(com.badlogic.gdx.Input.Keys.ENTER)).thenReturn(true);
		frames(1);
		assertTrue(game.getScreen() instanceof MainMenu);
		assertNull(button("Next Round"));
		// The old game releases its round menu's stage, the minimap's frame buffer and both batches.
		assertNull(next.getStage());
		verify(Gdx.gl20).glDeleteFramebuffer(anyInt());
		// times(2) counts exactly two program deletions after the clear, one per batch.
		verify(Gdx.gl20, times(2)).glDeleteProgram(anyInt());
	}

	@Test
	public void clearedRoundSlidesInMenuAndNextRoundSendsMoreRocks() {
		click("Classic");
		// clearRound counts distinct rocks: round one sends 9.
		assertEquals(9, clearRound());
		TextButton next = button("Next Round");
		float y = next.getY();
		frames(60);
		assertTrue(next.getY() < y);
		assertNotNull(button("Shop"));
		click("Next Round");
		frames(1);
		assertEquals("Round 2", text(last(GameScreen.graphicsHandler.getEntities(), SlideMessageEntity.class)));
		assertEquals(10, clearRound());
	}

	@Test
	public void shopSellsUpgradesAndBackReturnsToRoundMenu() {
		click("Classic");
		clearRound();
		frames(60);
		PlayerDetails.MONEY = 3000;
		click("Shop");
		// Each purchase is a separate click on the current label, which changes with the price:
		// guns go 210 then 420, and rate of fire goes 60, 132, 290, 638.
		click("Buy Minimap (320)");
		click("Buy Next Gun (210)");
		assertEquals(1, PlayerDetails.GUNLEVEL);
		click("Buy Next Gun (420)");
		click("Buy Laser! (180)");
		click("Upgrade ROF (60)");
		// Each rate-of-fire step takes 0.1 second off the starting delay of 0.4.
		assertEquals(0.3f, PlayerDetails.RATEOFFIRE, 0.001f);
		click("Upgrade ROF (132)");
		assertEquals(0.2f, PlayerDetails.RATEOFFIRE, 0.001f);
		click("Upgrade ROF (290)");
		// At the shortest delay the upgrade is sold out and charges nothing.
		click("Upgrade ROF (638)");
		assertEquals(0.1f, PlayerDetails.RATEOFFIRE, 0.001f);
		assertNotNull(button("Sold Out"));
		assertEquals(2, PlayerDetails.GUNLEVEL);
		assertTrue(PlayerDetails.SHOWMINIMAP && PlayerDetails.LASER);
		// The total charged is 1612, which leaves 1388; the 638 click is not charged.
		assertEquals(3000 - 320 - 210 - 420 - 180 - 60 - 132 - 290, PlayerDetails.MONEY);
		clearInvocations(Gdx.gl20);
		frames(1);
		// While the shop is open the minimap binds no frame buffer, even though it was bought.
		verify(Gdx.gl20, never()).glBindFramebuffer(eq(GL20.GL_FRAMEBUFFER), anyInt());
		click("Back");
		frames(1);
		assertNotNull(button("Next Round"));
		// The minimap draws into its frame buffer once the shop is closed.
		verify(Gdx.gl20, atLeastOnce()).glBindFramebuffer(eq(GL20.GL_FRAMEBUFFER), anyInt());
	}

	@Test
	public void turretScreenSellsTurretsAndHidesBoughtSlots() {
		click("Classic");
		clearRound();
		frames(60);
		PlayerDetails.MONEY = 400;
		click("Shop");
		click("Buy Turrets");
		frames(1);
		assertTrue(TurretStage.isShow());
		click("T1");
		click("T4");
		frames(1);
		// T1 and T4 together cost 300 of the 400, so 150 each.
		assertEquals(100, PlayerDetails.MONEY);
		assertFalse(TurretStage.t1E.isEmpty() || TurretStage.t4E.isEmpty());
		assertTrue(TurretStage.t2E.isEmpty());
		// Bought slots hide their buttons, so button() no longer finds them; the unbought T2 and
		// T3 stay.
		assertNull(button("T1"));
		assertNull(button("T4"));
		assertNotNull(button("T2"));
		assertNotNull(button("T3"));
		click("Back");
		frames(1);
		assertFalse(TurretStage.isShow());
		assertNotNull(button("Buy Turrets"));
	}

	@Test
	public void androidTouchpadsMoveAimAndFire() {
		// Set before Classic, so the new GameScreen builds the touchpads.
		GameWindow.platform = GameWindow.Platform.Android;
		click("Classic");
		frames(1);
		AndroidControls pads = GameScreen.androidControls;
		Stage padStage = pads.touchPadLeft.getStage();
		assertTrue(GameWindow.inputMultiplexer.getProcessors().contains(padStage, true));
		assertSame(padStage, pads.touchPadRight.getStage());
		Entity ship = GameScreen.player;
		float x = ship.getX();
		touch(pads.touchPadLeft, 150, 150);
		// A drag of 150 to the right from the pad point 150, 150; 30 frames then move the ship
		// 100, the same speed as the keys.
		drag(pads.touchPadLeft, 300, 150);
		frames(30);
		release();
		assertEquals(x + 100, ship.getX(), 1);

		when(input.isTouched()).thenReturn(true);
		touch(pads.touchPadRight, 150, 150);
		drag(pads.touchPadRight, 150, 300);
		framesToNextShot();
		release();
		// Dragging the right pad straight up turns the ship to 90 degrees, and its shot points
		// along +y.
		assertEquals(90, ship.getRotation(), 1);
		Vector2 shot = GameScreen.bulletHandler.getEntities().first().getVelocity();
		assertEquals(1, shot.cpy().nor().y, 0.0002f);

		// A touch away from the pads fires nothing.
		touch(padStage.getRoot(), 640, 500);
		// Earlier shots are dropped, so only shots fired by the off-pad touch would count;
		// isTouched is still stubbed true.
		GameScreen.bulletHandler.getEntities().clear();
		frames(60);
		assertEquals(0, GameScreen.bulletHandler.getEntities().size);

		when(input.isKeyJustPressed(com.badlogic.gdx.Input.Keys.ENTER)).thenReturn(true);
		frames(1);
		assertTrue(game.getScreen() instanceof MainMenu);
		// Leaving the game removes the pad stage from the multiplexer and detaches the pads from
		// it.
		assertFalse(GameWindow.inputMultiplexer.getProcessors().contains(padStage, true));
		assertNull(pads.touchPadLeft.getStage());
	}
}
