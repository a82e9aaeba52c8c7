// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api.definitions;

import java.util.HashMap;
import java.util.Map;

public class Definitions {

	public static final Map<String, Items.ItemDefinition> items = new HashMap<String, Items.ItemDefinition>();

	public static Items.ItemDefinition getItemDefinition(String name) {
		return items.get(name);
	}
}
