/*
 * Draws a plain rectangle in one colour by stretching the blank texture over the entity's bounds.
 */
package com.zalvilor.earth.game.entities.types.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalvilor.earth.art.Assets;

public class BackgroundEntity extends IconEntity
{
	private TextureRegion bgTex;
	private Color color;
	
	public BackgroundEntity(Color color, float x, float y, float width, float height)
	{
		super(null, x, y, width, height);
		bgTex = Assets.getTexture("blank");
		this.color = color;
	}

	@Override
	public void render(SpriteBatch batch)
	{
		batch.setColor(color);
		batch.draw(bgTex, getX(), getY(), getWidth(), getHeight());
		// Putting the batch colour back to white keeps later draws from taking this tint.
		batch.setColor(Color.WHITE);	
	}
}
