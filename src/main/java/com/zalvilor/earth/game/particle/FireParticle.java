/*
 * A particle that keeps the default fade and draws with the fire texture.
 */
package com.zalvilor.earth.game.particle;

import com.badlogic.gdx.math.Vector2;
import com.zalvilor.earth.art.Assets;

public class FireParticle extends Particle {
    public FireParticle(float x, float y, float size, Vector2 v, float rotation) {
        super(x, y, size, v, rotation);
        setTexture(Assets.getTexture("p_fire"));
    }
}
