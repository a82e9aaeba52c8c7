// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api.definitions;

public class Objects {

	public enum Type { Furnace }

	public static class ObjectDefinition {
		public Type type;

		public ObjectDefinition(Type type) {
			this.type = type;
		}
	}
}
