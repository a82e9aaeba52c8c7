// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api.events.player;

import net.risingworld.api.objects.Player;

/** A chat command, such as "/skills". */
public class PlayerCommandEvent extends PlayerEvent {

	private String command;

	public PlayerCommandEvent(Player player, String command) {
		super(player);
		this.command = command;
	}

	public String getCommand() {
		return command;
	}
}
