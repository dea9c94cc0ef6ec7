/*
 * Shows a fixed square star sprite at the given position and size; its update does nothing, so it
 * never moves.
 */
package com.zalvilor.earth.game.entities.types;

import com.zalvilor.earth.art.Assets;
import com.zalvilor.earth.game.entities.Entity;

public class StarEntity extends Entity {

    public StarEntity(float x, float y, float size) {
        setX(x);
        setY(y);
        setWidth(size);
        setHeight(size);
        setTexture(Assets.getTexture("star"));
    }

    @Override
    public void update(float delta) {}
}
