// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api.objects;

import net.risingworld.api.definitions.Items;
import net.risingworld.api.utils.Vector3f;

/** An item lying in the world. */
public class WorldItem {

	private long globalID;
	private Items.ItemDefinition definition;
	private Vector3f position;

	public WorldItem(long globalID, Items.ItemDefinition definition, Vector3f position) {
		this.globalID = globalID;
		this.definition = definition;
		this.position = position;
	}

	public long getGlobalID() {
		return globalID;
	}

	public Items.ItemDefinition getDefinition() {
		return definition;
	}

	public Vector3f getPosition() {
		return position;
	}
}
