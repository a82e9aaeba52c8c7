// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api.events.player.world;

import net.risingworld.api.events.player.PlayerEvent;
import net.risingworld.api.objects.Player;

public class PlayerHitPlantEvent extends PlayerEvent {

	private int damage;
	private int plantHealth;

	public PlayerHitPlantEvent(Player player, int damage, int plantHealth) {
		super(player);
		this.damage = damage;
		this.plantHealth = plantHealth;
	}

	public int getDamage() {
		return damage;
	}

	/** The plant's full health. */
	public int getPlantHealth() {
		return plantHealth;
	}
}
