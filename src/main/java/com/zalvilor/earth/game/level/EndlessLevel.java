/*
 * Runs endless rounds. Each update spawns rocks aimed at the planet until the round's quota is
 * used up, then flags the round-end stage. When that stage sets its nextRound flag, the next round
 * starts with a bigger quota and, every third round, faster rocks.
 */
package com.zalvilor.earth.game.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.zalvilor.earth.game.GameScreen;
import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.entities.Entity;
import com.zalvilor.earth.game.entities.EntityHandler;
import com.zalvilor.earth.game.entities.types.RockEntity;
import com.zalvilor.earth.game.entities.types.graphics.SlideMessageEntity;
import com.zalvilor.earth.game.stage.RoundEndStage;

public class EndlessLevel extends Level {

    private RoundEndStage roundEndStage;
    private int round = 0, amountToSpawn=0,maxAtOnce=0;
    private static final int MAXMAX = 50;
    private float speedScale = 1f;
    public EndlessLevel(EntityHandler entityHandler, EntityHandler graphicsHandler, Entity planet) {
        super(entityHandler, graphicsHandler, planet);

        roundEndStage = new RoundEndStage();
        nextRound();
    }

    @Override
    public void update(float delta) {
        spawn(delta);
    }
    @Override
    public void render(float delta) {
        roundEndStage.render();
    }

    private void spawn(float delta){
        // Subtracts one from the handler's size, so a single remaining entity counts as an empty
        // world.
        int amountOnWorld = entityHandler.getEntities().size - 1;
        if(amountToSpawn != 0){
            // At most one rock spawns per update, and only while the count is at or below
            // maxAtOnce, so up to maxAtOnce + 1 rocks can be live.
            if(amountOnWorld <= maxAtOnce){
                spawnRockToHit();
            }
        }else{
            if(amountOnWorld == 0){
                // Not flagged while the stage has already asked for the next round.
                if(!roundEndStage.nextRound)roundEndStage.roundEnded=true;
            }
        }
        if(roundEndStage.nextRound){
            roundEndStage.nextRound=false;
            nextRound();
        }
    }
    public void spawnRockToHit(){
        float size = getRandomSize();
        Vector2 randomSpawn = getRandomSpawn(size);
        Entity newRock = new RockEntity(randomSpawn.x,randomSpawn.y,size,GameScreen.particleHandler, GameScreen.bulletHandler);
        Vector2 targetSpeed = getSpeedToHitPlanet(true,newRock,planet,speedScale);
        newRock.setVelocity(targetSpeed);
        entityHandler.add(newRock);
        amountToSpawn--;
    }

    public void nextRound(){
        round++;
        graphicsHandler.add(new SlideMessageEntity("Round " + round, 1f, GameWindow.getViewportHeight() - 50, Color.WHITE));
        // Round 1 gives 9 rocks with a cap of 9/5 = 1, and round 3 gives 11 rocks with a cap of 2
        // and raises speedScale to 1.12. The cap of 50 first binds at round 247, where 255/5 = 51.
        amountToSpawn = round + 8;
        maxAtOnce = amountToSpawn/5;
        if(maxAtOnce > MAXMAX) maxAtOnce = MAXMAX;

        if(round%3==0){
            speedScale+=0.12f;
        }
    }

    @Override
    public void dispose() {
        roundEndStage.dispose();
    }
}
