/*
 * Loads settings.yml in onEnable, builds the smelting and default crafting skills, and registers
 * both skills and itself as event listeners. It also starts a one-second timer that feeds new
 * server log lines to the smelting skill. Each player's XP lives in one player attribute per
 * SkillEnum constant, read from players/NAME.yml on connect and written back on disconnect or
 * whenever persistPlayerData is called. Connect also gives the player a SkillUI, which /skills
 * toggles; disconnect aborts a running craft before saving, and plant hits drive a logging bar
 * made on the first hit.
 */
package briteria;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import net.risingworld.api.Plugin;
import net.risingworld.api.Timer;
import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.player.PlayerCommandEvent;
import net.risingworld.api.events.player.PlayerConnectEvent;
import net.risingworld.api.events.player.PlayerDisconnectEvent;
import net.risingworld.api.events.player.world.PlayerHitPlantEvent;
import net.risingworld.api.objects.Player;

import org.yaml.snakeyaml.Yaml;

import briteria.gui.CraftingProgress;
import briteria.gui.LoggingProgressUI;
import briteria.gui.SkillUI;
import briteria.hacks.LogfileParser;
import briteria.skills.DefaultCraftingSkill;
import briteria.skills.Smelting;

/**
 * The plugin's start: reads settings.yml, creates the skills, keeps each player's XP (one player
 * attribute per skill, saved in players/NAME.yml) and the player's skills panel, crafting bar
 * and logging bar.
 */
public class SkillManager extends Plugin implements Listener {

	/**
	 * Constant names double as attribute keys and as keys in the player files, so renaming one
	 * leaves saved XP under the old key unread and that skill starting at 0.
	 */
	public enum SkillEnum { RISING_SKILLS_SMELTING, RISING_SKILLS_CRAFTING_DEFAULT }

	private HashMap<SkillEnum, Object> skills = new HashMap<SkillEnum, Object>();

	@Override
	public void onEnable() {
		Map<String, Object> settings;
		String ymlpath = getPath() + "/settings.yml";
		try (InputStream in = Files.newInputStream(Paths.get(ymlpath))) {
			settings = new Yaml().load(in);
		} catch (Exception e) {
			System.out.println(getName() + ": \"" + ymlpath + "\" isn't a valid yaml file => plugin not started");
			// Returning here leaves no skill, timer or listener registered, so no event reaches
			// the plugin.
			return;
		}
		Smelting smelting = new Smelting(this, (Boolean) settings.get("immediateSave"));
		skills.put(SkillEnum.RISING_SKILLS_SMELTING, smelting);
		registerEventListener(smelting);
		// Polls the log once a second with no extra delay and repeats until killed (-1); the
		// parser starts at the log's current end, so lines written before this point are never
		// read.
		new Timer(1.0f, 0.0f, -1, new LogfileParser((String) settings.get("logFile"), smelting)).start();
		DefaultCraftingSkill crafting = new DefaultCraftingSkill(this);
		skills.put(SkillEnum.RISING_SKILLS_CRAFTING_DEFAULT, crafting);
		registerEventListener(crafting);
		registerEventListener(this);
	}

	@Override
	public void onDisable() {
	}

	public Object getSkill(SkillEnum skill) {
		return skills.get(skill);
	}

	/**
	 * The format string for key from the messages bundle in the player's language; English when
	 * there is no bundle for it.
	 */
	public String geti18nFormat(String key, Player player) {
		// With a plain control, a language that has no bundle would first fall back to the JVM's
		// default locale before the base bundle; the no-fallback control sends such a player
		// straight to the base messages.
		ResourceBundle.Control control = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);
		// getString throws MissingResourceException for a key that no bundle in the chain holds.
		return ResourceBundle.getBundle("briteria.messages", new Locale(player.getLanguage()), control).getString(key);
	}

	private Path playerFile(Player player) {
		return Paths.get(getPath(), "players", player.getName() + ".yml");
	}

	public void persistPlayerData(Player player) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (SkillEnum skill : SkillEnum.values()) {
			// Values are written as the attributes hold them; onPlayerConnect sets every skill's
			// attribute, so each key is present for a player who has connected.
			data.put(skill.name(), player.getAttribute(skill.name()));
		}
		Path file = playerFile(player);
		try {
			// Creates the players folder on the first save, since Files.write does not create
			// missing parent folders.
			Files.createDirectories(file.getParent());
			Files.write(file, new Yaml().dump(data).getBytes());
		} catch (Exception e) {
			// A failed write is only printed; the attributes still hold the XP, so a later call
			// can save it.
			e.printStackTrace();
		}
	}

	@EventMethod
	public void onPlayerConnect(PlayerConnectEvent event) {
		Player player = event.getPlayer();
		// Stays empty when the file is missing, so every skill falls to 0 below.
		Map<String, Object> data = new HashMap<String, Object>();
		try (InputStream in = Files.newInputStream(playerFile(player))) {
			data = new Yaml().load(in);
		} catch (NoSuchFileException e) {
			// a new player starts with no XP
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (SkillEnum skill : SkillEnum.values()) {
			// A skill absent from the file starts at 0: a file holding only
			// RISING_SKILLS_SMELTING: 150 gives smelting 150 and crafting 0.
			player.setAttribute(skill.name(), data.getOrDefault(skill.name(), 0));
		}
		// A new panel on every connect; onPlayerCommand casts this attribute without a null check.
		player.setAttribute("SkillUI", new SkillUI(player, this));
	}

	@EventMethod
	public void onPlayerDisconnect(PlayerDisconnectEvent event) {
		Player player = event.getPlayer();
		// Set by DefaultCraftingSkill on the player's first craft, so null for a player who has
		// not crafted since connecting.
		CraftingProgress progress = (CraftingProgress) player.getAttribute("CraftingProgress");
		if (progress != null && progress.isActive()) {
			// Aborted before the save so the craft stops with the player; PluginTest checks that
			// no message reaches the player after leaving.
			progress.abortCrafting();
		}
		persistPlayerData(player);
	}

	@EventMethod
	public void onPlayerCommand(PlayerCommandEvent event) {
		// Matches only the exact text "/skills"; anything after it, as in "/skills x", does not
		// match.
		if (event.getCommand().equals("/skills")) {
			((SkillUI) event.getPlayer().getAttribute("SkillUI")).toggle();
		}
	}

	@EventMethod
	public void onPlayerHitPlant(PlayerHitPlantEvent event) {
		Player player = event.getPlayer();
		LoggingProgressUI progress = (LoggingProgressUI) player.getAttribute("LoggingProgressUI");
		// Made on the first hit and kept as an attribute, so later hits reuse the one bar.
		if (progress == null) {
			progress = new LoggingProgressUI(player);
			player.addUIElement(progress);
			player.setAttribute("LoggingProgressUI", progress);
		}
		// The bar gets each hit's damage and the plant's health; two hits of 30 on a plant of 120
		// show it half full in PluginTest.
		progress.show(event.getDamage(), event.getPlantHealth());
	}
}
