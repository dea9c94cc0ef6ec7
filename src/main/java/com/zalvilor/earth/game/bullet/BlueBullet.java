/*
 * Default bullet with the same spawn position, rotation and velocity, drawn with the "b_blue"
 * texture instead.
 */
package com.zalvilor.earth.game.bullet;

import com.badlogic.gdx.math.Vector2;
import com.zalvilor.earth.art.Assets;

public class BlueBullet extends DefaultBullet{
	
	public BlueBullet(float x, float y, float rotation, Vector2 bulletVelocity) {
		super(x, y, rotation, bulletVelocity);
		
		setTexture(Assets.getTexture("b_blue"));
	}

}
