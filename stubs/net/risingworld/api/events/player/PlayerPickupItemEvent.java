// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api.events.player;

import net.risingworld.api.objects.Player;
import net.risingworld.api.objects.WorldItem;

public class PlayerPickupItemEvent extends PlayerEvent {

	private WorldItem item;

	public PlayerPickupItemEvent(Player player, WorldItem item) {
		super(player);
		this.item = item;
	}

	public WorldItem getItem() {
		return item;
	}
}
