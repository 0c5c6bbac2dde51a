/*
 * Plays the whole new-player guide from a fresh save and checks DAll.guid_step after each action.
 * The step moves from 1 through 10 and ends at 100 as the player opens the first building item,
 * exchanges var1, holds the level cube, learns and uses the first skill, and taps the creature.
 */
package game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.data.DAll;
import game.root.StaticValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xa.main.opalyer.GamePlay;
import xa.main.rbrs.TempVar;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
	GamePlay game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void guideRunsThroughItsStepsToTheEnd() {
		game = GamePlay.start();
		game.tap(270, 750);
		game.frames(15);
		SMain main = (SMain) TempVar.scene;
		assertEquals(1, DAll.guid_step);
		game.tap(270, 400);
		assertEquals(2, DAll.guid_step);
		game.tap(54, 900);
		game.tap(270, 300);
		game.tap(450, 310);
		assertTrue(StaticValue.data.build.get(0).items.get(0).open);
		game.tap(475, 200);
		game.tap(475, 200);
		game.frame();
		assertEquals(3, DAll.guid_step);
		game.tap(270, 400);
		assertEquals(4, DAll.guid_step);
		while (StaticValue.data.var1 < 20) game.frame();
		game.tap(470, 70);
		assertEquals(5, DAll.guid_step);
		game.tap(270, 400);
		assertEquals(6, DAll.guid_step);
		// Holding the level cube for 3 frames raises level to 2 and moves the guide to step 7.
		game.hold(230, 187, 3);
		assertEquals(2, StaticValue.data.level);
		assertEquals(7, DAll.guid_step);
		game.tap(161, 900);
		game.tap(270, 300);
		game.tap(270, 800);
		assertTrue(StaticValue.data.skills.get(0).open);
		game.tap(475, 200);
		game.tap(475, 200);
		game.frame();
		assertEquals(8, DAll.guid_step);
		game.tap(75, 665);
		game.hold(270, 400, 10);
		// 150 frames pass after the skill is used before step 9 is expected.
		game.frames(150);
		assertEquals(9, DAll.guid_step);
		game.tap(270, 400);
		assertEquals(10, DAll.guid_step);
		game.tap(270, 400);
		assertEquals(100, DAll.guid_step);
	}
}
