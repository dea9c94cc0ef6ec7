/*
 * Entity with health that starts at 100 and marks itself destroyed during update when it leaves
 * the world camera bounds or its health goes below zero.
 */
package com.zalvilor.earth.game.entities.types;

import com.zalvilor.earth.game.entities.Entity;
import com.zalvilor.earth.game.world.World;

public class GameEntity extends Entity {
	
	public static final float MAX_HEALTH = 100;
	
	protected float health;
	
	public GameEntity(){
		setHealth(MAX_HEALTH);
	}
	
	public void update(float delta){
		super.update(delta);
		
		if(World.isOutOfWorldCameraBounds(getX(), getY(), getWidth(), getHeight())){
			setDestoryed(true);
		}
		
		// Strictly below zero, so health of exactly 0 keeps the entity alive.
		if(health < 0){
			setDestoryed(true);
		}
	}
	
	public void removeHealth(float amount){
		health -= amount;
	}
	
	public void addHealth(float amount){
		health += amount;
	}
	
	public float getHealth(){
		return health;
	}

	public void setHealth(float health) {
		this.health = health;
	}
}
