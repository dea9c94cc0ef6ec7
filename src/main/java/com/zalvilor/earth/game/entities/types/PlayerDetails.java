/*
 * Static player upgrades and money shared across the game; reset sets the starting values.
 */
package com.zalvilor.earth.game.entities.types;

public class PlayerDetails {
	
	public static short GUNLEVEL;
	public static boolean SHOWMINIMAP;
	public static float RATEOFFIRE;
	public static int MONEY;
	public static boolean LASER;
	
	public static void reset(){
		GUNLEVEL = 0;
		SHOWMINIMAP = false;
		RATEOFFIRE = 0.4f;
		MONEY = 0;
		LASER = false;
	}
	
	public static boolean hasEnough(int amount){
		// Affordable when money would not go negative: 50 money covers 50 but not 51.
		return (MONEY - amount >= 0);
	}
	
	public static void addMoney(int amount){
		MONEY += amount;
	}
	
	public static void removeMoney(int amount){
		MONEY -= amount;
	}
	
	
	
}
