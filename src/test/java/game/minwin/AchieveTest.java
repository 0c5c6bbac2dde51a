/*
 * Checks that an achievement unlocks and that its window works. Seeding max_var1 9 and an income
 * of 1 a second, then running one second plus 12 frames, lets the total pass 9. The first
 * achievement must open, pay 1 var2 and draw its popup colour at (135,810), while the second stays
 * closed.
 */
package game.minwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import game.data.DAchievementItem;
import game.root.StaticValue;
import game.scene.SMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xa.main.opalyer.GamePlay;
import xa.main.rbrs.TempVar;

@RunWith(RobolectricTestRunner.class)
public class AchieveTest {
	GamePlay game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void achievementUnlocksWithItsPopupAndRewardAndTheWindowShowsIt() {
		GamePlay.saved("save_all", "max_var1", 9L);
		GamePlay.saved("save_data", "var1_s", 1L);
		game = GamePlay.afterGuide(false);
		game.frames(TempVar.FPS + 12);
		DAchievementItem first = StaticValue.data.achievement.get(0).items.get(0);
		assertTrue(first.open);
		assertEquals(1, StaticValue.data.var2);
		assertEquals(Color.rgb(60, 60, 90), game.pixel(135, 810));
		assertFalse(StaticValue.data.achievement.get(0).items.get(1).open);

		// Opens the achievement window. A tab tap must move the selection box to 5 px left of the
		// second button and redraw the details, and the close button at (475,200) disposes the
		// window.
		game.tap(375, 900);
		MAchieve window = ((SMain) TempVar.scene).dMscen.mAchievement;
		assertFalse(window.isDispose);
		Bitmap details = window.text.GetBitmap().copy(Bitmap.Config.ARGB_8888, false);
		game.tap(195, 365);
		assertEquals(window.buttons[1].getX() - 5, window.select.x);
		assertFalse(details.sameAs(window.text.GetBitmap()));
		game.tap(475, 200);
		assertTrue(window.isDispose);
	}
}
