/*
 * Feeds LogfileParser.parse one line of each kind it knows and checks the parsed fields, then
 * checks that other lines give null.
 */
package briteria.hacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.Test;

public class LogfileParserTest {

	@Test
	public void knownLinesBecomeEventsOthersAreSkipped() {
		LogfileParser.LogFileParserPlaceEvent place = (LogfileParser.LogFileParserPlaceEvent) LogfileParser.parse("[2026-12-12 10:00:00] place ironore into 7");
		assertEquals("ironore", place.placedName);
		// The expected time is built in the system zone, as the parser does, so the test holds in
		// any time zone.
		assertEquals(LocalDateTime.of(2026, 12, 12, 10, 0).atZone(ZoneId.systemDefault()).toEpochSecond(), place.timeStamp);
		assertEquals(Long.valueOf(7), place.placedToMetaObjectID);
		LogfileParser.LogFileParserItemRemovedEvent removed = (LogfileParser.LogFileParserItemRemovedEvent) LogfileParser.parse("[2026-12-12 10:00:00] remove 43 ironore from 7");
		assertEquals(Long.valueOf(43), removed.itemID);
		assertEquals("ironore", removed.itemName);
		assertEquals(Long.valueOf(7), removed.removedFromMetaObjectID);
		LogfileParser.LogFileParserTransformEvent transform = (LogfileParser.LogFileParserTransformEvent) LogfileParser.parse("[2026-12-12 10:00:00] transform ironore to ironingot");
		assertEquals("ironore", transform.originalName);
		assertEquals("ironingot", transform.transformedName);
		LogfileParser.LogFileParserFiretouchEvent firetouch = (LogfileParser.LogFileParserFiretouchEvent) LogfileParser.parse("[2026-12-12 10:00:00] firetouch 42 ironingot");
		assertEquals(Long.valueOf(42), firetouch.itemID);
		assertEquals("ironingot", firetouch.itemName);
		// A valid timestamp followed by text of no known kind.
		assertNull(LogfileParser.parse("[2026-12-12 10:00:00] player alice connected"));
		// Without the bracketed time, the line pattern fails before the text is looked at.
		assertNull(LogfileParser.parse("place ironore into 7"));
	}
}
