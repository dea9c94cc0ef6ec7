/*
 * A particle drawn with the smoke texture that uses the quick fade, so it starts vanishing after
 * 0.3 seconds.
 */
package com.zalvilor.earth.game.particle;

import com.badlogic.gdx.math.Vector2;
import com.zalvilor.earth.art.Assets;

public class SmokeParticle extends Particle {
    public SmokeParticle(float x, float y, float size, Vector2 v, float rotation) {
        super(x, y, size, v, rotation);
        setTexture(Assets.getTexture("p_smoke"));
        setType(QUICK_FADE);
    }
}
