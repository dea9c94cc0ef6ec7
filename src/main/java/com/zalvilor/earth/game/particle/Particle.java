/*
 * A moving entity whose alpha fades by one of three rules. It marks itself destroyed once fully
 * transparent, and the renderer draws it tinted with that alpha.
 */
package com.zalvilor.earth.game.particle;

import com.badlogic.gdx.math.Vector2;
import com.zalvilor.earth.game.entities.Entity;

public class Particle extends Entity {
    public static final int QUICK_FADE = 0, FADE = 1, SLOW_FADE = 2;
    private float alpha;
    private int type;
    float alphaTime = 0;
    public Particle(float x, float y, float size, Vector2 v, float rotation) {
        setX(x);
        setY(y);

        setWidth(size);
        setHeight(size);
        setRotation(rotation);

        getVelocity().set(v);

        type = FADE;
        alpha = 1f;
    }
    @Override
    public void update(float delta) {
        super.update(delta);
        updateVelocity(false);
        updateAlpha(delta);
    }

    private void updateAlpha(float delta){
        // Alpha holds until the delay for the type passes (0.3, 0.7 or 1 second), then drops 0.1
        // per update call. That is about ten more frames, whatever their length.
        alphaTime += delta;

        switch (type){
            case QUICK_FADE: if(alphaTime > 0.3f)alpha -= 0.1f; break;
            case FADE: if(alphaTime > 0.7f)alpha -= 0.1f; break;
            case SLOW_FADE: if(alphaTime > 1f)alpha -= 0.1f; break;
            default: setDestoryed(true); System.err.println("Error with type of fade");
        }

        if(alpha <= 0){
            setDestoryed(true);
        }
    }

    public float getAlpha() {
        return alpha;
    }
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
    public void setType(int type) {
        this.type = type;
    }
}
