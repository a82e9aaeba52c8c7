package briteria.skills;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import net.risingworld.api.Server;
import net.risingworld.api.World;
import net.risingworld.api.definitions.Definitions;
import net.risingworld.api.definitions.Items;
import net.risingworld.api.definitions.Objects;
import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.player.PlayerPickupItemEvent;
import net.risingworld.api.events.player.world.PlayerChangeObjectStatusEvent;
import net.risingworld.api.objects.MetaObject;
import net.risingworld.api.objects.Player;
import net.risingworld.api.objects.WorldItem;
import net.risingworld.api.objects.world.ObjectElement;
import net.risingworld.api.utils.Utils;
import net.risingworld.api.utils.Vector3f;

import org.yaml.snakeyaml.Yaml;

import briteria.SkillLevelHelper;
import briteria.SkillManager;
import briteria.hacks.LogfileParser;

// This skill is a bit more tricky since we got to track stuff that was put into furnaces for smelting.
// So this skill is a simple log state machine: ore placed into a known furnace is remembered together with
// the nearest player, transform and fire touch events are matched against it and the experience is given
// when the smelted item is picked up.
public class Smelting implements Listener {

	/**
	 * Loaded from smelting.yml in the constructor; if loading fails, config stays null and
	 * processSkillEvent ignores every event.
	 */
	private String skillName;
	private boolean immediateSave;
	private SkillManager skillManager;
	private Map<String, Object> config;
	private int baseLearningAmount;
	SkillManager.SkillEnum skill;
	private int maxTrackedItems;
	private int minNotificationDistance;
	private int perLevelDistanceIncrease;
	private int detailedNotificationLevel;
	
	/**
	 * Ore placed into a known furnace, kept in insertion order and capped at maxTrackedItems; the
	 * oldest timestamp is dropped first when full.
	 */
	private LinkedList<Smelting.ItemInFurnace> itemsInFurnace;
	/**
	 * Keyed by the item's global ID; only ore pickups are stored, and entries older than 10
	 * seconds are purged on the next pickup.
	 */
	private HashMap<Long, Smelting.PickupItemAction> itemsPickedUp;
	/**
	 * Keyed by the epoch second of the event, so two transforms within the same second overwrite
	 * each other.
	 */
	private HashMap<Long, Smelting.TransformAction> itemsTransformed;
	private HashMap<Long, Vector3f> knownFurnaceLocations;
	/**
	 * Keyed by the ingot's item ID; an entry waits here until that item is picked up, which is
	 * when experience is granted.
	 */
	private HashMap<Long, Smelting.completedCraft> finishedCrafts;

	
	public Smelting(SkillManager manager, boolean saveimmediatelly) {
		immediateSave = saveimmediatelly;
		skillManager = manager;
		skillName = "Smelting";
		skill = SkillManager.SkillEnum.RISING_SKILLS_SMELTING;
		String ymlpath = manager.getPath() + "/smelting.yml";
		try {
			Yaml yaml = new Yaml();
			String yamlraw = new String(Files.readAllBytes(Paths.get(ymlpath)));
			this.config = yaml.load(yamlraw);
			// Each key is cast straight to Integer, so a missing key or a non-integer value ends
			// in the catch below and the skill is disabled.
			this.baseLearningAmount = (Integer) this.config.get("baseLearnAmount");
			this.minNotificationDistance = (Integer) this.config.get("minNotificationDistance");
			this.perLevelDistanceIncrease = (Integer) this.config.get("perLevelDistanceIncrease");
			this.detailedNotificationLevel  = (Integer) this.config.get("detailedNotificationLevel");
			SkillLevelHelper.setBaseXPAmount(skill, (Integer) this.config.get("baseXPAmount"));
		} catch (Exception e) {
			this.config = null;
			e.printStackTrace();
			System.out.println(e.getMessage());
			System.out.println(manager.getName() + " " + this.skillName + ": \""+ymlpath+"\" isn't a valid yaml file => no " + this.skillName + " skill available");
		    return;
		}

		// Collections are only created after the config loads, so they stay null whenever config
		// is null.
		this.maxTrackedItems = 200;
		this.itemsInFurnace = new LinkedList<Smelting.ItemInFurnace>();
		this.itemsPickedUp = new HashMap<Long, Smelting.PickupItemAction>();
		this.itemsTransformed = new HashMap<Long, Smelting.TransformAction>();
		this.knownFurnaceLocations = new HashMap<Long, Vector3f>();
		this.finishedCrafts = new HashMap<Long, completedCraft>();

	}
	
	public String getName() {return this.skillName;}

	/* 
	 * Some helper inline objects to traverse through the array list
	 */
	
	private class ItemInFurnace {
		public long timeStamp;
		public String playerName;
		public String placedItem;
		public Long metaObjectID;
	}

	
	private class PickupItemAction {
		public long timeStamp;
		public String playerName;
		public Items.ItemDefinition itemDef;
	}
	
	private class TransformAction {
		public long timeStamp;
		public String originName;
		public String transformedName;
	}

	private class completedCraft {
		public long timeStamp;
		public String originName;
		public String transformedName;
		public Long furnaceID;
		public String playerName;
		public Long itemID;
	}
	


	/*****************************************
	 * Helper functions part1:  Detect Furnaces, put stuff in and reduce oldest when removed
	*****************************************/

	//process that we see an object getting placed
	// what we need is the furnace on which we have put the item in and of course.. the item
	private void processItemPlaced(LogfileParser.LogFileParserPlaceEvent event, long tsNow) {
		
		Smelting.ItemInFurnace toadd = new Smelting.ItemInFurnace();
		toadd.placedItem = event.placedName;
		toadd.timeStamp = event.timeStamp;
		toadd.metaObjectID = event.placedToMetaObjectID;
		
		// we track in furnaces only stuff that we can make in furnaces. This is only ore
		Items.ItemDefinition itemDef = Definitions.getItemDefinition(event.placedName);
		// Only ore is tracked because furnace matching later starts from an ore to ingot
		// transform.
		if (itemDef.type != Items.Type.Ore) { return ; }
		
		// is the placedToMetaObjectID a furnace?
		MetaObject furnace = World.getMetaObject(event.placedToMetaObjectID);
		if (furnace == null) { return; }
		ObjectElement furnace_obj = furnace.getRelatedObject(); 
		if (furnace_obj.getDefinition().type != Objects.Type.Furnace) { return; }
		
		// we know for sure now where that metaobjectid is located
		this.knownFurnaceLocations.put(event.placedToMetaObjectID, furnace.getWorldPosition());
		
		// the player who was very near to the object when you place it in furnace is good for the points?
		Player player = Server.findNearestPlayer(furnace.getWorldPosition());
		if (player == null) { return; }
		// Credit goes to whoever is nearest the furnace, not necessarily whoever placed the ore.
		toadd.playerName = player.getName();

		// When the list holds 200 entries, the oldest one is evicted before appending, so the size
		// never exceeds maxTrackedItems.
		if (this.itemsInFurnace.size() >= this.maxTrackedItems) {
			this.removeOldestElementFromItemsInFurnace(tsNow, null);
		}
		this.itemsInFurnace.addLast(toadd);
	}

	//take the oldest item out of the list that matches toremove (or any item if toremove is null)
	private boolean removeOldestElementFromItemsInFurnace(long tsNow, Smelting.ItemInFurnace toremove) {
		// Starting at tsNow means only entries strictly older than now can be picked; an entry
		// stamped at tsNow or later is never removed.
		long oldest_element = tsNow;
		int oldest_element_index = -1;
		int index = 0;
		for (Smelting.ItemInFurnace entry : this.itemsInFurnace) {
			// With a template, all three fields must match: item name, player name and furnace ID.
			if (toremove == null || (entry.placedItem.equals(toremove.placedItem) && entry.playerName.equals(toremove.playerName) && entry.metaObjectID.equals(toremove.metaObjectID) )) { 
				if (entry.timeStamp < oldest_element) {
					oldest_element = entry.timeStamp;
					oldest_element_index = index;				
				}
			}
			index++;
		}
		if (oldest_element_index >= 0) {
			this.itemsInFurnace.remove(oldest_element_index);
			return true;
		}
		return false;
	}

	// find me all the furnaces that I know about (put item in one) but which i know how far away they are
	private ArrayList<Long> getFurnaceInRange(Vector3f pos, float distance) {
		ArrayList<Long> retval = new ArrayList<Long>();
		for (Long key: this.knownFurnaceLocations.keySet()) {
			Vector3f furnacepos = this.knownFurnaceLocations.get(key);
			float distance_calculated = Utils.MathUtils.distance(pos.x, pos.y, pos.z, 
					furnacepos.x, furnacepos.y, furnacepos.z);
			// Strict less-than, so a furnace exactly at the given distance is excluded.
			if (distance_calculated < distance) {
				retval.add(key);
			}
		}
		return retval;
	}

	// I know this furnace, so please tell me which items I have put into that furnace?
	private ArrayList<Smelting.ItemInFurnace> getItemsInFurnace(Long FurnaceID) {
		ArrayList<Smelting.ItemInFurnace>  retval = new ArrayList<Smelting.ItemInFurnace>();
		for (Smelting.ItemInFurnace element: this.itemsInFurnace) {
			if (element.metaObjectID.equals(FurnaceID)) {
				retval.add(element);
			}
		}
		return retval;
	}

	private void processItemRemoved(LogfileParser.LogFileParserItemRemovedEvent event, long tsNow) {
		// first check if you we got a "removeto" event for this player?
		// also I don't really need somebody who was removing item. 
		MetaObject furnace = World.getMetaObject(event.removedFromMetaObjectID);
		if (furnace == null) { return; }
		ObjectElement furnace_obj = furnace.getRelatedObject(); 
		if (furnace_obj.getDefinition().type != Objects.Type.Furnace) { 
			return; 
		}
		Player player = null;
		// then yes there is something that happened with a furance and the player is a
		// sure candidate
		if (this.itemsPickedUp.containsKey(event.itemID)) {
			player = Server.getPlayerByName(this.itemsPickedUp.get(event.itemID).playerName);
			Player playerclose = Server.findNearestPlayer(furnace.getWorldPosition());
			// A mismatch is only logged; processing continues with the picking player.
			if (player != null && playerclose != null && !playerclose.getName().equals(player.getName())) {
		        System.out.println(skillManager.getName() + " " + this.skillName + ": sorry but player picking up (" + player.getName() + ") and players close (" + playerclose.getName() + ") to furnace aren't same can't process this");
			}
			Items.ItemDefinition itemDef = this.itemsPickedUp.get(event.itemID).itemDef;
			if (itemDef.type == Items.Type.Ingot) {
				
			}
			else if (itemDef.type == Items.Type.Ore) {
				//if you took a ore item out, remove one ore that was tracked in this furnace
				Smelting.ItemInFurnace toremove = new Smelting.ItemInFurnace();
				toremove.metaObjectID = event.removedFromMetaObjectID;
				toremove.playerName = this.itemsPickedUp.get(event.itemID).playerName;
				toremove.placedItem = event.itemName;
				// Taking ore back out cancels the oldest matching placement, so that ore can no
				// longer earn credit.
				this.removeOldestElementFromItemsInFurnace(tsNow, toremove);
			}
			
			this.itemsPickedUp.remove(event.itemID);
			return;
		
		}
	}

	
	/******************************************
	 * Helper stage2: add remove enries in hash maps for remembering potential craft
	 ****************************************/

	// manage the hashmap of items that has picked up
	private void processItemPickedUp(PlayerPickupItemEvent event, long tsNow) {
		// purge items that have been picked up more than 10 seconds ago (didn't know who picked up from furance)
		this.itemsPickedUp.values().removeIf(pickup -> pickup.timeStamp + 10 < tsNow);
		Smelting.PickupItemAction toadd = new Smelting.PickupItemAction();
		toadd.timeStamp = tsNow;
		toadd.playerName = event.getPlayer().getName();
		toadd.itemDef = event.getItem().getDefinition();
		
		// we track in furnaces only stuff that we can make in furnaces. This is only ore
		if (toadd.itemDef.type == Items.Type.Ore) {
			this.itemsPickedUp.put(event.getItem().getGlobalID(), toadd);
		}
		Long itemID = event.getItem().getGlobalID();
		
		// This check runs for every item type, because finished crafts are keyed by the ingot's
		// ID.
		if (this.finishedCrafts.containsKey(itemID)) {
			// get rid of that finished craft entry from the log now
			this.processCraftingComplete(event, this.finishedCrafts.get(itemID), tsNow);
			// remove from finished craft map
			this.finishedCrafts.remove(itemID);
			// cancel the event
			event.setCancelled(true);
		}
	}	
	
	private void processCraftingComplete(	PlayerPickupItemEvent event, completedCraft craftresult , Long ts){
		Player player = event.getPlayer();
		Smelting.ItemInFurnace toremove = new Smelting.ItemInFurnace();
		toremove.placedItem = craftresult.originName;
		toremove.playerName = player.getName();
		toremove.metaObjectID = craftresult.furnaceID;
		
		// Experience is only given if a matching ore placement is still tracked for the picking
		// player, and that placement is consumed.
		if (this.removeOldestElementFromItemsInFurnace(ts, toremove)) {
	        System.out.println(skillManager.getName() + " " + this.skillName + ": player: " + craftresult.playerName + " finished smelting " + craftresult.transformedName);
			// So we now get the experience given for the crafting complete. 
		    int currentSkillExperience = (Integer) player.getAttribute(skill.name());
		    int levelbefore = SkillLevelHelper.getSkillLevel(skill,currentSkillExperience);
		    int experiencegain = calculateExperience(this.baseLearningAmount, levelbefore, 0);
		    currentSkillExperience += experiencegain;
		    player.setAttribute(skill.name(), currentSkillExperience);
		    int levelafter = SkillLevelHelper.getSkillLevel(skill ,currentSkillExperience);
		    if (levelbefore < levelafter) {
		    	String i18nformat = skillManager.geti18nFormat("LEVEL_UP_MESSAGE", player);
		    	String i18nSkillname = skillManager.geti18nFormat(this.skill.name() + "_TITLE", player);
		    	player.sendTextMessage(String.format(i18nformat,  i18nSkillname, levelafter));
		    }
		    if (player != null && this.immediateSave) {
			    skillManager.persistPlayerData(player);
		    }
		}
		else {
			System.out.println(skillManager.getName() + " " + this.skillName + ": strange we did already find this item so why can't we remove it");
		}
	}

	// keep track of any item transform would be transforms
	private void processItemTransform(LogfileParser.LogFileParserTransformEvent event, Long tsNow) {
		// purge transforms that happened more than 10 seconds ago
		this.itemsTransformed.values().removeIf(transform -> transform.timeStamp + 10 < tsNow);
		Smelting.TransformAction toadd = new Smelting.TransformAction();
		toadd.timeStamp = tsNow;
		toadd.originName = event.originalName;
		toadd.transformedName = event.transformedName;
		this.itemsTransformed.put(tsNow, toadd);
	}
	
	// what is the oldest transform with this name? remove it return it? 
	private Smelting.TransformAction removeItemTransformEvent(String name) {
		// Zero is used as the "none found" marker; this is safe because the keys are epoch
		// seconds.
		Long oldestKey = 0L;
		for (Long key : this.itemsTransformed.keySet()) {
			if (this.itemsTransformed.get(key).transformedName.equals(name)) {
				if (oldestKey == 0L) { oldestKey = key; }
				else {
					if (key < oldestKey) { oldestKey = key; }
				}
			}
		}
		if (oldestKey != 0L) {
			Smelting.TransformAction retval = this.itemsTransformed.get(oldestKey);
			this.itemsTransformed.remove(oldestKey);
			return retval;
		} else {
			return null;
		}
	}

	/******************************************
	 * Helper stage 3: Notifying the player of success in smelting.. 
	 ****************************************/

	
	private void notifyPlayer(Smelting.completedCraft craftresult) {
		Player player = Server.getPlayerByName(craftresult.playerName);
		if (player == null) { 
			// player isnt online
			return;
		}

		MetaObject furnace = World.getMetaObject(craftresult.furnaceID);
		if (furnace == null) { return; }
		//check if the player is close enough to furnace
		Vector3f ppos = player.getPosition();
		Vector3f fpos = furnace.getWorldPosition();
		float distance = Utils.MathUtils.distance(ppos.x, ppos.y, ppos.z, 
				fpos.x, fpos.y, fpos.z);
		int currentSkillExperience = (Integer) player.getAttribute(skill.name());
	    int level = SkillLevelHelper.getSkillLevel(skill, currentSkillExperience);
	    // The notification range grows with level; for example, min 5 plus level 3 times 2 gives
	    // 11.
	    if (distance > this.minNotificationDistance + (level * this.perLevelDistanceIncrease)) {
	    	return;
	    }
	    
	    // ok send notification.. the more experienced you are the more you get notified
	    if (level > this.detailedNotificationLevel * 2) { // notify with items that were completed
	    	String i18nformat = skillManager.geti18nFormat("SMELTING_COMPLETED_NAMED", player);
	    	player.sendTextMessage(String.format(i18nformat, craftresult.originName, craftresult.transformedName));
	    }
	    else if (level > this.detailedNotificationLevel) {
	    	String i18nformat = skillManager.geti18nFormat("SMELTING_COMPLETED", player);
	    	player.sendTextMessage(String.format(i18nformat));
	    }
	}
	
	/******************************************
	 * Helper stage 4: Core event catching and xp gain processing
	 ****************************************/

	
	
	private void processItemTouchesFireEvent(LogfileParser.LogFileParserFiretouchEvent event, Long ts) {
		// The transform is consumed even if no furnace or owner is found later.
		Smelting.TransformAction action = this.removeItemTransformEvent(event.itemName);
		
		// sure? could this also be another item or something else?
		if (action != null) {
			WorldItem item = World.getItem(event.itemID);
			if (item == null) {
			        System.out.println(skillManager.getName() + " " + this.skillName + ": sorry but we didn't find this item in the world id: " + event.itemID);
			        return;
			}

			Items.ItemDefinition itemDef = item.getDefinition();
			System.out.println(skillManager.getName() + " " + this.skillName + ": ItemID: " + event.itemID + " is of type: " + itemDef.type.toString());
			if (itemDef.type == Items.Type.Ingot) {
				// ok it's really a ingot that has been transformed to something and so now we search for a furance that is nearby
				ArrayList<Long> furnaces_nearby = this.getFurnaceInRange(item.getPosition(), 2); 
				if (furnaces_nearby.size() == 1) {
					Long furnaceID = furnaces_nearby.get(0);
					ArrayList<Smelting.ItemInFurnace> items = this.getItemsInFurnace(furnaceID);
			        System.out.println(skillManager.getName() + " " + this.skillName + ": we do know about " + items.size() + " items in furnace");
					String playername = null;
					for (Smelting.ItemInFurnace inFurnaceItem : items) {
						// The first tracked ore with a matching name decides the player; it is not
						// removed here, only when the ingot is picked up.
						if (inFurnaceItem.placedItem.equals(action.originName)) {
							playername = inFurnaceItem.playerName;
							break;
						}
						
					}
					if (playername != null) {
						Smelting.completedCraft finished = new Smelting.completedCraft();
						finished.timeStamp = ts;
						finished.originName = action.originName;
						finished.transformedName = event.itemName;
						finished.furnaceID = furnaceID;
						finished.playerName = playername;
						finished.itemID = event.itemID;
						this.notifyPlayer(finished);
						this.finishedCrafts.put(finished.itemID, finished);
					}
				} else {
					// we know nothing or more than 1 possible furnace really sucks but we can't figure it out
					return;
				}
			}
			else if (itemDef.type == Items.Type.Ore) {
				// if it is from ore than ignore this one ... it's from items that have been there before
				return;
			}
		}
		
		// no match or not nearby a furnace?
	}
	
	/* this function is called from both the logfile processor or the onevent processor. 
	 * 
	 */
	public void processSkillEvent(Object event) {
		// Without a config the skill is inactive and the tracking collections were never created.
		if (this.config == null) return;

		// All timestamps are epoch seconds, which is the unit behind the 10 second windows above.
		long ts = Instant.now().getEpochSecond();
  
		// this one gets called when somebody puts a ore in furance
		if (event instanceof LogfileParser.LogFileParserPlaceEvent) {
			this.processItemPlaced((LogfileParser.LogFileParserPlaceEvent) event, ts);
		}
		// this one gets called especially that a item was removed from a furance
		if (event instanceof LogfileParser.LogFileParserItemRemovedEvent) {
			this.processItemRemoved((LogfileParser.LogFileParserItemRemovedEvent) event, ts);
		}
		// this one gets called when somebody picked up a item somewhere..
		if (event instanceof PlayerPickupItemEvent) {
			this.processItemPickedUp((PlayerPickupItemEvent) event, ts);
		}
		if (event instanceof LogfileParser.LogFileParserTransformEvent) {
			this.processItemTransform((LogfileParser.LogFileParserTransformEvent) event, ts);
		}
		if (event instanceof LogfileParser.LogFileParserFiretouchEvent) {
			this.processItemTouchesFireEvent((LogfileParser.LogFileParserFiretouchEvent) event, ts);
		}
	}
	
	/**
	 * Level and tier are ignored, so every completed smelt gives the same baseLearnAmount.
	 */
	private int calculateExperience(int baseXP, int skilllevel, int resourcetier) {
		// the experience is always the base amount, level and resource tier are not used yet
		return baseXP;
	}
	
	@EventMethod
	public void onPlayerPickupItemEvent(PlayerPickupItemEvent event) {		
		this.processSkillEvent(event);
    }

	@EventMethod
	public void onPlayerChangeObjectStatusEvent(PlayerChangeObjectStatusEvent event) {
		// No branch in processSkillEvent handles this event type, so it currently has no effect.
		this.processSkillEvent(event);
	}
}
