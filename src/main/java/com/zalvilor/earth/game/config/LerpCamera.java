package com.zalvilor.earth.game.config;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.zalvilor.earth.game.entities.Entity;

public class LerpCamera extends OrthographicCamera {
	
	private static final float lerp = 0.1f;
	
	public void followEntity(Entity e){
		// Lerp means smooth follow, if set to 1 then locate directly on that object.
		// Each call moves 10% of the remaining distance to the entity's centre, so a gap of 100
		// becomes 90.
		position.x += (e.getX() + e.getWidth()/2f -  position.x) * lerp;
		position.y += (e.getY() + e.getHeight()/2f - position.y) * lerp;
	}

	
}
