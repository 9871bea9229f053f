// Stand-in for the Bukkit API's Player: joins with maximum health, health and health scale 20.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private final AttributeInstance maxHealth = new AttributeInstance();
	private double health = 20;
	private double healthScale = 20;

	public Player(String name, PrintStream out) {
		super(name, out);
	}

	public AttributeInstance getAttribute(Attribute attribute) {
		return maxHealth;
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Bukkit rejects health below zero or above the maximum; this accepts any value.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	public double getHealthScale() {
		return healthScale;
	}

	public void setHealthScale(double healthScale) {
		this.healthScale = healthScale;
	}
}
