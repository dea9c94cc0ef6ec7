/*
 * Types a message out one character at a time, showing one more character each time the time since
 * the last one passes speedOfType.
 */
package com.zalvilor.earth.game.entities.types.graphics;

import com.badlogic.gdx.graphics.Color;

public class MessageEntity extends FontEntity
{
	private String message;
	private float speedOfType;
	float time = 0;
	private int characterCount;
	private String currentText;
	private boolean finshed;
	
	public MessageEntity(String message, float scale, float x, float y, Color color, float speedOfType)
	{
		super("", scale, x, y, color);
		this.speedOfType = speedOfType;
		currentText = "";
		this.message = message;
		characterCount = 0;
		finshed = false;
	}
	
	@Override
	public void update(float delta)
	{
		super.update(delta);
		if (finshed == false)
		{
			time += delta;
			if (time > speedOfType)
			{
				time = 0;
				// The message must hold at least one character, since this reads index 0 before
				// any length check; with speedOfType 0.05, "Hi" shows "H" after just over 0.05 s
				// and "Hi" after about twice that.
				currentText += message.charAt(characterCount++);
				setText(currentText);
				if (characterCount >= message.length())
				{
					finshed = true;
				}
			}	
		}
	}
}
