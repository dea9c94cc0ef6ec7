/*
 * Bullet with no changes: every constructor argument goes straight to Bullet, keeping its
 * defaults.
 */
package com.zalvilor.earth.game.bullet;

import com.badlogic.gdx.math.Vector2;

public class DefaultBullet extends Bullet {

	public DefaultBullet(float x, float y, float rotation, Vector2 bulletVelocity) {
		super(x, y, rotation, bulletVelocity);
	}

}
