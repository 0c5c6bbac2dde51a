/*
 * Checks the letter that comes with a level up. With 1 var2 seeded, a 1 ms hold at (230,187)
 * raises the level to 2, and the next frame draws the letter icon at (500,156).
 */
package game.minwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import game.data.DLetter;
import game.root.StaticValue;
import game.scene.SMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xa.main.opalyer.GamePlay;
import xa.main.rbrs.TempVar;

@RunWith(RobolectricTestRunner.class)
public class LetterTest {
	GamePlay game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void letterShowsAtItsLevelOpensScrollsClosesAndStaysRead() {
		GamePlay.saved("save_data", "var2", 1L);
		game = GamePlay.afterGuide(false);
		int icon = Color.rgb(230, 200, 80);
		assertNotEquals(icon, game.pixel(500, 156));
		game.hold(230, 187, 1);
		assertEquals(2, StaticValue.data.level);
		game.frame();
		assertEquals(icon, game.pixel(500, 156));

		// Opening the letter marks it as read. A drag to the bottom ends with viewport.oy at
		// −endPos, and the button at (270,910) closes the letter. After that the icon is gone, a
		// tap on its place opens nothing, and a pause writes openLetter_1 to save_data.
		game.tap(500, 180);
		MLetter letter = ((SMain) TempVar.scene).dMscen.mLetter;
		assertFalse(letter.isDispose);
		DLetter first = StaticValue.data.letters.get(0);
		assertTrue(first.open);
		game.drag(270, 800, 270, 700, 270, 400, 270, 200);
		game.frames(4);
		assertEquals(-letter.endPos, letter.viewport.oy);
		game.tap(270, 910);
		assertTrue(letter.isDispose);

		game.frames(2);
		assertNotEquals(icon, game.pixel(500, 156));
		game.tap(500, 180);
		assertTrue(letter.isDispose);
		game.controller.pause();
		assertTrue(game.activity.getSharedPreferences("save_data", 0).getBoolean("openLetter_1", false));
		game.controller.resume();
	}
}
