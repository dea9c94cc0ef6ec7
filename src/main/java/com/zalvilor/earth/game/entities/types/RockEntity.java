/*
 * Runs a spinning rock that trails fire and smoke, loses health to any bullet overlapping it, and
 * pays money and score once its health runs out. update rotates it, moves it, emits a trail
 * particle, then checks every bullet in the given handler. Each hit bullet is removed and sets off
 * a smoke burst. removeHealth plays a sound on every hit, and the once flag stops the reward from
 * repeating.
 */
package com.zalvilor.earth.game.entities.types;

import com.badlogic.gdx.math.Vector2;
import com.zalvilor.earth.art.Assets;
import com.zalvilor.earth.game.GameScreen;
import com.zalvilor.earth.game.bullet.Bullet;
import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.entities.Entity;
import com.zalvilor.earth.game.entities.EntityHandler;
import com.zalvilor.earth.game.particle.FireParticle;
import com.zalvilor.earth.game.particle.SmokeParticle;
import com.zalvilor.earth.game.render.MiniMapEntityRenderer;

import java.util.Random;

public class RockEntity extends GameEntity {

    private static final float ROTATIONSPEED = 100.0f;
    private static final float P_TIME_MAX = 0.03f;

    float time = 0.0f;
    Vector2 particleVe = new Vector2();
    boolean once = false;

    private EntityHandler particleHandler;
    private EntityHandler bulletHandler;

    public RockEntity(float x, float y, float size, EntityHandler particleHandler, EntityHandler bulletHandler) {
        // The stored position is the top-left corner, so (x, y) is the centre: size 40 at (100,
        // 100) gives a corner at (80, 80).
        setX(x - size /2f);
        setY(y - size /2f);
        setWidth(size);
        setHeight(size);
        setTexture(Assets.getTexture("rock"));

        this.particleHandler = particleHandler;
        this.bulletHandler = bulletHandler;

        // Health is half the size, e.g. 20 for a 40-unit rock.
        health = size/2f;
        setMarkerColor(MiniMapEntityRenderer.DARK_RED);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        setRotation(getRotation()+ROTATIONSPEED*delta);
        updateVelocity(false);
        spawnParticle(delta);

        if(bulletHandler != null) {
            // A null handler skips collisions. Each hit bullet's damage is applied before the
            // bullet leaves the list.
            for (int i = 0; i < bulletHandler.getEntities().size; i++) {
                Entity b = bulletHandler.getEntities().get(i);
                if (intersects(b)) {
                    // The cast requires the handler to hold only Bullet instances.
                    Bullet bullet = (Bullet) b;
                    removeHealth(bullet.getDamage());
                    // Stepping i back makes the loop recheck the index that the next element moves
                    // into after removal.
                    bulletHandler.getEntities().removeIndex(i--);
                    spawnDamageParticles();
                }
            }
        }
    }

    private void spawnParticle(float delta) {
        time+=delta;
        if(time<P_TIME_MAX)
            return;
        else
            time=0;

        Random r = GameWindow.random;

        // The full negated velocity is used here, so this trail moves faster than the player's.
        particleVe.set(
                -getVelocity().x+(r.nextInt((int)getWidth()*2)-getWidth()),
                -getVelocity().y+(r.nextInt((int)getHeight()*2)-getHeight())
        );

        if(r.nextBoolean())
            particleHandler.add(new FireParticle(
                    this.getX()+this.getWidth()/2f-5,
                    this.getY()+this.getHeight()/2f-5,
                    getWidth()/10f,
                    particleVe, getRotation()
            ));
        else
            particleHandler.add(new SmokeParticle(
                    this.getX()+this.getWidth()/2f-5,
                    this.getY()+this.getHeight()/2f-5,
                    getWidth()/10f,
                    particleVe, getRotation()
            ));
    }

    private void spawnDamageParticles(){
        // Emits 90 smoke particles (i = 0, 2, …, 178). i goes to cos and sin as radians, so the
        // directions wrap the circle many times rather than spanning a half turn. Speed reaches
        // 1.5 × width in x and 1.5 × height in y.
        for(int i = 0; i < 180; i+=2){
            float x = (float)Math.cos(i) * (getWidth() + getWidth()/2f);
            float y = (float)Math.sin(i) * (getHeight() + getHeight()/2f);
            Vector2 speed = new Vector2(x, y);
            particleHandler.add(new SmokeParticle(
                    this.getX()+this.getWidth()/2f-5,
                    this.getY()+this.getHeight()/2f-5,
                    getWidth()/10f,
                    speed, getRotation()
            ));
        }
    }

    @Override
    public void removeHealth(float amount) {
        super.removeHealth(amount);
        Assets.expo1Sound.play();
        // The reward is given only the first time health reaches zero or below.
        if(getHealth() <= 0 && !once){
            once = true;
            // Money is a quarter of the width truncated, then halved and truncated again: size 40
            // gives 10 then 5, and size 30 gives 7 then 3.
            float money = (int)(getWidth() / 4);
            PlayerDetails.addMoney((int)(money / 2));
            GameScreen.score++;
        }
    }
}
