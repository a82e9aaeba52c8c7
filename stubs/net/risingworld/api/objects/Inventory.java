// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api.objects;

import java.util.Map;
import java.util.TreeMap;

/** Item name to amount. */
public class Inventory {

	private final Map<String, Integer> items = new TreeMap<String, Integer>();

	public int getItemCount(String name) {
		return items.getOrDefault(name, 0);
	}

	public void addItem(String name, int amount) {
		items.merge(name, amount, Integer::sum);
		items.remove(name, 0);
	}

	public void removeItem(String name, int amount) {
		addItem(name, -amount);
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
