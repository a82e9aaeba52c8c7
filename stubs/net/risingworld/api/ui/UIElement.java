// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api.ui;

import java.util.ArrayList;
import java.util.List;

import net.risingworld.api.ui.style.Pivot;

/** Keeps what the host shows: visibility, width and children; the rest only styles the game's screen. */
public class UIElement {

	private boolean visible = true;
	private float width;
	private final List<UIElement> children = new ArrayList<UIElement>();

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Height and percent are ignored here; the game applies all three.
	 */
	public void setSize(float width, float height, boolean percent) {
		this.width = width;
	}

	public float getWidth() {
		return width;
	}

	public void addChild(UIElement child) {
		children.add(child);
	}

	public List<UIElement> getChildren() {
		return children;
	}

	public void setPosition(float x, float y, boolean percent) {
	}

	public void setPivot(Pivot pivot) {
	}

	public void setBackgroundColor(float r, float g, float b, float a) {
	}

	public void setOpacity(float opacity) {
	}

	public void updateStyle() {
	}
}
