package briteria.hacks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import briteria.skills.Smelting;

/**
 * The plugin API tells nothing of furnaces, so this follows the server's log, from its end when
 * created, and hands each line it knows to the smelting skill as one of the events below. It is
 * run by a repeating timer. Lines look like "[2026-12-12 10:00:00] place ironore into 7", in local
 * time.
 */
public class LogfileParser implements Runnable {

	/**
	 * Lines without a leading bracketed timestamp in the TIME format are skipped.
	 */
	private static final Pattern LINE = Pattern.compile("\\[(\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d)\\] (.*)");
	private static final Pattern PLACE = Pattern.compile("place (\\S+) into (\\d+)");
	private static final Pattern REMOVE = Pattern.compile("remove (\\d+) (\\S+) from (\\d+)");
	private static final Pattern TRANSFORM = Pattern.compile("transform (\\S+) to (\\S+)");
	private static final Pattern FIRETOUCH = Pattern.compile("firetouch (\\d+) (\\S+)");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private String logFile;
	private Smelting smelting;
	/**
	 * Byte offset of the next unread line.
	 */
	private long position;

	public LogfileParser(String logFile, Smelting smelting) {
		this.logFile = logFile;
		this.smelting = smelting;
		// A missing log has length 0, so reading then starts from its beginning once it appears;
		// an existing log's earlier lines are never replayed.
		this.position = new File(logFile).length();
	}

	// ore placed into a meta object (a furnace, maybe)
	public static class LogFileParserPlaceEvent {
		public String placedName;
		public long timeStamp;
		public Long placedToMetaObjectID;
	}

	// an item taken out of a meta object
	public static class LogFileParserItemRemovedEvent {
		public Long itemID;
		public String itemName;
		public Long removedFromMetaObjectID;
	}

	// an item turned into another, as ore into an ingot
	public static class LogFileParserTransformEvent {
		public String originalName;
		public String transformedName;
	}

	// an item lying in the world touches fire
	public static class LogFileParserFiretouchEvent {
		public Long itemID;
		public String itemName;
	}

	@Override
	public void run() {
		// The file is reopened on each run.
		try (RandomAccessFile file = new RandomAccessFile(logFile, "r")) {
			file.seek(position);
			String line;
			while ((line = file.readLine()) != null) {
				// The position moves past a line before it is handled, so a line whose handling
				// throws is not read again.
				position = file.getFilePointer();
				Object event = parse(line);
				if (event != null) {
					smelting.processSkillEvent(event);
				}
			}
		} catch (FileNotFoundException e) {
			// the server has not written its log yet
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// the event a log line tells of, or null for a line of another kind
	public static Object parse(String line) {
		Matcher matcher = LINE.matcher(line);
		if (!matcher.matches()) {
			return null;
		}
		String text = matcher.group(2);
		Matcher m;
		// matches() needs the whole text to fit, so "place ironore into 7 now" gives null.
		if ((m = PLACE.matcher(text)).matches()) {
			LogFileParserPlaceEvent event = new LogFileParserPlaceEvent();
			event.placedName = m.group(1);
			// Only the place event carries a time: epoch seconds in the system's time zone.
			event.timeStamp = LocalDateTime.parse(matcher.group(1), TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
			event.placedToMetaObjectID = Long.valueOf(m.group(2));
			return event;
		}
		if ((m = REMOVE.matcher(text)).matches()) {
			LogFileParserItemRemovedEvent event = new LogFileParserItemRemovedEvent();
			event.itemID = Long.valueOf(m.group(1));
			event.itemName = m.group(2);
			event.removedFromMetaObjectID = Long.valueOf(m.group(3));
			return event;
		}
		if ((m = TRANSFORM.matcher(text)).matches()) {
			LogFileParserTransformEvent event = new LogFileParserTransformEvent();
			event.originalName = m.group(1);
			event.transformedName = m.group(2);
			return event;
		}
		if ((m = FIRETOUCH.matcher(text)).matches()) {
			LogFileParserFiretouchEvent event = new LogFileParserFiretouchEvent();
			event.itemID = Long.valueOf(m.group(1));
			event.itemName = m.group(2);
			return event;
		}
		return null;
	}
}
