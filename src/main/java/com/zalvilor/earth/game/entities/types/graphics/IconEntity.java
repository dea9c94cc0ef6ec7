/*
 * Fixes a texture and box at construction and adds no behaviour beyond Entity's own.
 */
package com.zalvilor.earth.game.entities.types.graphics;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalvilor.earth.game.entities.Entity;

/**
 * Shows a texture in a box.
 */
public class IconEntity extends Entity
{
	public IconEntity(TextureRegion texture, float x, float y, float width, float height)
	{
		setTexture(texture);
		setBounds(x, y, width, height);
	}
}
