/*
 * Keeps an axis-aligned box whose x, y is its minimum corner, with width and height extending in
 * the positive directions, plus a rotation about the box centre. Motion takes two calls: update
 * stores the frame delta, then updateVelocity scales the velocity by it, so subclasses must call
 * super.update before moving. Collision is a plain box overlap that ignores rotation.
 */
package com.zalvilor.earth.game.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.zalvilor.earth.game.world.World;

/**
 * Base of every entity: a box with a rotation, a texture that EntityRenderer draws, a velocity in
 * units per second and a destroyed flag that the renderer reads to drop it.
 */
public class Entity {
	
	private float x, y, width, height, rotation;
	private TextureRegion texture;
	private Vector2 velocity = new Vector2();
	private boolean destoryed;
	private Color markerColor = Color.WHITE;
	/**
	 * Zero until the first update, so updateVelocity called before that moves nothing.
	 */
	private float delta;
	
	/**
	 * Keeps the frame's delta for updateVelocity, so subclasses call it after super.update.
	 */
	public void update(float delta){
		this.delta = delta;
	}
	
	/**
	 * Extra drawing only; EntityRenderer draws the texture itself.
	 */
	public void render(SpriteBatch batch){}
	
	/**
	 * Moves by velocity times this frame's delta. With checkBounds, a move on an axis that would
	 * leave the world is not made.
	 */
	public void updateVelocity(boolean checkBounds){
		float nx = x + velocity.x * delta;
		float ny = y + velocity.y * delta;
		// X is tested with the old y and y with the new x, so an entity blocked on one axis still
		// slides along the other: at the left edge, moving left and up, x stays and y changes.
		if(!checkBounds || !World.isOutOfWorldBounds(nx, y, width, height)) x = nx;
		if(!checkBounds || !World.isOutOfWorldBounds(x, ny, width, height)) y = ny;
	}
	
	public boolean intersects(Entity e){
		// Strict comparisons: boxes that only share an edge, such as one at x 0 with width 10 and
		// one at x 10, do not intersect.
		return x < e.x + e.width && e.x < x + width && y < e.y + e.height && e.y < y + height;
	}
	
	public void setBounds(float x, float y, float width, float height){
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getX() { return x; }
	public void setX(float x) { this.x = x; }
	public float getY() { return y; }
	public void setY(float y) { this.y = y; }
	public float getWidth() { return width; }
	public void setWidth(float width) { this.width = width; }
	public float getHeight() { return height; }
	public void setHeight(float height) { this.height = height; }
	public float getRotation() { return rotation; }
	public void setRotation(float rotation) { this.rotation = rotation; }
	public float getOriginX() { return width / 2f; }
	public float getOriginY() { return height / 2f; }
	public float getScaleX() { return 1; }
	public float getScaleY() { return 1; }
	public TextureRegion getTexture() { return texture; }
	public void setTexture(TextureRegion texture) { this.texture = texture; }
	/**
	 * Returns the live vector, and setVelocity keeps the one passed in, so changing it elsewhere
	 * changes this entity's motion.
	 */
	public Vector2 getVelocity() { return velocity; }
	public void setVelocity(Vector2 velocity) { this.velocity = velocity; }
	public boolean isDestoryed() { return destoryed; }
	public void setDestoryed(boolean destoryed) { this.destoryed = destoryed; }
	public Color getMarkerColor() { return markerColor; }
	public void setMarkerColor(Color markerColor) { this.markerColor = markerColor; }
}
