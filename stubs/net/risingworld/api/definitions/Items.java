// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api.definitions;

public class Items {

	public enum Type { Ore, Ingot }

	public static class ItemDefinition {
		public String name;
		public Type type;

		public ItemDefinition(String name, Type type) {
			this.name = name;
			this.type = type;
		}
	}
}
