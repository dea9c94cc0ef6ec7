/*
 * Keeps entities in insertion order in a libGDX Array; removal is by index, and getEntities
 * returns the live array itself.
 */
package com.zalvilor.earth.game.entities;

import com.badlogic.gdx.utils.Array;

/**
 * An ordered list of entities that a renderer updates and draws.
 */
public class EntityHandler {
	
	private Array<Entity> entities = new Array<Entity>();
	
	public void add(Entity e) { entities.add(e); }
	
	public void remove(int index) { entities.removeIndex(index); }
	
	public Array<Entity> getEntities() { return entities; }
}
