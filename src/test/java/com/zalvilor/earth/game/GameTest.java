/*
 * Before each test, GL is replaced with a mock and the headless backend runs GameWindow.create
 * once. Mocked Graphics and Input are then swapped in, so the test thread renders every frame
 * itself with a fixed delta. Helpers turn button labels and actor-local points into multiplexer
 * events, read entity lists back, and break or spawn rocks. Tests share state through GameWindow's
 * and GameScreen's static fields, which start() resets only in part.
 */
package com.zalvilor.earth.game;

import static org.junit.Assert.fail;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.junit.Before;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.GlyphLayout.GlyphRun;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.entities.Entity;
import com.zalvilor.earth.game.entities.types.RockEntity;
import com.zalvilor.earth.game.entities.types.graphics.FontEntity;

/**
 * Starts GameWindow on the headless backend with a mocked GL20, then drives its frames, keys and
 * touches from the test thread.
 */
public abstract class GameTest {

	static final int WIDTH = 1280, HEIGHT = 720;

	protected App app;
	protected GameWindow game;
	protected com.badlogic.gdx.Input input;

	/** Runs create() on the backend's thread and then stops its loop, so frames come from the test. */
	static class App extends HeadlessApplication {
		App(ApplicationListener listener, HeadlessApplicationConfiguration config) throws InterruptedException {
			super(listener, config);
			// Returning from join means the backend's thread has ended after create(), so no
			// second thread touches the game.
			mainLoopThread.join();
		}

		boolean running() {
			return running;
		}
	}

	@Before
	public void start() throws Exception {
		// Static and set by the Android test, so every test starts on Desktop again.
		GameWindow.platform = GameWindow.Platform.Desktop;
		// Static, and only ever set: a test that played on Android leaves its pads behind.
		GameScreen.androidControls = null;
		// Create and gen calls return handle 1, framebuffers report complete, and shader and
		// program queries report compile and link success, so libGDX builds its shaders, batches
		// and frame buffers; every other call gets Mockito's default.
		Gdx.gl = Gdx.gl20 = mock(GL20.class, inv -> {
			String name = inv.getMethod().getName();
			if (name.startsWith("glCreate") || name.startsWith("glGen")) return 1;
			if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				int pname = inv.getArgument(1);
				((IntBuffer) inv.getArgument(2)).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			}
			return RETURNS_DEFAULTS.answer(inv);
		});
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate keeps the backend from calling render, so only frames() advances the
		// game.
		config.updatesPerSecond = -1;
		game = new GameWindow();
		app = new App(game, config);

		// Replaced after create, so every frame's delta is exactly 1/60, and key and touch state
		// comes from the stubs.
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(WIDTH);
		when(graphics.getHeight()).thenReturn(HEIGHT);
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		Gdx.graphics = graphics;
		Gdx.input = input = mock(com.badlogic.gdx.Input.class);
		game.resize(WIDTH, HEIGHT);
	}

	protected void frames(int count) {
		for (int i = 0; i < count; i++)
			game.render();
	}

	/**
	 * Looks only at Stage processors, in multiplexer order, and only at each stage's top-level
	 * actors; it returns the first visible TextButton with exactly this label, or null, so a
	 * hidden button counts as absent.
	 */
	protected TextButton button(String text) {
		Array<InputProcessor> processors = GameWindow.inputMultiplexer.getProcessors();
		for (int p = 0; p < processors.size; p++) {
			if (!(processors.get(p) instanceof Stage)) continue;
			Array<Actor> actors = ((Stage) processors.get(p)).getActors();
			for (int i = 0; i < actors.size; i++) {
				Actor a = actors.get(i);
				if (a instanceof TextButton && a.isVisible() && ((TextButton) a).getText().toString().equals(text))
					return (TextButton) a;
			}
		}
		return null;
	}

	/** Presses and releases the pointer on the middle of the visible button with this label. */
	protected void click(String text) {
		TextButton b = button(text);
		if (b == null) fail("no button " + text);
		touch(b, b.getWidth() / 2, b.getHeight() / 2);
		release();
	}

	/**
	 * touch records the screen point so that release and the next drag reuse it; every event uses
	 * pointer 0 and button 0.
	 */
	private int lastX, lastY;

	/** Puts the pointer down on the actor at a point of its own. */
	protected void touch(Actor a, float x, float y) {
		// Stage-local coordinates become screen pixels with y growing downward, the form touchDown
		// expects.
		Vector2 v = a.localToScreenCoordinates(new Vector2(x, y));
		GameWindow.inputMultiplexer.touchDown(lastX = (int) v.x, lastY = (int) v.y, 0, 0);
	}

	protected void release() {
		GameWindow.inputMultiplexer.touchUp(lastX, lastY, 0, 0);
	}

	protected void drag(Actor a, float x, float y) {
		Vector2 v = a.localToScreenCoordinates(new Vector2(x, y));
		GameWindow.inputMultiplexer.touchDragged(lastX = (int) v.x, lastY = (int) v.y, 0);
	}

	/** The text a FontEntity lays out, read back from its glyphs. */
	protected static String text(Entity e) {
		StringBuilder s = new StringBuilder();
		// Casts to FontEntity, so any other entity throws ClassCastException.
		for (GlyphRun run : ((FontEntity) e).getLayout().runs)
			for (Glyph g : run.glyphs)
				s.append((char) g.id);
		return s.toString();
	}

	protected static <T> int count(Array<Entity> entities, Class<T> type) {
		int n = 0;
		for (Entity e : entities)
			if (type.isInstance(e)) n++;
		return n;
	}

	protected static <T> T last(Array<Entity> entities, Class<T> type) {
		// Scans from the end, so the most recently added match wins.
		for (int i = entities.size - 1; i >= 0; i--)
			if (type.isInstance(entities.get(i))) return type.cast(entities.get(i));
		return null;
	}

	/** Breaks every rock of the round as it comes, until the round menu shows; returns how many came. */
	protected int clearRound() {
		// An identity set hits each rock once however many frames it lives, and its size is the
		// number of distinct rocks the round sent.
		Set<Entity> rocks = Collections.newSetFromMap(new IdentityHashMap<>());
		// The 1000-frame cap ends the loop if the round menu never shows, instead of hanging the
		// test.
		for (int i = 0; i < 1000 && button("Next Round") == null; i++) {
			Array<Entity> entities = GameScreen.entityHandler.getEntities();
			for (int e = 0; e < entities.size; e++) {
				// 1000 exceeds the health of every rock size the tests use; size 160 has 80.
				if (entities.get(e) instanceof RockEntity && rocks.add(entities.get(e)))
					((RockEntity) entities.get(e)).removeHealth(1000);
			}
			frames(1);
		}
		return rocks.size();
	}

	/** Clears the shots in flight and runs frames until the next shot is fired. */
	protected int framesToNextShot() {
		GameScreen.bulletHandler.getEntities().clear();
		int frames = 0;
		// Stops after 100 frames and returns 100 if no shot came.
		while (GameScreen.bulletHandler.getEntities().size == 0 && frames < 100) {
			frames(1);
			frames++;
		}
		return frames;
	}

	/** Puts a rock whose centre is at x, y into the game, as the level does. */
	protected RockEntity rock(float x, float y, float size) {
		// The rock shares GameScreen's particle and bullet handlers and joins the end of its
		// entity list.
		RockEntity rock = new RockEntity(x, y, size, GameScreen.particleHandler, GameScreen.bulletHandler);
		GameScreen.entityHandler.add(rock);
		return rock;
	}
}
