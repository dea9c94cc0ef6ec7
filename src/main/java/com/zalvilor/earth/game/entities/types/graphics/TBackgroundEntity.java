/*
 * Gives BackgroundEntity's constructor one shared Color, black at 0.6 alpha, so every instance
 * holds the same colour object.
 */
package com.zalvilor.earth.game.entities.types.graphics;

import com.badlogic.gdx.graphics.Color;

/**
 * See-through dark backdrop behind the round menu, the shop and the turret screen.
 */
public class TBackgroundEntity extends BackgroundEntity
{
	private static final Color COLOR = new Color(0, 0, 0, 0.6f);

	public TBackgroundEntity(float x, float y, float width, float height)
	{
		super(COLOR, x, y, width, height);
	}
}
