/*
 * Fills the world with randomly placed StarEntity objects once, at construction, and holds them in
 * an EntityHandler. It also offers static tests against the world rectangle and against that
 * rectangle widened by half the camera viewport on each side. It reads the shared
 * GameWindow.random and GameWindow.worldCamera, so both must be set before a World is built.
 */
package com.zalvilor.earth.game.world;

import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.entities.Entity;
import com.zalvilor.earth.game.entities.EntityHandler;
import com.zalvilor.earth.game.entities.types.StarEntity;

import java.util.Random;

public class World {

	public static final int AMOUNT_STARS = 70;
	public static final int WORLD_HEIGHT = 1200, WORLD_WIDTH = 1500;
	
	private EntityHandler entityHandler;
	
	public World()
	{
		this.entityHandler = new EntityHandler();
		genWorld();
	}
	
	private void genWorld()
	{
		Random r = GameWindow.random;
		// Stars are spread over the world plus half a viewport of margin on each side
		for(int i = 0; i < AMOUNT_STARS; i++)
		{
			// For example, with a viewport width of 800, x is nextInt(2300) - 400, which gives
			// -400 to 1899, and the size is 5 to 20.
			add(new StarEntity(r.nextInt((int) (WORLD_WIDTH + GameWindow.worldCamera.viewportWidth)) - GameWindow.worldCamera.viewportWidth / 2, r.nextInt((int) (WORLD_HEIGHT + GameWindow.worldCamera.viewportHeight)) - GameWindow.worldCamera.viewportHeight / 2, r.nextInt(16) + 5));
		}
	}
	
	public static boolean isOutOfWorldBounds(float x, float y, float width, float height)
	{
		// Width and height are ignored, so only the point is tested, and points exactly on 0 or on
		// the world limits count as outside.
		return x <= 0 || x >= WORLD_WIDTH || y <= 0 || y >= WORLD_HEIGHT;
	}
	
	public static boolean isOutOfWorldCameraBounds(float x, float y, float width, float height)
	{
		// Unlike isOutOfWorldBounds, this uses strict comparisons, so a point exactly on the
		// margin limits counts as inside.
		return  x < 0 - GameWindow.worldCamera.viewportWidth / 2 || x > WORLD_WIDTH + GameWindow.worldCamera.viewportWidth / 2 || y < 0 - GameWindow.worldCamera.viewportHeight / 2 || y > WORLD_HEIGHT + GameWindow.worldCamera.viewportHeight / 2;
	}
	
	public static boolean isVisibleToWorld(Entity e)
	{
		return !isOutOfWorldBounds(e.getX(), e.getY(), e.getWidth(), e.getHeight());
	}

	public EntityHandler getEntityHandler() { return this.entityHandler; }

	public void add(Entity e) { this.entityHandler.add(e); }
	
	public void remove(int i) { this.entityHandler.remove(i); }
}
