// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api.ui;

import net.risingworld.api.ui.style.Font;

public class UILabel extends UIElement {

	private String text = "";

	public UILabel() {
	}

	public UILabel(String text) {
		this.text = text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setFontColor(float r, float g, float b, float a) {
	}

	public void setFont(Font font) {
	}

	public void setFontSize(float size) {
	}
}
