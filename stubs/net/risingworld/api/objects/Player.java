// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.risingworld.api.ui.UIElement;
import net.risingworld.api.utils.Vector3f;

public class Player {

	private String name;
	private Vector3f position;
	private String language = "en";
	private final Map<String, Object> attributes = new TreeMap<String, Object>();
	private final List<UIElement> uiElements = new ArrayList<UIElement>();
	private final Inventory inventory = new Inventory();

	public Player(String name, Vector3f position) {
		this.name = name;
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public Vector3f getPosition() {
		return position;
	}

	public String getLanguage() {
		return language;
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public void addUIElement(UIElement element) {
		uiElements.add(element);
	}

	public List<UIElement> getUIElements() {
		return uiElements;
	}

	public Inventory getInventory() {
		return inventory;
	}

	/**
	 * Prints to standard output instead of showing the text in the player's in-game chat, as the
	 * game does.
	 */
	public void sendTextMessage(String text) {
		System.out.println("[to " + name + "] " + text);
	}
}
