/*
 * Checks prices, gun levels and rate of fire, the laser's choice of target, a turret's range and
 * bullet supply, and the best-score file. Each test sets static player fields and counts frames.
 */
package com.zalvilor.earth.game;

import static org.junit.Assert.*;
import static org.mockito.Mockito.when;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.zalvilor.earth.game.entities.types.PlayerDetails;
import com.zalvilor.earth.game.entities.types.RockEntity;
import com.zalvilor.earth.game.stage.TurretStage;

/**
 * The game's rules: prices, guns, laser, turrets and the best score.
 */
public class GameRulesTest extends GameTest {

	@Test
	public void shopRefusesEverythingWithTooLittleMoney() {
		click("Classic");
		clearRound();
		frames(60);
		// 50 is below every price clicked here; the cheapest is 60.
		PlayerDetails.MONEY = 50;
		click("Shop");
		click("Buy Minimap (320)");
		click("Buy Next Gun (210)");
		click("Buy Laser! (180)");
		click("Upgrade ROF (60)");
		click("Buy Turrets");
		click("T1");
		assertEquals(50, PlayerDetails.MONEY);
		assertFalse(PlayerDetails.SHOWMINIMAP || PlayerDetails.LASER);
		assertEquals(0, PlayerDetails.GUNLEVEL);
		assertEquals(0.4f, PlayerDetails.RATEOFFIRE, 0);
		assertTrue(TurretStage.t1E.isEmpty());
	}

	@Test
	public void gunLevelsFireMoreBulletsAndRateOfFireSetsTheDelay() {
		click("Classic");
		when(input.isTouched()).thenReturn(true);
		for (short level = 0; level < 3; level++) {
			PlayerDetails.GUNLEVEL = level;
			framesToNextShot();
			assertEquals(level + 1, GameScreen.bulletHandler.getEntities().size);
		}
		// slow is the frame count at the 0.4 delay; at 60 frames a second, 0.4 s is about 24
		// frames and 0.2 s about 12, which is under 24 minus 10.
		int slow = framesToNextShot();
		PlayerDetails.RATEOFFIRE = 0.2f;
		// The first shot after the change is not measured; the next one is.
		framesToNextShot();
		assertTrue(framesToNextShot() < slow - 10);
	}

	@Test
	public void laserWearsDownTheNearestRockOnly() {
		click("Classic");
		clearRound();
		PlayerDetails.LASER = true;
		GameScreen.player.setX(300);
		GameScreen.player.setY(300);
		// The near rock's centre is 120 to the right of the ship's x, and the far one's is 180 to
		// the left; both have 20 health at size 40.
		RockEntity near = rock(420, 320, 40), far = rock(120, 320, 40);
		frames(30);
		assertTrue(near.getHealth() < 20);
		assertEquals(20, far.getHealth(), 0);
	}

	@Test
	public void turretShootsRocksInRangeUntilItsBulletsRunOut() {
		click("Classic");
		clearRound();
		TurretStage.t1E.reset();
		// t1E's centre is 512.5, 787.5 and it scans 270 past each side: the rock beyond its right side
		// is nearer than the one inside its lower left corner.
		RockEntity outOfRange = rock(810, 787.5f, 40), inRange = rock(240, 515, 40);
		// Health too high to break, so every hit in 900 frames, or 15 seconds, is counted: 25
		// times 30 is 750.
		inRange.setHealth(10000);
		frames(900);
		assertTrue(TurretStage.t1E.isEmpty());
		assertEquals(10000 - 25 * 30, inRange.getHealth(), 0);
		assertEquals(20, outOfRange.getHealth(), 0);
	}

	@Test
	public void bestScoreIsSavedOnlyWhenBeaten() {
		FileHandle save = Gdx.files.local("save.file");
		save.writeString("5", false);
		// 3 does not beat the saved 5, so the file keeps 5.
		new GameOver(3);
		assertEquals("5", save.readString());
		new GameOver(7);
		assertEquals("7", save.readString());
	}
}
