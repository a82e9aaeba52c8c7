/*
 * Checks SkillLevelHelper's level arithmetic with the fallback base of 50 XP.
 */
package briteria;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import briteria.SkillManager.SkillEnum;

/** Runs in a JVM of its own, where no skill has set a base XP amount. */
public class SkillLevelHelperTest {

	private static final SkillEnum SMELTING = SkillEnum.RISING_SKILLS_SMELTING;

	@Test
	public void levelsFallBackTo50XPAndDoubleEachLevel() {
		assertEquals(50, SkillLevelHelper.getBaseXPAmount(SMELTING));
		assertEquals(0, SkillLevelHelper.getSkillLevel(SMELTING, 49));
		assertEquals(1, SkillLevelHelper.getSkillLevel(SMELTING, 50));
		// Level 1 starts at 50 XP and level 2 at 50 + 100 = 150.
		assertEquals(2, SkillLevelHelper.getSkillLevel(SMELTING, 150));
		assertEquals(200, SkillLevelHelper.getXPForLevel(SMELTING, 2));
	}

	@Test
	public void xpInLevelStartsAtZeroOnAThreshold() {
		assertEquals(49, SkillLevelHelper.getXPInLevel(SMELTING, 49));
		assertEquals(0, SkillLevelHelper.getXPInLevel(SMELTING, 150));
		// 170 is 20 past the level 2 threshold of 150.
		assertEquals(20, SkillLevelHelper.getXPInLevel(SMELTING, 170));
	}
}
