// Stand-in for the game's server (the game is on no registry): a console host that loads the
// plugin the way the game does and plays the world from commands on standard input.
package gamehost;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import net.risingworld.api.Plugin;
import net.risingworld.api.Server;
import net.risingworld.api.Timer;
import net.risingworld.api.World;
import net.risingworld.api.definitions.Crafting;
import net.risingworld.api.definitions.Definitions;
import net.risingworld.api.definitions.Items;
import net.risingworld.api.definitions.Objects;
import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.player.PlayerCommandEvent;
import net.risingworld.api.events.player.PlayerConnectEvent;
import net.risingworld.api.events.player.PlayerCraftItemEvent;
import net.risingworld.api.events.player.PlayerDisconnectEvent;
import net.risingworld.api.events.player.PlayerPickupItemEvent;
import net.risingworld.api.events.player.world.PlayerHitPlantEvent;
import net.risingworld.api.objects.Inventory;
import net.risingworld.api.objects.MetaObject;
import net.risingworld.api.objects.Player;
import net.risingworld.api.objects.WorldItem;
import net.risingworld.api.objects.world.ObjectElement;
import net.risingworld.api.ui.UIElement;
import net.risingworld.api.ui.UILabel;
import net.risingworld.api.utils.Vector3f;

import org.yaml.snakeyaml.Yaml;

/**
 * Usage: ConsoleHost PLUGIN_FOLDER, then one command a line (see the README); the server's log is
 * server.log in the working folder.
 */
public class ConsoleHost {

	private static Plugin plugin;
	private static Map<String, Crafting.Recipe> recipes;

	public static void main(String[] args) throws Exception {
		run(args[0], new BufferedReader(new InputStreamReader(System.in)));
	}

	public static void run(String folder, BufferedReader in) throws Exception {
		Server.players.clear();
		World.metaObjects.clear();
		World.items.clear();
		Definitions.items.clear();
		Timer.timers.clear();
		recipes = new HashMap<String, Crafting.Recipe>();
		Map<String, Object> pluginYml = new Yaml().load(ConsoleHost.class.getResourceAsStream("/plugin.yml"));
		plugin = (Plugin) Class.forName((String) pluginYml.get("main")).newInstance();
		plugin.name = (String) pluginYml.get("name");
		plugin.path = folder;
		plugin.onEnable();
		String line;
		while ((line = in.readLine()) != null) {
			try {
				// Timers run only here, before each scripted line, and inside wait, so they see
				// time pass only at those points; the game runs its timers on its own loop,
				// whether or not input arrives.
				Timer.runDue();
				command(line.trim().split(" "), line.trim());
			} catch (Exception e) {
				System.out.println("host: error in \"" + line + "\"");
				(e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace(System.out);
			}
		}
		plugin.onDisable();
	}

	private static void command(String[] a, String line) throws Exception {
		Player player = a.length > 1 ? Server.getPlayerByName(a[1]) : null;
		switch (a[0]) {
		case "join":
			player = new Player(a[1], position(a, 2));
			Server.players.put(a[1], player);
			fire(new PlayerConnectEvent(player));
			break;
		case "leave":
			fire(new PlayerDisconnectEvent(player));
			Server.players.remove(a[1]);
			break;
		case "cmd":
			fire(new PlayerCommandEvent(player, line.split(" ", 3)[2]));
			break;
		case "wait":
			long end = System.nanoTime() + (long) (Double.parseDouble(a[1]) * 1e9);
			while (System.nanoTime() < end) {
				Timer.runDue();
				Thread.sleep(10);
			}
			Timer.runDue();
			break;
		case "show":
			Map<String, Object> attributes = new TreeMap<String, Object>();
			for (Map.Entry<String, Object> attribute : player.getAttributes().entrySet()) {
				if (attribute.getValue() instanceof Number || attribute.getValue() instanceof String) {
					attributes.put(attribute.getKey(), attribute.getValue());
				}
			}
			System.out.println(a[1] + " " + attributes + " inventory " + player.getInventory());
			for (UIElement element : player.getUIElements()) {
				show(element, "  ");
			}
			break;
		case "item":
			Definitions.items.put(a[1], new Items.ItemDefinition(a[1], Items.Type.valueOf(a[2])));
			break;
		case "furnace":
			ObjectElement furnace = new ObjectElement(new Objects.ObjectDefinition(Objects.Type.Furnace));
			World.metaObjects.put(Long.valueOf(a[1]), new MetaObject(position(a, 2), furnace));
			break;
		case "drop":
			Items.ItemDefinition definition = Definitions.getItemDefinition(a[2]);
			if (definition == null) {
				System.out.println("host: unknown item " + a[2]);
				break;
			}
			World.items.put(Long.valueOf(a[1]), new WorldItem(Long.valueOf(a[1]), definition, position(a, 3)));
			break;
		case "pickup":
			WorldItem item = World.getItem(Long.valueOf(a[2]));
			PlayerPickupItemEvent pickup = new PlayerPickupItemEvent(player, item);
			fire(pickup);
			if (!pickup.isCancelled()) {
				World.items.remove(item.getGlobalID());
				player.getInventory().addItem(item.getDefinition().name, 1);
			}
			break;
		case "log":
			try (Writer log = new FileWriter("server.log", true)) {
				log.write("[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "] " + line.split(" ", 2)[1] + "\n");
			}
			break;
		case "give":
			player.getInventory().addItem(a[2], Integer.parseInt(a[3]));
			break;
		case "recipe":
			Map<String, Integer> ingredients = new LinkedHashMap<String, Integer>();
			for (String ingredient : a[2].split(",")) {
				ingredients.put(ingredient.split(":")[0], Integer.valueOf(ingredient.split(":")[1]));
			}
			recipes.put(a[1], new Crafting.Recipe(a[1], ingredients, a[1], 1));
			break;
		case "craft":
			Crafting.Recipe recipe = recipes.get(a[2]);
			PlayerCraftItemEvent craft = new PlayerCraftItemEvent(player, recipe, Integer.parseInt(a[3]));
			fire(craft);
			if (!craft.isCancelled()) {
				craftAtOnce(player.getInventory(), recipe, craft.getAmount());
			}
			break;
		case "hit":
			fire(new PlayerHitPlantEvent(player, Integer.parseInt(a[2]), Integer.parseInt(a[3])));
			break;
		case "":
			break;
		default:
			System.out.println("host: unknown command " + a[0]);
		}
	}

	private static Vector3f position(String[] a, int from) {
		return new Vector3f(Float.parseFloat(a[from]), Float.parseFloat(a[from + 1]), Float.parseFloat(a[from + 2]));
	}

	/** Hands the event to each listener method whose parameter takes it. */
	private static void fire(Object event) throws Exception {
		for (Listener listener : plugin.listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventMethod.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	/** The game's own crafting, for a craft that no plugin cancelled. */
	private static void craftAtOnce(Inventory inventory, Crafting.Recipe recipe, int amount) {
		for (int i = 0; i < amount; i++) {
			for (Map.Entry<String, Integer> ingredient : recipe.ingredients.entrySet()) {
				if (inventory.getItemCount(ingredient.getKey()) < ingredient.getValue()) {
					return;
				}
			}
			for (Map.Entry<String, Integer> ingredient : recipe.ingredients.entrySet()) {
				inventory.removeItem(ingredient.getKey(), ingredient.getValue());
			}
			inventory.addItem(recipe.result, recipe.resultAmount);
		}
	}

	/** Prints each visible label's text and each bar's fill width (an element with no children). */
	private static void show(UIElement element, String indent) {
		if (!element.isVisible()) {
			return;
		}
		if (element instanceof UILabel) {
			System.out.println(indent + "label " + ((UILabel) element).getText());
		} else if (element.getChildren().isEmpty()) {
			System.out.println(indent + "bar " + Math.round(element.getWidth()) + "%");
		}
		for (UIElement child : element.getChildren()) {
			show(child, indent + "  ");
		}
	}
}
