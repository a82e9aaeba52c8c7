// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api;

import java.util.ArrayList;
import java.util.List;

import net.risingworld.api.events.Listener;

public abstract class Plugin {

	public String name;
	public String path;
	public final List<Listener> listeners = new ArrayList<Listener>();

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public void registerEventListener(Listener listener) {
		listeners.add(listener);
	}

	public abstract void onEnable();

	public abstract void onDisable();
}
