/*
 * Checks the main screen's economy: per-second growth of var1 and its cap, the exchange into var2,
 * levelling and evolution with the share dialog, creature taps with their talk bubble, the timed
 * news window, and AddVar's skill effects. Values are seeded through the save, and afterGuide
 * skips the guide.
 */
package game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;

import game.data.DAll;
import game.data.DMain;
import game.data.DSkill;
import game.root.StaticValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xa.main.opalyer.GamePlay;
import xa.main.rbrs.TempVar;

@RunWith(RobolectricTestRunner.class)
public class SMainTest {
	GamePlay game;

	@After
	public void stop() {
		game.stop();
	}

	/**
	 * Only valid while SMain is the current scene, which afterGuide ensures.
	 */
	SMain main() {
		return (SMain) TempVar.scene;
	}

	@Test
	public void var1GrowsEachSecondUpToItsMaximumUnlessIsMax() {
		// With var1_s saved as 3, one second adds 3. Eight seconds in all stop var1 at 20, and
		// DAll.max_var1 grows only by the amount actually gained.
		GamePlay.saved("save_data", "var1_s", 3L);
		game = GamePlay.afterGuide(false);
		long var1 = StaticValue.data.var1;
		long all = DAll.max_var1;
		game.frames(TempVar.FPS);
		assertEquals(var1 + 3, StaticValue.data.var1);
		game.frames(TempVar.FPS * 7);
		assertEquals(20, StaticValue.data.var1);
		assertEquals(all + 20 - var1, DAll.max_var1);
		// Once DAll.isMax is true, a further second takes var1 past 20, to 23.
		DAll.isMax = true;
		game.frames(TempVar.FPS);
		assertEquals(23, StaticValue.data.var1);
	}

	@Test
	public void exchangeButtonTurnsVar1IntoVar2() {
		GamePlay.saved("save_data", "var1", 45L);
		GamePlay.saved("save_data", "var1_m", 100L);
		game = GamePlay.afterGuide(false);
		// 45 var1 exchanges into 2 var2 and leaves 5, so each var2 takes 20 var1 here.
		game.tap(470, 70);
		assertEquals(5, StaticValue.data.var1);
		assertEquals(2, StaticValue.data.var2);
		assertEquals(2, DAll.max_var2);
	}

	@Test
	public void holdingTheLevelCubeLevelsUpAndAnEvolutionAsksToShare() {
		GamePlay.saved("save_data", "lv", 4);
		GamePlay.saved("save_data", "var2", 100L);
		GamePlay.saved("save_data", "openAchieve_2_4", true);
		game = GamePlay.afterGuide(false);
		// A 1-frame hold at level 4 with 100 var2 costs 1 var2, reaches level 5 and sets
		// evolution_index to 1.
		game.hold(230, 187, 1);
		assertEquals(5, StaticValue.data.level);
		assertEquals(99, StaticValue.data.var2);
		assertEquals(1, StaticValue.data.evolution_index);
		// 31 frames after the evolution, the actor's pixel at (120, 120) is the green checked
		// here, and a share dialog is waiting.
		game.frames(31);
		assertEquals(Color.rgb(120, 220, 120), SMain.actor.GetBitmap().getPixel(120, 120));
		// Confirming the dialog starts a send intent whose text begins with the expected line, and
		// the first share gives 5 diamonds.
		assertEquals("好棒！小方又长大了！炫炫你的养成成果吧！首次分享可得钻石5颗哦",
				game.answer(DialogInterface.BUTTON_POSITIVE));
		Intent send = shadowOf(game.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我的小方长成少年了!"));
		assertEquals(5, StaticValue.Diamonds);
		// Two more frames of holding cost 7 var2 each, 99 - 14 = 85, and give 14 exp.
		game.hold(230, 187, 2);
		assertEquals(99 - 7 - 7, StaticValue.data.var2);
		assertEquals(14, StaticValue.data.exp);
	}

	@Test
	public void tappingTheCreatureGivesVar1AndShowsATalkForAWhile() {
		GamePlay.saved("save_data", "var1_s", 4L);
		GamePlay.saved("save_data", "var1_m", 100L);
		game = GamePlay.afterGuide(false);
		long var1 = StaticValue.data.var1;
		long all = DAll.max_var1;
		// With var1_s 4, a tap on the creature adds 2 to var1 and to max_var1. The talk bubble
		// shows within 10 frames and is hidden 180 frames later.
		game.tap(270, 400);
		assertEquals(var1 + 2, StaticValue.data.var1);
		assertEquals(all + 2, DAll.max_var1);
		game.frames(10);
		assertTrue(main().talk.visible);
		game.frames(180);
		assertFalse(main().talk.visible);
		// At 99 with var1_m 100, a tap adds only the 1 that fits, and max_var1 also grows by 1.
		StaticValue.data.var1 = 99;
		all = DAll.max_var1;
		game.tap(270, 400);
		assertEquals(100, StaticValue.data.var1);
		assertEquals(all + 1, DAll.max_var1);
	}

	@Test
	public void newsOpensEveryFewMinutesWithItsGift() {
		game = GamePlay.afterGuide(false);
		// wait_n is set two frames short of NEWS_TIME seconds. The first frame leaves the news
		// closed, and the second opens it and gives 10 var1.
		main().wait_n = SMain.NEWS_TIME * TempVar.FPS - 2;
		game.frame();
		assertTrue(main().dMscen.mNews.isDispose);
		game.frame();
		assertFalse(main().dMscen.mNews.isDispose);
		assertEquals(10, StaticValue.data.var1);
		game.frames(15);
		// After 15 frames, a tap on the news window's button closes it.
		game.tap(270, 645);
		assertTrue(main().dMscen.mNews.isDispose);
	}

	@Test
	public void addVarTakesANegativeValueAsAPercentage() {
		GamePlay.saved("save_data", "var1_m", 500L);
		GamePlay.saved("save_data", "var2", 300L);
		game = GamePlay.afterGuide(false);
		DMain data = StaticValue.data;
		DSkill skill = data.skills.get(4);
		// skills.get(4) adds 15 to a var2 of 300, that is 5 percent, which the test name ties to a
		// negative skill value.
		main().AddVar(skill);
		assertEquals(300 + 15, data.var2);
		main().AddVar(data.skills.get(1));
		assertEquals(5, data.var1);
		// With DAll.skill_pow set, skills.get(0) adds 4 to var1, taking it from 5 to 9.
		DAll.skill_pow = true;
		main().AddVar(data.skills.get(0));
		assertEquals(5 + 4, data.var1);
		data.var3 = 0;
		// skills.get(8) raises var3 from 0 to 2.
		main().AddVar(data.skills.get(8));
		assertEquals(2, data.var3);
	}
}
