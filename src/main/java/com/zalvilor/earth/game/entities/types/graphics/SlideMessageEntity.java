/*
 * A message that slides from left to right across the screen over a faint full-width band. It then
 * removes itself, or starts again from the left if set to repeat.
 */
package com.zalvilor.earth.game.entities.types.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalvilor.earth.art.Assets;
import com.zalvilor.earth.game.config.GameWindow;

public class SlideMessageEntity extends FontEntity
{
	private static final float SPEED = 150;
	private static final Color backgroundColor = new Color(1,1,1,0.2f);
	private TextureRegion backgroundTexture;
	private boolean repeat;
	public SlideMessageEntity(String text, float scale, float y, Color color)
	{
		super(text, scale, 0, y, color);
		
		// Begin offscreen
		setFontOffsetX(-getLayout().width);
		repeat = false;
		backgroundTexture = Assets.getTexture("blank");
	}

	/**
	 * Slides the message across the screen. When finished it will be destroyed unless set to repeat.
	 * Uses fontOffsetX to slide text across screen. Adds every frame.
	 */
	@Override
	public void update(float delta)
	{
		super.update(delta);
		updateVelocity(false);
		// At 150 units a second, an 800 wide viewport with 100 wide text takes about 6.7 seconds
		// to cross.
		setFontOffsetX(getFontOffsetX() + delta * SPEED);
		// Past this point the text is drawn beyond the right edge of the viewport.
		if (getFontOffsetX() > GameWindow.getViewportWidth() + getLayout().width)
		{
			if (repeat == false)
			{
				setDestoryed(true);	
			}
			else
			{
				setFontOffsetX(-getLayout().width);
			}
		}
	}
	
	@Override
	public void render(SpriteBatch batch)
	{
		batch.setColor(backgroundColor);
		// The band is twice the text height tall, centred on y, and is drawn before the text so it
		// sits behind it.
		batch.draw(backgroundTexture, 0, getY() - getLayout().height, GameWindow.getViewportWidth(), getLayout().height * 2);
		batch.setColor(Color.WHITE);
		super.render(batch);
	}
	
	public void setRepeat(boolean repeat)
	{
		this.repeat = repeat;
	}
}
