// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api;

import java.util.HashMap;
import java.util.Map;

import net.risingworld.api.objects.MetaObject;
import net.risingworld.api.objects.WorldItem;

public class World {

	public static final Map<Long, MetaObject> metaObjects = new HashMap<Long, MetaObject>();
	public static final Map<Long, WorldItem> items = new HashMap<Long, WorldItem>();

	public static MetaObject getMetaObject(long id) {
		return metaObjects.get(id);
	}

	public static WorldItem getItem(long id) {
		return items.get(id);
	}
}
