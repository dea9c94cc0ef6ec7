/*
 * Draws a radar view. The planet and the handler entities are drawn as tinted star shapes through
 * the given camera into an 80 by 80 offscreen buffer, and that image is then stretched onto the
 * screen under a frame overlay. The planet is tinted dark green and each other entity by its
 * marker colour. This renderer neither updates nor removes entities, so their lifecycle comes from
 * elsewhere.
 */
package com.zalvilor.earth.game.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Array;
import com.zalvilor.earth.art.Assets;
import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.entities.Entity;
import com.zalvilor.earth.game.entities.EntityHandler;

public class MiniMapEntityRenderer {

    public static final Color DARK_GREEN = new Color(0,0.49803925f,0.054901965f,1);
    public static final Color DARK_RED = new Color(0.49803925f,0f,0f,1);
    //Render a entity on a minimap w/ multi handlers

    protected OrthographicCamera camera;
    protected SpriteBatch batch;

    protected EntityHandler[] handlers;
    private Entity planet;

    /**
     * Screen rectangle of the minimap in graphics-camera units; the buffer image and the overlay
     * are placed relative to it.
     */
    private float x,y,w,h;

    private TextureRegion overLayTexture;

    private FrameBuffer fbo;

    public MiniMapEntityRenderer( OrthographicCamera camera, float x, float y, float w, float h, Entity planet, EntityHandler... handlers) {
        this.camera = camera;
        this.batch = new SpriteBatch();
        this.handlers = handlers;
        this.planet = planet;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        overLayTexture = Assets.getTexture("miniMapHud");

        // Colour only, with no depth buffer. The whole camera view is squeezed into these 80x80
        // pixels.
        fbo = new FrameBuffer(Pixmap.Format.RGB888, 80, 80, false);
    }

    public void render(float delta){
        batch.setProjectionMatrix( camera.combined );

        fbo.begin();
        // Clears the buffer to an opaque grey background every frame before the markers are drawn.
        Gdx.gl.glClearColor(0.27450982f,0.27450982f,0.27450982f,1);
        Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
        batch.begin();

        if (isVisible(planet)) {
            batch.setColor(DARK_GREEN);

            batch.draw(Assets.getTexture("star"), planet.getX(), planet.getY(), planet.getOriginX(), planet.getOriginY(), planet.getWidth(), planet.getHeight(), planet.getScaleX(), planet.getScaleY(), planet.getRotation(), false);
        }
        // Runs whether or not the planet was culled above.
        planet.render(batch);

        for(int h = 0; h < handlers.length; h++ ) {
            EntityHandler handler = handlers[h];
            if (handler != null) {
                Array<Entity> entities = handler.getEntities();
                for (int i = 0; i < entities.size; i++) {
                    Entity e = entities.get(i);
                    if (isVisible(e)) {
                        batch.setColor(e.getMarkerColor());
                        batch.draw(Assets.getTexture("star"), e.getX(), e.getY(), e.getOriginX(), e.getOriginY(), e.getWidth(), e.getHeight(), e.getScaleX(), e.getScaleY(), e.getRotation(), false);
                    }
                    // Called for every entity, culled or not, with the batch still tinted by the
                    // last marker colour.
                    e.render(batch);
                }
            }
        }
        // Reset before end so the screen pass below is not tinted.
        batch.setColor(Color.WHITE);
        batch.end();
        fbo.end();

        batch.setProjectionMatrix(GameWindow.graphicsCamera.combined);
        batch.begin();
        Texture texture = fbo.getColorBufferTexture();
        TextureRegion tr = new TextureRegion(texture);
        // Framebuffer textures are stored bottom-up, so the region is flipped vertically to appear
        // upright.
        tr.flip(false, true);
        // With w = h = 200 the image covers 181 x 180 at (x + 15, y + 5), while the overlay covers
        // 200 x 190 at (x + 10, y), so the image sits inside the frame.
        batch.draw(tr, x + 15, y + 5, w - 19, h - 20);

        batch.draw(overLayTexture,10 + x, y, w, h-10);
        batch.end();
    }

    public boolean isVisible(Entity e){
        return camera.frustum.boundsInFrustum(e.getX(),e.getY(), 0, e.getWidth(), e.getHeight(), 1.f); // automatic inaccruate cull
    }

    public int getAmountRenderered() {return batch.renderCalls;}

    public void dispose(){
        // Frees the framebuffer and the batch; call once when the minimap is discarded.
        fbo.dispose();
        batch.dispose();
    }
}
