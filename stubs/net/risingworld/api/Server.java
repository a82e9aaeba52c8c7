// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.risingworld.api.objects.Player;
import net.risingworld.api.utils.Utils;
import net.risingworld.api.utils.Vector3f;

public class Server {

	public static final Map<String, Player> players = new LinkedHashMap<String, Player>();

	public static Player getPlayerByName(String name) {
		return players.get(name);
	}

	public static Player findNearestPlayer(Vector3f position) {
		Player nearest = null;
		float nearestDistance = Float.MAX_VALUE;
		for (Player player : players.values()) {
			Vector3f p = player.getPosition();
			float distance = Utils.MathUtils.distance(p.x, p.y, p.z, position.x, position.y, position.z);
			if (distance < nearestDistance) {
				nearest = player;
				nearestDistance = distance;
			}
		}
		return nearest;
	}
}
