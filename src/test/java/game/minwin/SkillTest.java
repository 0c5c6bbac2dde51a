/*
 * Plays the skill screens and skill effects through GamePlay's taps, holds and drags, then checks
 * the shared StaticValue.data and DAll fields the game changes. Each test writes save values with
 * GamePlay.saved before the game starts, so every run begins from a known save. The @After method
 * stops the game each test built.
 */
package game.minwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.data.DAll;
import game.data.DMain;
import game.data.DSkill;
import game.root.StaticValue;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import xa.main.opalyer.GamePlay;
import xa.main.rbrs.TempVar;

@RunWith(RobolectricTestRunner.class)
public class SkillTest {
	GamePlay game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void learningAndUpgradingSpendVar3() {
		// Level 3 and 10 of var3 are seeded. Learning the first skill leaves var3 at 10, and the
		// first upgrade is expected to cost 5.
		GamePlay.saved("save_data", "lv", 3);
		GamePlay.saved("save_data", "var3", 10L);
		game = GamePlay.afterGuide(false);
		game.tap(161, 900);
		game.tap(270, 300);
		game.tap(270, 800);
		DSkill[] user = StaticValue.data.userSkills;
		assertEquals(1, user[0].id);
		assertTrue(user[0].open);
		assertEquals(10, StaticValue.data.var3);
		// A second tap on the same button upgrades the skill: lv goes to 2 and var3 drops from 10
		// to 5.
		game.tap(270, 800);
		assertEquals(2, user[0].lv);
		assertEquals(5, StaticValue.data.var3);
		// With 5 var3 left, a third tap leaves both the level and var3 as they were.
		game.tap(270, 800);
		assertEquals(2, user[0].lv);
		assertEquals(5, StaticValue.data.var3);
	}

	@Test
	public void touchSkillAddsWhileItLastsThenCoolsDown() {
		GamePlay.saved("save_data", "userSkill_0", 1);
		GamePlay.saved("save_data", "var1_m", 1000L);
		game = GamePlay.afterGuide(false);
		// The first skill slot is tapped before the creature is held for 10 frames, and var1
		// reaches 20 while the skill lasts.
		game.tap(75, 665);
		game.hold(270, 400, 10);
		assertEquals(20, StaticValue.data.var1);
		// Five seconds of frames put the skill into cooldown, so cd_now must lie above 27 and at
		// most the skill's full cd.
		game.frames(5 * TempVar.FPS);
		DSkill skill = StaticValue.data.userSkills[0];
		int cd = skill.cd_now;
		assertTrue(cd > 27 && cd <= skill.cd);
		// One more second of frames lowers cd_now by exactly 1, so the cooldown counts whole
		// seconds.
		game.frames(TempVar.FPS);
		assertEquals(cd - 1, skill.cd_now);
		// Using the skill again during its cooldown adds nothing, and var1 stays at 20.
		game.tap(75, 665);
		game.hold(270, 400, 10);
		assertEquals(20, StaticValue.data.var1);
	}

	@Test
	public void swipeSkillAddsOnEachLongSwipe() {
		GamePlay.saved("save_data", "userSkill_1", 4);
		game = GamePlay.afterGuide(false);
		game.tap(195, 665);
		// The drag runs right from x 100 to 250, then back to 180 and 100. var2 ends at 2.
		game.drag(100, 400, 250, 400, 180, 400, 100, 400);
		assertEquals(2, StaticValue.data.var2);
	}

	@Test
	public void refreshCardClearsTheCooldowns() {
		GamePlay.saved("save_data", "userSkill_0", 1);
		// A cooldown of 20 is saved together with the current time, so it is still running when
		// the game loads.
		GamePlay.saved("save_data", "userSkill_CD_0", 20);
		GamePlay.saved("save_data", "time", System.currentTimeMillis());
		GamePlay.saved("save_all", "skill_card", 1);
		game = GamePlay.afterGuide(false);
		assertTrue(StaticValue.data.userSkills[0].cd_now > 0);
		// Tapping the refresh-card slot uses the single saved card, shows the exact toast text
		// below and zeroes the cooldown.
		game.tap(435, 665);
		assertEquals("成功使用一次技能刷新卡", ShadowToast.getTextOfLatestToast());
		assertEquals(0, DAll.skill_card);
		assertEquals(0, StaticValue.data.userSkills[0].cd_now);
	}

	@Test
	public void nextLevelAndWhetherItCanBeLearned() {
		// This game is started without entering the main screen. Two frames run before data.skills
		// is read.
		game = GamePlay.start();
		game.frames(2);
		DMain data = StaticValue.data;
		List<DSkill> skills = data.skills;
		MSkillUp up = new MSkillUp();
		// NextLv gives the following list entry for skills.get(0), the same entry back for
		// skills.get(2), and null for null.
		assertSame(skills.get(1), up.NextLv(skills.get(0)));
		assertSame(skills.get(2), up.NextLv(skills.get(2)));
		assertNull(up.NextLv(null));
		// CanUpLv with a null skill and 2 is false until level is 3 and var3 is 3. skills.get(3)
		// is still refused with those values.
		assertFalse(up.CanUpLv(skills.get(2), 1));
		assertFalse(up.CanUpLv(null, 2));
		data.level = 3;
		assertFalse(up.CanUpLv(null, 2));
		data.var3 = 3;
		assertTrue(up.CanUpLv(null, 2));
		assertFalse(up.CanUpLv(skills.get(3), 2));
	}
}
