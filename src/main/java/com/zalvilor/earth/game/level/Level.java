/*
 * Base for levels that spawn entities around the planet. Subclasses get the entity and graphics
 * handlers, the planet and the shared random generator, and they supply update, render and
 * dispose. Helpers pick a rock size, a spawn point on the border of the world widened by half a
 * viewport, and a velocity that is either aimed at the planet or random.
 */
package com.zalvilor.earth.game.level;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.entities.Entity;
import com.zalvilor.earth.game.entities.EntityHandler;
import com.zalvilor.earth.game.world.World;

import java.util.Random;

public abstract class Level {
    //System to spawn diffrent objects
    static Vector2 tempVectorSpawn = new Vector2();

    protected EntityHandler entityHandler;
    protected EntityHandler graphicsHandler;
    protected  Entity planet;
    protected Random random;

    public Level(EntityHandler entityHandler, EntityHandler graphicsHandler, Entity planet) {
        this.entityHandler = entityHandler;
        this.graphicsHandler = graphicsHandler;
        this.planet = planet;
        this.random = GameWindow.random;
    }

    public abstract void update(float delta);
    public abstract void render(float delta);
    public abstract void dispose();

    protected float getRandomSize(){
        // Yields 40 to 139 inclusive.
        return random.nextInt(100)+40;
    }

    protected Vector2 getSpeedToHitPlanet(boolean mustHit,Entity e,Entity planet, float speedScale) {
        Vector2 speed = new Vector2();
        if (mustHit) {
            // The factor lies in [0.15, 1.15). The velocity is the centre-to-centre offset times
            // this factor, divided by 5, so an offset of (500, 0) with factor 0.5 gives (50, 0).
            float staticSpeedLerp = random.nextFloat() + 0.15f;
            float dx = ((planet.getX() + planet.getWidth() / 2) - (e.getX() + e.getWidth() / 2)) * staticSpeedLerp;
            float dy = ((planet.getY() + planet.getHeight() / 2) - (e.getY() + e.getHeight() / 2)) * staticSpeedLerp;
            speed.set(dx / 5f, dy / 5f);
        } else {
            // Each component starts in [-350, 349] and is negated when the entity's centre is at
            // or past the planet's centre on that axis.
            float sX=random.nextInt(700)-350;
            float sY=random.nextInt(700)-350;

            if (!( e.getX()+e.getWidth()/2<planet.getX()+ planet.getWidth()/2)) {
                sX = -sX;
            }
            if (!( e.getY()+e.getHeight()/2<planet.getY()+ planet.getHeight()/2)) {
                sY = -sY;
            }

            speed.set(sX*speedScale, sY*speedScale);
        }
        return speed;
    }

    protected Vector2 getRandomSpawn(float offset){
        // Spans from minus half the viewport to half the viewport plus the world size, the same
        // band the pinned edges below use.
        float xTem = random.nextInt((int) (GameWindow.worldCamera.viewportWidth+World.WORLD_WIDTH))-GameWindow.worldCamera.viewportWidth/2;
        float yTem = random.nextInt((int) (GameWindow.worldCamera.viewportHeight+World.WORLD_HEIGHT))-GameWindow.worldCamera.viewportHeight/2;

        MathUtils.clamp(xTem,-750,750);
        MathUtils.clamp(yTem,-600,600);

        float x,y;
        boolean canXUse = random.nextBoolean();
        boolean high = random.nextBoolean();

        // One coordinate runs along an edge and the other is pinned to that edge, moved inward by
        // offset plus one so a rock of that size starts inside the band.
        if(canXUse){
            x = xTem;
            if(high){
                y = ( GameWindow.worldCamera.viewportHeight/2)+World.WORLD_HEIGHT-offset-1;
            }else{
                y = 0-( GameWindow.worldCamera.viewportHeight/2)+offset+1;
            }
        }else{
            y = yTem;
            if(high){
                x = ( GameWindow.worldCamera.viewportWidth/2)+World.WORLD_WIDTH-offset-1;
            }else{
                x = 0-( GameWindow.worldCamera.viewportWidth/2)+offset+1;
            }
        }

        // Returns a shared static vector, so each call overwrites the last result; callers read it
        // before calling again.
        tempVectorSpawn.set(x,y);
        return tempVectorSpawn;
    }
}
