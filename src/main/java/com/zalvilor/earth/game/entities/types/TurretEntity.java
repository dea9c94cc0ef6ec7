/*
 * A turret that aims at and fires on other entities until its ammunition runs out. Each update
 * rescans for the nearest entity inside a fixed box around the turret, turns the gun toward it,
 * and adds a DefaultBullet to the bullet handler on a fixed delay. The ammunition count starts at
 * zero, so reset must be called before the turret updates its aim or renders. Rendering draws the
 * base, the rotated gun and the remaining bullet count above it.
 */
package com.zalvilor.earth.game.entities.types;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.zalvilor.earth.art.Assets;
import com.zalvilor.earth.game.bullet.DefaultBullet;
import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.entities.Entity;
import com.zalvilor.earth.game.entities.EntityHandler;

public class TurretEntity extends Entity
{
	public static final short SIZE = 50;
	
	private final static float GUNHEIGHT = 10;
	private final static float GUNWIDTH = 30;
	private final static float RATEOFFIRE = 0.5f;// Can fire a bullet every 0.5 seconds
	private final static int BULLETMAX = 25;
	/**
	 * With SIZE 50, the scan area is 590 by 590 units centred on the turret, and a candidate
	 * counts only if it lies wholly inside it.
	 */
	private final static int BOUND_W = 270;	//Bounding box to scan for enemies.
	private final static int BOUND_H = 270;
	private final static float BULLETSPEED = 1000;
	
	private EntityHandler entityHandler;
	private EntityHandler bulletHandler;
	
	/**
	 * Both timers add up delta seconds and go back to zero when their period passes.
	 */
	float targetTimer = 0;
	float rateOfFireTimer = 0;
	private TextureRegion gunTexture;
	private TextureRegion turretTexture;
	private float gunRotation;
	private float gunRadians;	//Rotation in Radians.
	private Entity target;
	private int bullets;
	
	
	private float minX;
	private float maxX;
	private float minY;
	private float maxY;
	private GlyphLayout layoutForBullets;
	
	public TurretEntity(EntityHandler entityHandler, EntityHandler bulletHandler, float x, float y)
	{
		this.entityHandler = entityHandler;
		this.bulletHandler = bulletHandler;
		setX(x);
		setY(y);
		setWidth(TurretEntity.SIZE);
		setHeight(TurretEntity.SIZE);
		
		// Textures
		gunTexture = Assets.getTexture("turretGun");
		turretTexture = Assets.getTexture("turret");

		// Bounding box on it for scanning for targets.
		minX = getX() - BOUND_W;	
		maxX = getX() + getWidth() + BOUND_W;
		minY = getY() - BOUND_H;
		maxY = getY() + getHeight() + BOUND_H;
		layoutForBullets = new GlyphLayout(GameWindow.font, "");
	}
	
	public void reset()
	{
		bullets = BULLETMAX;
		gunRotation = 0;
	}
	
	public boolean isEmpty()
	{
		return bullets <= 0;
	}

	@Override
	public void update(float delta)
	{
		super.update(delta);
		if (isEmpty() == false)
		{
			// Order matters: shoot reads gunRadians, which calculateRotation sets from the target
			// chosen just before.
			findClosestTarget(delta);
			calculateRotation();
			shoot(delta);
		}
	}
	
	/**
	 * Calculate the angle to shoot at at current target.
	 */
	private void calculateRotation()
	{
		// If there is a target
		if (target != null)
		{
			float tX = target.getX() + target.getWidth() / 2;
			float tY = target.getY() + target.getHeight() / 2;
			float sX = getX() + getWidth() / 2;
			float sY = getY() + getHeight() / 2;
			// a and o point from the target to the turret, so radians faces away from the target.
			float a = sX - tX;
			float o = sY - tY;
			float radians = MathUtils.atan2(o, a);
			// Negating both arguments turns the angle by 180 degrees so bullets travel toward the
			// target: with a target straight to the right, radians is pi (gun drawn at 180
			// degrees) while gunRadians is 0 (bullets move along +x).
			gunRadians = MathUtils.atan2(-1 * o, -1 * a);
			gunRotation = radians * MathUtils.radiansToDegrees;
		}
	}
	
	/**
	 * Find the closest meteorite to shoot at.
	 */
	private void findClosestTarget(float delta)
	{
		targetTimer += delta;
		// Every 0.2 seconds search for a new target.
		if (targetTimer > 0.2f)
		{
			targetTimer = 0;
			// The scan starts at index 1, so the entity at index 0 is never a candidate.
			if (entityHandler.getEntities().size > 1 )
			{
				int closesIndex = -1;
				float closestNum = Float.MAX_VALUE;
				// Between scans the last chosen target is kept even if it has moved out of the
				// box.
				for (int i = 1; i < entityHandler.getEntities().size; i++) 
				{
					Entity testTarget = entityHandler.getEntities().get(i);
					/*
					 * Check to see if the entity is within one of the bounding boxes. If no targets then it is
					 * set to null.
					 **/
					if (testTarget.getX() > minX && testTarget.getX() + testTarget.getWidth() < maxX)
					{
						if (testTarget.getY() > minY && testTarget.getY() + testTarget.getHeight() < maxY)
						{
							float tX = testTarget.getX() + testTarget.getWidth() / 2;
							float tY = testTarget.getY() + testTarget.getHeight() / 2;
							float sX = getX() + getWidth() / 2;
							float sY = getY() + getHeight() / 2;
							// Squared distance is enough to compare candidates, so no square root
							// is taken.
							float num = (float) ( Math.pow(tX - sX, 2) + Math.pow(tY - sY, 2));
							// Strict less-than keeps the lowest index when two candidates are the
							// same distance away.
							if (num < closestNum)
							{
								closestNum = num;
								closesIndex = i;
							}
						}
					}
				}
				if (closesIndex != -1)
				{
					target = entityHandler.getEntities().get(closesIndex);
				}
				else
				{
					target = null;
				}	
			}
			else
			{
				target = null;
			}
		}
	}
	
	/**
	 * Fire a bullet at the current target if there is one and the time-delay is over.
	 */
	private void shoot(float delta)
	{
		if (target != null && bullets > 0)
		{
			// The delay only builds up while there is a target, so a fresh target is not fired on
			// at once.
			rateOfFireTimer += delta;
			if (rateOfFireTimer > RATEOFFIRE)
			{
				// Resetting to zero drops any time past 0.5, so shots come at whole-frame steps
				// just over half a second apart.
				rateOfFireTimer = 0;
				bullets--;
				float xSpeed = (float) (BULLETSPEED * Math.cos(gunRadians));
				float ySpeed = (float) (BULLETSPEED * Math.sin(gunRadians));
				Vector2 bulletVelocity = new Vector2(xSpeed, ySpeed);
				// The turret's own velocity is added, so bullets keep the motion of their source.
				bulletVelocity.add(getVelocity());
				// Add a bullet
				bulletHandler.add(new DefaultBullet(
						getX() + getOriginX() - 5, getY() + getOriginY() - 10, gunRotation + 90, bulletVelocity));
			}
		}
	}
	
	/*
	 * Renders the turret.
	 */
	@Override
	public void render(SpriteBatch batch)
	{
		if (isEmpty() == false)
		{
			batch.setColor(Color.WHITE);
			batch.draw(turretTexture, getX(), getY(), getWidth(), getHeight());
			batch.draw(gunTexture, getX() + getWidth() / 2 - GUNWIDTH / 2, getY() + getHeight() / 2 - GUNHEIGHT / 2,
					GUNWIDTH / 2, GUNHEIGHT / 2, GUNWIDTH, GUNHEIGHT, 1, 1, gunRotation, false);

			BitmapFont font = GameWindow.font;
			// The count is drawn at half scale, centred over the turret and 5 units above its top
			// edge.
			font.getData().setScale(0.5f);
			font.setColor(Color.WHITE);
			layoutForBullets.setText(font, String.valueOf(bullets));
			font.draw(batch, layoutForBullets, getX() + getWidth() / 2 - layoutForBullets.width / 2, getY() + getHeight() + 5);	
		}
	}
}
