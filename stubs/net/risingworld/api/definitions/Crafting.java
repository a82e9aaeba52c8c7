// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api.definitions;

import java.util.Map;

public class Crafting {

	public enum Category {}

	public enum SubCategory {}

	public static class Recipe {
		public String name;
		public Map<String, Integer> ingredients;
		public String result;
		public int resultAmount;

		public Recipe(String name, Map<String, Integer> ingredients, String result, int resultAmount) {
			this.name = name;
			this.ingredients = ingredients;
			this.result = result;
			this.resultAmount = resultAmount;
		}
	}
}
