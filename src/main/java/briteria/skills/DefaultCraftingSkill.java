/*
 * Takes over crafting for each recipe named in crafting.yml. onPlayerCraftItem cancels the game's
 * craft, takes one craft's ingredients from the inventory, and hands the recipe, its crafting time
 * and the requested amount to the player's CraftingProgress bar. Other recipes pass to the game
 * untouched, and craftingFinished adds the recipe's result.
 */
package briteria.skills;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import net.risingworld.api.definitions.Crafting;
import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.player.PlayerCraftItemEvent;
import net.risingworld.api.objects.Inventory;
import net.risingworld.api.objects.Player;

import org.yaml.snakeyaml.Yaml;

import briteria.CraftingSpec;
import briteria.SkillManager;
import briteria.gui.CraftingProgress;

/**
 * Crafts the recipes named in crafting.yml (recipe name: crafting time in seconds) behind the
 * player's progress bar instead of the game's own crafting.
 */
public class DefaultCraftingSkill implements CraftingSkill, Listener {

	private SkillManager skillManager;
	private HashMap<String, CraftingSpec> craftingSpecs;

	public DefaultCraftingSkill(SkillManager manager) {
		skillManager = manager;
		craftingSpecs = new HashMap<String, CraftingSpec>();
		String ymlpath = manager.getPath() + "/crafting.yml";
		try (InputStream in = Files.newInputStream(Paths.get(ymlpath))) {
			Map<String, Object> config = new Yaml().load(in);
			// The map fills as entries are read, so when a value is not a number the entries
			// before it stay and the rest are dropped, with the message below; an empty or missing
			// file leaves the map empty.
			for (Map.Entry<String, Object> entry : config.entrySet()) {
				CraftingSpec spec = new CraftingSpec();
				spec.name = entry.getKey();
				// Any number is taken as seconds, so "torch: 3" gives 3.0.
				spec.craftingTime = ((Number) entry.getValue()).doubleValue();
				craftingSpecs.put(spec.name, spec);
			}
		} catch (Exception e) {
			System.out.println(manager.getName() + " crafting: \"" + ymlpath + "\" isn't a valid yaml file => no crafting skill available");
		}
	}

	// takes one craft's ingredients out of the inventory, or nothing when one is short
	public boolean startCrafting(Player player, Crafting.Recipe recipe) {
		Inventory inventory = player.getInventory();
		// All ingredients are checked before any is taken, so a short craft leaves the inventory
		// as it was: a torch needing stick:1,coal:1, made with one stick and no coal, returns
		// false and the stick stays.
		for (Map.Entry<String, Integer> ingredient : recipe.ingredients.entrySet()) {
			if (inventory.getItemCount(ingredient.getKey()) < ingredient.getValue()) {
				return false;
			}
		}
		for (Map.Entry<String, Integer> ingredient : recipe.ingredients.entrySet()) {
			inventory.removeItem(ingredient.getKey(), ingredient.getValue());
		}
		return true;
	}

	public void craftingFinished(Player player, Crafting.Recipe recipe, CraftingSpec craft) {
		player.getInventory().addItem(recipe.result, recipe.resultAmount);
	}

	/**
	 * An existing bar is reused as is, so the skill argument only reaches the bar built on the
	 * player's first craft.
	 */
	public void startCraftingUI(Player player, SkillManager skillManager, SkillManager.SkillEnum skill, Crafting.Recipe receipe, CraftingSpec craftingspec, int ticket) {
		CraftingProgress progress = (CraftingProgress) player.getAttribute("CraftingProgress");
		if (progress == null) {
			progress = new CraftingProgress(player, skillManager, skill);
			player.addUIElement(progress);
			player.setAttribute("CraftingProgress", progress);
		}
		progress.startCrafting(receipe, craftingspec, ticket);
	}

	@EventMethod
	public void onPlayerCraftItem(PlayerCraftItemEvent event) {
		// Keys in crafting.yml must equal the recipe name exactly.
		CraftingSpec spec = craftingSpecs.get(event.getRecipe().name);
		// recipes that crafting.yml lacks are left to the game
		if (spec == null) {
			return;
		}
		// Cancelled before the resource check, so the game never crafts a listed recipe, even when
		// the player is short.
		event.setCancelled(true);
		Player player = event.getPlayer();
		if (!startCrafting(player, event.getRecipe())) {
			String i18nformat = skillManager.geti18nFormat("NOT_ENOUGH_RESOURCES_TO_CRAFT", player);
			player.sendTextMessage(String.format(i18nformat, event.getRecipe().name));
			return;
		}
		// The requested amount goes to the bar as ticket; only one craft's ingredients were taken
		// above.
		startCraftingUI(player, skillManager, SkillManager.SkillEnum.RISING_SKILLS_CRAFTING_DEFAULT, event.getRecipe(), spec, event.getAmount());
	}
}
