// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api.objects;

import net.risingworld.api.objects.world.ObjectElement;
import net.risingworld.api.utils.Vector3f;

public class MetaObject {

	private Vector3f position;
	private ObjectElement relatedObject;

	public MetaObject(Vector3f position, ObjectElement relatedObject) {
		this.position = position;
		this.relatedObject = relatedObject;
	}

	public ObjectElement getRelatedObject() {
		return relatedObject;
	}

	public Vector3f getWorldPosition() {
		return position;
	}
}
