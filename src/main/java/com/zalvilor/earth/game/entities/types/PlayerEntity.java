/*
 * Runs the player's ship: it moves, aims, fires, and can run a laser that locks onto the nearest
 * nearby entity. On desktop, update reads the keyboard and mouse; on other platforms it reads the
 * two on-screen touchpads. Either way it sets the velocity and the aim angle in radians. shoot
 * turns that angle into one to five bullets in the shared bullet handler. The laser rescans for a
 * target every 0.2 seconds and damages it on each update, and render draws a blue textured line to
 * it. The constructor reads the handlers from GameScreen's static fields, so those must be set
 * first.
 */
package com.zalvilor.earth.game.entities.types;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.zalvilor.earth.art.Assets;
import com.zalvilor.earth.game.GameScreen;
import com.zalvilor.earth.game.bullet.BlueBullet;
import com.zalvilor.earth.game.bullet.DefaultBullet;
import com.zalvilor.earth.game.bullet.PinkBullet;
import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.entities.Entity;
import com.zalvilor.earth.game.entities.EntityHandler;
import com.zalvilor.earth.game.input.AndroidControls;
import com.zalvilor.earth.game.input.Input;
import com.zalvilor.earth.game.particle.FireParticle;
import com.zalvilor.earth.game.particle.SmokeParticle;
import com.zalvilor.earth.game.stage.RoundEndStage;
import com.zalvilor.earth.game.stage.TurretStage;

import java.util.Random;

public class PlayerEntity extends GameEntity {

    public static final short  WIDTH = 35;
    public static final short  HEIGHT = 40;
    /**
     * Value each movement axis is set to, positive or negative, by the controls.
     */
    private static final float SPEED = 200.0f;

    /**
     * Bullet speed along the aim before the player's velocity is added, so an aim angle of 0
     * starts from (1000, 0).
     */
    private static final float BULLETSPEED = 1000f;
    /**
     * Minimum seconds between exhaust particles; spawnParticle emits at most one per update.
     */
    private static final float P_TIME_MAX = 0.03f;
    /**
     * Health taken from the laser target on each update. It is not scaled by delta, so damage per
     * second follows the update rate: 0.2 at 60 updates per second is 12.
     */
    private static final float LASERDMG = 0.2f;

    /**
     * Margin added on each side of the player's box to form the laser search window.
     */
    private final static int BOUND_W = 270;
    private final static int BOUND_H = 270;

    /**
     * May be null, and shoot then skips the right-touchpad check. The non-desktop control path
     * reads both pads from it, so it must be set there.
     */
    private AndroidControls androidControls;

    /**
     * Aim angle shared by the rotation methods, which write it, and shoot, which reads it. It
     * keeps its last value while the right pad is released.
     */
    float radians;

    /**
     * Each fired bullet gets a newly created vector here.
     */
    Vector2 bulletVelocity;

    private EntityHandler bulletHandler;

    private EntityHandler particleHandler;

    /**
     * targetTimer paces laser rescans. allowedToShoot stays true from the moment rateOfFireTimer
     * passes the fire interval until a shot is fired.
     */
    float targetTimer = 0;
    float rateOfFireTimer = 0;
    boolean allowedToShoot = false;


    /**
     * Seconds since the last exhaust particle, plus the vector reused to pass each particle's
     * velocity.
     */
    float time = 0;
    Vector2 particleVe = new Vector2();

    private TextureRegion lineTexture;

    private EntityHandler entityHandler;
    /**
     * Current laser target or null. Only findClosestTarget sets it, and it is kept between rescans
     * even if it moves away.
     */
    private Entity target;
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;

    public PlayerEntity(float x, float y, AndroidControls androidControls) {
        setX(x);
        setY(y);
        setWidth(WIDTH);
        setHeight(HEIGHT);
        bulletHandler = GameScreen.bulletHandler;
        particleHandler = GameScreen.particleHandler;
        setTexture(Assets.getTexture("player"));
        this.androidControls = androidControls;
        super.setMarkerColor(Color.BLUE);
        lineTexture = Assets.getTexture("blank");
        entityHandler = GameScreen.entityHandler;


        // Start-position window: a player at (100, 100) gives x from -170 to 405 and y from -170
        // to 410.
        minX = this.getX() - BOUND_W;
        maxX = this.getX() + this.getWidth() + BOUND_W;
        minY = this.getY() - BOUND_H;
        maxY = this.getY() + this.getHeight() + BOUND_H;
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Input, laser and firing pause while the shop or turret stage is showing. Exhaust
        // particles keep spawning either way.
        if(!RoundEndStage.isShop && !TurretStage.isShow()) {
            if(GameWindow.platform == GameWindow.Platform.Desktop){
                desktopControls(delta);
            }else {
                androidControls(delta);
            }
            if(PlayerDetails.LASER) {
                findClosestTarget(delta);
                attackTargetWithLaser();
            }
            // Runs after the control methods so it sees the velocity they just set; shoot then
            // adds that same velocity to each bullet.
            updateVelocity(true);
            shoot(delta);
        }
        spawnParticle(delta);
    }

    private void attackTargetWithLaser() {
        // Only a GameEntity target has health removed; any other entity is left untouched.
        if(target instanceof GameEntity) {
            ((GameEntity) target).removeHealth(LASERDMG);
        }
    }

    private void findClosestTarget(float delta) {
        // The scan runs at most every 0.2 s, and time past 0.2 is dropped when the timer resets.
        targetTimer += delta;
        if(targetTimer > 0.2f) {
            targetTimer = 0;
            // With one entity or none, nothing exists past the skipped index, so the target
            // clears.
            if (entityHandler.getEntities().size > 1) {
                minX = this.getX() - BOUND_W;
                maxX = this.getX() + this.getWidth() + BOUND_W;
                minY = this.getY() - BOUND_H;
                maxY = this.getY() + this.getHeight() + BOUND_H;

                int closesIndex = -1;
                float closestNum = Float.MAX_VALUE;

                // Index 0 is skipped
                for (int i = 1; i < entityHandler.getEntities().size; i++) {
                    Entity testTarget = entityHandler.getEntities().get(i);

                    // Strict bounds mean a candidate must lie wholly inside the window; one
                    // touching an edge is excluded.
                    if (testTarget.getX() > minX && testTarget.getX() + testTarget.getWidth() < maxX) {
                        if (testTarget.getY() > minY && testTarget.getY() + testTarget.getHeight() < maxY) {
                            float tX = testTarget.getX() + (testTarget.getWidth() / 2);
                            float tY = testTarget.getY() + (testTarget.getHeight() / 2);

                            float sX = this.getX() + (this.getWidth() / 2);
                            float sY = this.getY() + (this.getHeight() / 2);

                            // Squared centre distance ranks candidates without a square root. The
                            // strict less-than keeps the earlier index on a tie.
                            float num = (float) (Math.pow(tX - sX, 2) + Math.pow(tY - sY, 2));

                            if (num < closestNum) {
                                closestNum = num;
                                closesIndex = i;
                            }
                        }
                    }
                }
                // An empty window clears the target, which stops both laser damage and line
                // drawing.
                if (closesIndex != -1) {
                    target = entityHandler.getEntities().get(closesIndex);
                }else
                    target = null;
            }else
                target = null;
        }
    }

    @Override
    public void render(SpriteBatch batch) {
        // The sprite is drawn first so the laser line appears over it.
        super.render(batch);
        if(PlayerDetails.LASER) {
            if (target != null) {
                // The line runs between the two origin points.
                drawLine(batch, this.getX() + this.getOriginX(), this.getY() + this.getOriginY(), target.getX() + target.getOriginX(), target.getY() + target.getOriginY(), 1, lineTexture);
            }
        }
    }


    private void shoot(float delta) {

        rateOfFireTimer += delta;

        // The timer keeps growing while waiting, so the first touch after the interval fires at
        // once.
        if(rateOfFireTimer> PlayerDetails.RATEOFFIRE)
            allowedToShoot = true;

        // In libGDX a held mouse button also counts as a touch, so this is the desktop fire button
        // too.
        if(Gdx.input.isTouched() && allowedToShoot) {
            // Any finger counts as a touch, including one on the movement pad, so touch builds
            // also need the right pad held. Returning here leaves the timer and allowedToShoot
            // unchanged.
            if(androidControls != null) {
                if (!androidControls.touchPadRight.isTouched())
                    return;
            }
            // Sound and timer reset come before the level check, so a GUNLEVEL outside 0 to 3 uses
            // up the shot without adding a bullet.
            Assets.laserSound.play();
            rateOfFireTimer = 0;
            allowedToShoot = false;
            // Aim direction times BULLETSPEED plus the player's velocity: aiming at 0 while moving
            // right at 200 gives (1200, 0).
            float xSpeed = (float)(BULLETSPEED * Math.cos(radians));
            float ySpeed = (float)(BULLETSPEED * Math.sin(radians));

            bulletVelocity = new Vector2(xSpeed, ySpeed);
            bulletVelocity.add(this.getVelocity());

            // Levels 1 to 3 rebuild bulletVelocity for each bullet, so the vector above is used
            // only at level 0. Every bullet spawns at the origin shifted by (-5, -10) with the
            // player's rotation minus 90.
            if(PlayerDetails.GUNLEVEL == 0){
                bulletHandler.add(new DefaultBullet(this.getX() + this.getOriginX() - 5, this.getY() + this.getOriginY() - 10,
                        this.getRotation() - 90, bulletVelocity));
            }else if(PlayerDetails.GUNLEVEL == 1){
                float xSpeed1 = (float)(BULLETSPEED * Math.cos(radians - 0.1f));
                float ySpeed1 = (float)(BULLETSPEED * Math.sin(radians - 0.1f));

                bulletVelocity = new Vector2(xSpeed1, ySpeed1);
                bulletVelocity.add(this.getVelocity());
                bulletHandler.add(new BlueBullet(this.getX() + this.getOriginX() - 5, this.getY() + this.getOriginY() - 10,
                        this.getRotation() - 90, bulletVelocity));
                float xSpeed2 = (float)(BULLETSPEED * Math.cos(radians + 0.1f));
                float ySpeed2 = (float)(BULLETSPEED * Math.sin(radians + 0.1f));

                bulletVelocity = new Vector2(xSpeed2, ySpeed2);
                bulletVelocity.add(this.getVelocity());
                bulletHandler.add(new BlueBullet(this.getX() + this.getOriginX() - 5, this.getY() + this.getOriginY() - 10,
                        this.getRotation() - 90, bulletVelocity));

            }else if(PlayerDetails.GUNLEVEL == 2){
                float xSpeed1 = (float)(BULLETSPEED * Math.cos(radians - 0.1f));
                float ySpeed1 = (float)(BULLETSPEED * Math.sin(radians - 0.1f));

                bulletVelocity = new Vector2(xSpeed1, ySpeed1);
                bulletVelocity.add(this.getVelocity());
                bulletHandler.add(new PinkBullet(this.getX() + this.getOriginX() - 5, this.getY() + this.getOriginY() - 10,
                        this.getRotation() - 90, bulletVelocity));
                float xSpeed2 = (float)(BULLETSPEED * Math.cos(radians + 0.1f));
                float ySpeed2 = (float)(BULLETSPEED * Math.sin(radians + 0.1f));

                bulletVelocity = new Vector2(xSpeed2, ySpeed2);
                bulletVelocity.add(this.getVelocity());
                bulletHandler.add(new PinkBullet(this.getX() + this.getOriginX() - 5, this.getY() + this.getOriginY() - 10,
                        this.getRotation() - 90, bulletVelocity));
                float xSpeed3 = (float)(BULLETSPEED * Math.cos(radians));
                float ySpeed3 = (float)(BULLETSPEED * Math.sin(radians));

                bulletVelocity = new Vector2(xSpeed3, ySpeed3);
                bulletVelocity.add(this.getVelocity());
                bulletHandler.add(new PinkBullet(this.getX() + this.getOriginX() - 5, this.getY() + this.getOriginY() - 10,
                        this.getRotation() - 90, bulletVelocity));
            }else if(PlayerDetails.GUNLEVEL == 3){
                float xSpeed1 = (float)(BULLETSPEED * Math.cos(radians - 0.15f));
                float ySpeed1 = (float)(BULLETSPEED * Math.sin(radians - 0.15f));

                bulletVelocity = new Vector2(xSpeed1, ySpeed1);
                bulletVelocity.add(this.getVelocity());
                bulletHandler.add(new PinkBullet(this.getX() + this.getOriginX() - 5, this.getY() + this.getOriginY() - 10,
                        this.getRotation() - 90, bulletVelocity));
                float xSpeed2 = (float)(BULLETSPEED * Math.cos(radians + 0.15f));
                float ySpeed2 = (float)(BULLETSPEED * Math.sin(radians + 0.15f));

                bulletVelocity = new Vector2(xSpeed2, ySpeed2);
                bulletVelocity.add(this.getVelocity());
                bulletHandler.add(new PinkBullet(this.getX() + this.getOriginX() - 5, this.getY() + this.getOriginY() - 10,
                        this.getRotation() - 90, bulletVelocity));
                float xSpeed3 = (float)(BULLETSPEED * Math.cos(radians));
                float ySpeed3 = (float)(BULLETSPEED * Math.sin(radians));

                bulletVelocity = new Vector2(xSpeed3, ySpeed3);
                bulletVelocity.add(this.getVelocity());
                bulletHandler.add(new BlueBullet(this.getX() + this.getOriginX() - 5, this.getY() + this.getOriginY() - 10,
                        this.getRotation() - 90, bulletVelocity));

                float xSpeed4 = (float)(BULLETSPEED * Math.cos(radians - 0.5f));
                float ySpeed4 = (float)(BULLETSPEED * Math.sin(radians - 0.5f));

                bulletVelocity = new Vector2(xSpeed4, ySpeed4);
                bulletVelocity.add(this.getVelocity());
                bulletHandler.add(new DefaultBullet(this.getX() + this.getOriginX() - 5, this.getY() + this.getOriginY() - 10,
                        this.getRotation() - 90, bulletVelocity));
                float xSpeed5 = (float)(BULLETSPEED * Math.cos(radians + 0.5f));
                float ySpeed5 = (float)(BULLETSPEED * Math.sin(radians + 0.5f));

                bulletVelocity = new Vector2(xSpeed5, ySpeed5);
                bulletVelocity.add(this.getVelocity());
                bulletHandler.add(new DefaultBullet(this.getX() + this.getOriginX() - 5, this.getY() + this.getOriginY() - 10,
                        this.getRotation() - 90, bulletVelocity));
            }
        }
    }

    private void desktopControls(float delta){
        quickControlsDesktop(delta);
        calculateRotationDesktop();
    }

    private void androidControls(float delta){
        quickAndroidControls(delta);
        calculateRotationAndroid();
    }

    private void calculateRotationDesktop(){
        float worldMouseX = Input.wx;
        float worldMouseY = Input.wy;

        // This vector runs from the cursor to the player's centre, so atan2 points away from the
        // cursor and the 180-degree shift turns it toward it. A cursor straight to the right gives
        // dx < 0 and dy = 0, atan2 = π, 360 degrees and cos 1, so shots go right.
        float dx = (this.getX() + (this.getWidth() / 2)) - worldMouseX;
        float dy = (this.getY() + (this.getHeight() / 2)) - worldMouseY;
        radians = (float) Math.atan2(dy, dx);
        float degrees = 180 + (float) Math.toDegrees(radians);
        setRotation(degrees);
        // Rederiving radians from the shifted degrees keeps the firing angle in step with the
        // sprite rotation.
        radians = (float) Math.toRadians(degrees);
    }

    private void quickControlsDesktop(float delta) {
        // S wins over W and A over D when both are held, and an axis with no key stops. A diagonal
        // sets both axes to 200, about 283 overall.
        if(Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.S)){
            getVelocity().y = -SPEED;
        }else if(Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.W)){
            getVelocity().y = SPEED;
        }else
            getVelocity().y = 0;

        if(Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.A)){
            getVelocity().x = -SPEED;
        }else if(Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.D)){
            getVelocity().x = SPEED;
        }else
            getVelocity().x = 0;
    }

    private void quickAndroidControls(float delta){
        // Knob percentages run from -1 to 1, so each axis gets up to ±SPEED and a centred knob
        // stops the player.
        float x = androidControls.touchPadLeft.getKnobPercentX();
        float y = androidControls.touchPadLeft.getKnobPercentY();
        x *= SPEED;
        y *= SPEED;
        getVelocity().x = x;
        getVelocity().y = y;
    }

    private void calculateRotationAndroid(){

        // Aim changes only while the pad is held; otherwise the last rotation and radians stay.
        if(androidControls.touchPadRight.isTouched()) {

            float xPos = androidControls.touchPadRight.getKnobPercentX();
            float yPos = androidControls.touchPadRight.getKnobPercentY();

            // The knob direction is used as is, with no 180-degree flip. The degree round trip
            // only keeps radians matched to setRotation.
            radians = (float) Math.atan2(yPos, xPos);
            float degrees = (float) Math.toDegrees(radians);
            setRotation(degrees);
            radians = (float) Math.toRadians(degrees);
        }
    }

    private void spawnParticle(float delta) {
        time+=delta;
        // Leftover time past P_TIME_MAX is dropped, so at most one particle spawns per update.
        if(time<P_TIME_MAX)
            return;
        else
            time=0;

        Random r = GameWindow.random;

        // Drift is the velocity negated and divided by 1000, plus a random offset. With width 35,
        // nextInt(70) − 35 spans −35 to 34, and height 40 spans −40 to 39. The int cast applies to
        // getWidth() before the doubling.
        particleVe.set(
                (-getVelocity().x/1000f)+(r.nextInt((int)getWidth()*2)-getWidth()),
                (-getVelocity().y/1000f)+(r.nextInt((int)getHeight()*2)-getHeight())
        );

        // Particles are a fifth of the width, 7 for a width of 35, and are centred on the player's
        // centre. Fire and smoke are equally likely.
        float size = getWidth()/5f;
        if(r.nextBoolean())
            particleHandler.add(new FireParticle(
                    this.getX()+this.getWidth()/2f-size/2f,
                    this.getY()+this.getHeight()/2f-size/2f,
                    size,
                    particleVe, getRotation()
            ));
        else
            particleHandler.add(new SmokeParticle(
                    this.getX()+this.getWidth()/2f-size/2f,
                    this.getY()+this.getHeight()/2f-size/2f,
                    size,
                    particleVe, getRotation()
            ));
    }

    /**
     * Draws a line from one point to another using a texture. Coordinates are world coordinates not ui.
     * @param batch The batch to draw with
     * @param x1 Start x
     * @param y1 Start y
     * @param x2 End x
     * @param y2 End y
     * @param lineWidth Width of line
     * @param lineTexture Texture to use
     */
    public static void drawLine(SpriteBatch batch, float x1, float y1, float x2, float y2, float lineWidth, TextureRegion lineTexture){
        // Calculate the difference vector
        float xdif=x2-x1;
        float ydif=y2-y1;
        // invl is one over the segment length, so xdif and ydif become a vector of length
        // lineWidth along the line. Used swapped as (ydif, −xdif), it is perpendicular, making the
        // quad 2 × lineWidth wide. For example, (0,0) to (10,0) at width 1 gives corners (0,−1),
        // (0,1), (10,1) and (10,−1).
        float invl=(float) (1/Math.sqrt(xdif*xdif+ydif*ydif));
        xdif*=invl*lineWidth;
        ydif*=invl*lineWidth;

        // Set the color
        batch.setColor(Color.BLUE);

        // Precalc the color
        float floatBits=batch.getColor().toFloatBits();

        // Set up drawing the vertices
        float[] verts = new float[]{
                x1+ydif, y1-xdif, floatBits, lineTexture.getU(), lineTexture.getV(),
                x1-ydif, y1+xdif, floatBits, lineTexture.getU2(), lineTexture.getV(),
                x2-ydif, y2+xdif, floatBits, lineTexture.getU2(), lineTexture.getV2(),
                x2+ydif, y2-xdif, floatBits, lineTexture.getU(), lineTexture.getV2(),
        };

        // Draw the vertices
        batch.draw(lineTexture.getTexture(), verts, 0, verts.length);
        // Each vertex was packed as x, y, colour, u, v, the five-float layout this SpriteBatch
        // draw takes. The batch colour is then set to white, not to its earlier value.
        batch.setColor(Color.WHITE);
    }
}
