// Stand-in for the game's plugin API (the game is on no registry): only what the plugin calls,
// and what the console host (gamehost.ConsoleHost) sets and reads.
package net.risingworld.api.utils;

public class Utils {

	public static class MathUtils {

		public static float distance(float x1, float y1, float z1, float x2, float y2, float z2) {
			float dx = x1 - x2;
			float dy = y1 - y2;
			float dz = z1 - z2;
			return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		}
	}
}
