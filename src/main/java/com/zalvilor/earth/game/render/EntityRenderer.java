/*
 * Updates and draws the entities of several handlers in one sprite-batch pass through a world
 * camera. Destroyed entities are removed, and so are bullets outside the view. Particles are drawn
 * with their own alpha, and the tint is reset to white afterwards so later entities are
 * unaffected.
 */
package com.zalvilor.earth.game.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.zalvilor.earth.game.bullet.Bullet;
import com.zalvilor.earth.game.entities.Entity;
import com.zalvilor.earth.game.entities.EntityHandler;
import com.zalvilor.earth.game.particle.Particle;

public class EntityRenderer {
    //Render a entity w/ multi handlers
    protected OrthographicCamera camera;
    protected SpriteBatch batch;

    protected EntityHandler[] handlers;

    public EntityRenderer(OrthographicCamera camera, EntityHandler... handlers) {
        this.camera = camera;
        this.batch = new SpriteBatch();

        this.batch.setProjectionMatrix( camera.combined );
        this.handlers = handlers;
    }

    public void render(float delta){
        // Set again each frame so that camera moves or zooms made since construction take effect.
        batch.setProjectionMatrix( camera.combined );
        batch.begin();
        for(int h = 0; h < handlers.length; h++ ) {
            EntityHandler handler = handlers[h];
            if (handler != null) {
                Array<Entity> entities = handler.getEntities();
                for (int i = 0; i < entities.size; i++) {
                    Entity e = entities.get(i);
                    // Every entity is updated here, visible or not, so this loop also drives game
                    // logic.
                    e.update(delta);
                    if (e.isDestoryed()) {
                        // Stepping i back keeps the entity that shifts into this slot from being
                        // skipped.
                        handler.remove(i--);
                    } else if (isVisible(e)) {
                        boolean isParticle = false;
                        if (e instanceof Particle) {
                            isParticle = true;
                            Color c = batch.getColor();
                            Particle p = (Particle) e;
                            // Writes the particle's alpha into the batch colour, which is reset to
                            // opaque white after drawing.
                            c.a = p.getAlpha();
                            batch.setColor(c);
                        }
                        if (e.getTexture() != null)batch.draw(e.getTexture(), e.getX(), e.getY(), e.getOriginX(), e.getOriginY(), e.getWidth(), e.getHeight(), e.getScaleX(), e.getScaleY(), e.getRotation(), false);

                        // Entity-specific drawing runs after the texture and is still under any
                        // particle tint.
                        e.render(batch);
                        if (isParticle)
                            batch.setColor(Color.WHITE);
                    } else {
                        //Remove bullet if not on screen
                        if (e instanceof Bullet) {
                            // Off-screen entities other than bullets stay in the handler and keep
                            // updating.
                            handler.remove(i--);
                        }
                    }
                }//endfor
            }//endif
        }//endfor handler
        batch.end();
    }

    public boolean isVisible(Entity e){
        return camera.frustum.boundsInFrustum(e.getX(),e.getY(), 0, e.getWidth(), e.getHeight(), 1.f); // automatic inaccruate cull
    }

    /**
     * Draw calls the batch issued in its latest begin/end pass.
     */
    public int getAmountRenderered() {return batch.renderCalls;}
}
