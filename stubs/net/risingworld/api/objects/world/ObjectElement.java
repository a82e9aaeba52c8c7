// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api.objects.world;

import net.risingworld.api.definitions.Objects;

public class ObjectElement {

	private Objects.ObjectDefinition definition;

	public ObjectElement(Objects.ObjectDefinition definition) {
		this.definition = definition;
	}

	public Objects.ObjectDefinition getDefinition() {
		return definition;
	}
}
