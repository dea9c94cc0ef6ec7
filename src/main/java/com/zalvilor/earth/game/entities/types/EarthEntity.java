/*
 * Earth target that checks every frame for rocks touching it, loses health for each hit, spawns
 * fire particles and removes the rock. Its texture steps through damage stages as health falls,
 * and once health reaches zero it waits one second before switching to the game over screen with
 * the current score and stopping the music.
 */
package com.zalvilor.earth.game.entities.types;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.zalvilor.earth.art.Assets;
import com.zalvilor.earth.game.GameOver;
import com.zalvilor.earth.game.GameScreen;
import com.zalvilor.earth.game.config.GameWindow;
import com.zalvilor.earth.game.entities.Entity;
import com.zalvilor.earth.game.entities.EntityHandler;
import com.zalvilor.earth.game.particle.FireParticle;
import com.zalvilor.earth.game.particle.Particle;

import java.util.Random;

public class EarthEntity extends GameEntity{

	public static final short WIDTH = 225, HEIGHT = 225;
	private EntityHandler particleHandler;
	private EntityHandler entityHandler;
	
	public EarthEntity(float x, float y, EntityHandler particleHandler, EntityHandler entityHandler) {
		setTexture(Assets.getTexture("earth"));
		setWidth(WIDTH);
		setHeight(HEIGHT);
		// The given point is the centre, so subtracting half the size turns it into the
		// bottom-left corner.
		setX(x - getWidth()/2f);
		setY(y - getHeight()/2f);
		this.particleHandler = particleHandler;
		this.entityHandler = entityHandler;
	}
	
	float timer = 0;
	boolean gameOver = false;
	public void update(float delta){
		damageEarth();
		updateTexture();
		
		if(gameOver){
			// The timer only counts after gameOver is set, so the switch happens one second after
			// health runs out.
			timer += delta;
		
			if(timer >= 1){
				timer = 0;
				Game g = (Game) Gdx.app.getApplicationListener();
				g.setScreen(new GameOver(GameScreen.score));
				Assets.gameMusic.stop();
			}
		}
	}

	private void damageEarth() {
		if(entityHandler == null) return;
		for(int i = 0; i < entityHandler.getEntities().size; i++){
			Entity e = entityHandler.getEntities().get(i);
			
			if(e instanceof RockEntity){
				RockEntity rock = (RockEntity) e;

				if(intersects(e)){
					// Damage is a quarter of the rock's remaining health, so a rock with 100
					// health takes 25 from Earth.
					removeHealth(rock.getHealth()/4f);
					impactParticles(e);
					entityHandler.remove(i);
					Assets.expo1Sound.play();
				}
			}
		}
	}
	
	private void updateTexture(){
		// Each 20-point band picks a stage; for example 50 health fails the 20 and 40 tests and
		// shows earth2.
		if(getHealth() <= 0){
			setTexture(Assets.getTexture("earth5"));
		}else if(getHealth() <= 20){	
			setTexture(Assets.getTexture("earth4"));
		}else if(getHealth() <= 40){	
			setTexture(Assets.getTexture("earth3"));
		}else if(getHealth() <= 60){	
			setTexture(Assets.getTexture("earth2"));
		}else if(getHealth() <= 80){	
			setTexture(Assets.getTexture("earth1"));
		}else{
			setTexture(Assets.getTexture("earth"));
		}
		
		if(getHealth() <= 0){
			gameOver = true;
		}
	}
	
	private void impactParticles(Entity e) {
		for(int i = 0;i < 20;i++){
			Random r = GameWindow.random;
			// Creating the direction that the particle is going to go based off being the opposite way of the rock.
			Vector2 oppisiteSpeed = new Vector2((-e.getVelocity().x) + (r.nextInt(90) - 45), (-e.getVelocity().y) + (r.nextInt(90) - 45));
			Particle p = new FireParticle(this.getX() + this.getOriginX(), this.getY() + this.getOriginY(), e.getWidth() / 5, oppisiteSpeed, r.nextInt(360));
			particleHandler.add(p);
		}
	}

	public void setHealth(float health){
		super.setHealth(health);
	}
}
