/*
 * Draws text through the one font shared by the game window, keeping its own colour, scale and
 * offsets. The shared font's colour and scale are applied again before each layout and draw,
 * because other users may change them.
 */
package com.zalvilor.earth.game.entities.types.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.entities.Entity;

public class FontEntity extends Entity
{
	private Color color;
	private BitmapFont font;
	private GlyphLayout layout;
	private float fontOffsetX;
	private float fontOffsetY;
	public float scale;
	public boolean center;
	
	public FontEntity(String text, float scale, float x, float y, Color color)
	{
		setTexture(null);
		setX(x);
		setY(y);
		this.scale = scale;
		this.color = color;
		font = GameWindow.font;
		font.setColor(color);
		font.getData().setScale(scale);
		// The layout is measured at this scale, so its width and height already match the drawn
		// size.
		layout = new GlyphLayout(font, text);
		center = true;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}
	
	public Color getColor()
	{
		return this.color;
	}
	
	public void setText(String text)
	{
		font.setColor(color);
		font.getData().setScale(scale);
		layout.setText(font, text);
	}
	
	public GlyphLayout getLayout()
	{
		return layout;
	}
	
	@Override
	public void render(SpriteBatch batch)
	{
		font.setColor(color);
		font.getData().setScale(scale);
		if (center){
			// The font draws downward from y, so this centres the text on the position: a 100 by
			// 20 layout at (200, 300) is drawn at (150, 310).
			font.draw(batch, layout, getX() - layout.width / 2 + fontOffsetX, getY() + layout.height / 2 + fontOffsetY);
		}
		else{
			font.draw(batch, layout, getX() + fontOffsetX, getY() + fontOffsetY);	
		}
		font.getData().setScale(1);					//ALWAYS RESET SCALE OR ALL FONTS ARE THE SCALE YOU HAVE SET.
	}

	public float getFontOffsetX()
	{
		return fontOffsetX;
	}

	public float getFontOffsetY()
	{
		return fontOffsetY;
	}

	public void setFontOffsetX(float fontOffsetX)
	{
		this.fontOffsetX = fontOffsetX;
	}

	public void setFontOffsetY(float fontOffsetY)
	{
		this.fontOffsetY = fontOffsetY;
	}
}
