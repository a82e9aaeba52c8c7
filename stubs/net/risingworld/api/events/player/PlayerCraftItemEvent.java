// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api.events.player;

import net.risingworld.api.definitions.Crafting;
import net.risingworld.api.objects.Player;

/** The player asks for amount items of a recipe; when not cancelled, the game crafts them. */
public class PlayerCraftItemEvent extends PlayerEvent {

	private Crafting.Recipe recipe;
	private int amount;

	public PlayerCraftItemEvent(Player player, Crafting.Recipe recipe, int amount) {
		super(player);
		this.recipe = recipe;
		this.amount = amount;
	}

	public Crafting.Recipe getRecipe() {
		return recipe;
	}

	public int getAmount() {
		return amount;
	}
}
