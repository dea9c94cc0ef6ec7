/*
 * Sets up a camera that shows the whole world and hands it to a MiniMapEntityRenderer that draws
 * the planet and the game's entities into the given screen rectangle. Drawing is skipped while the
 * minimap option is off, the shop is open or the turret stage is showing.
 */
package com.zalvilor.earth.game.entities.types.graphics;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.zalvilor.earth.game.GameScreen;
import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.entities.Entity;
import com.zalvilor.earth.game.entities.types.PlayerDetails;
import com.zalvilor.earth.game.render.MiniMapEntityRenderer;
import com.zalvilor.earth.game.stage.RoundEndStage;
import com.zalvilor.earth.game.stage.TurretStage;
import com.zalvilor.earth.game.world.World;

public class MiniMapEntity 
{
	private MiniMapEntityRenderer renderer;
	private OrthographicCamera miniMapCamera;
	
	public MiniMapEntity(Entity planet, float x, float y, float width, float height)
	{	
		miniMapCamera = new OrthographicCamera(World.WORLD_WIDTH + GameWindow.getViewportWidth() / 2, World.WORLD_HEIGHT + GameWindow.getViewportHeight() / 2);
		// The camera's left edge sits a quarter of the viewport below zero and its right edge a
		// quarter beyond the world width, with the same on the vertical axis, giving an even
		// margin around the world.
		miniMapCamera.position.set(miniMapCamera.viewportWidth / 2 - GameWindow.getViewportWidth() / 2 / 2, 
				miniMapCamera.viewportHeight / 2 - GameWindow.getViewportHeight() / 2 / 2, 1);
		miniMapCamera.update();
		// The renderer gets the camera as it is after update, so its projection already matches
		// this position.
		renderer = new MiniMapEntityRenderer(miniMapCamera, x, y, width, height, planet, GameScreen.entityHandler);
	}
	
	public void render(float delta)								
	{
		if (isShow() && RoundEndStage.isShop == false && TurretStage.isShow() == false)
		{
			renderer.render(delta);
		}
	}
	
	public static boolean isShow()
	{
		return PlayerDetails.SHOWMINIMAP;
	}	
	
	public OrthographicCamera getMiniMapCamera()
	{
		return miniMapCamera;
	}

	public void setMiniMapCamera(OrthographicCamera miniMapCamera)
	{
		this.miniMapCamera = miniMapCamera;
	}

	public void dispose()
	{
		renderer.dispose();
	}
}
