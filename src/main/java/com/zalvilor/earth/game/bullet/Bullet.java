/*
 * Projectile entity that starts 10 wide and 20 high, deals 30 damage unless changed through
 * setDamage, and moves by the velocity it was given.
 */
package com.zalvilor.earth.game.bullet;

import com.badlogic.gdx.math.Vector2;
import com.zalvilor.earth.art.Assets;
import com.zalvilor.earth.game.entities.Entity;

public class Bullet extends Entity{
	
	public static final byte SIZE = 10;
	private float damage;
	
	public Bullet(float x, float y, float rotation, Vector2 bulletVelocity){
		setX(x);
		setY(y);
		setWidth(SIZE);
		setHeight(20);
		setRotation(rotation);
		// Fixed starting damage, which setDamage can change after construction.
		this.damage = 30;
		setVelocity(bulletVelocity);
		setTexture(Assets.getTexture("b_default"));

	}
	
	public void setDamage(float damage){
		this.damage = damage;
	}
	
	public float getDamage(){
		return damage;
	}
	
	
	public void update(float delta){
		super.update(delta);
		updateVelocity(false);
	}
	
}
