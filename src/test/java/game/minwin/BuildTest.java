/*
 * Checks the build windows. The category list at (54,900) opens an item window whose rows buy
 * items with var1 and change the player's values by the amounts that each item names.
 */
package game.minwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import game.data.DAll;
import game.data.DBuildItem;
import game.root.StaticValue;
import game.scene.SMain;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xa.main.opalyer.GamePlay;
import xa.main.rbrs.TempVar;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
	GamePlay game;

	@After
	public void stop() {
		game.stop();
	}

	MBuild build() {
		return ((SMain) TempVar.scene).dMscen.mBuild;
	}

	List<DBuildItem> items(int c) {
		return StaticValue.data.build.get(c).items;
	}

	/** The build button of the open item window's i-th item, while it is not scrolled. */
	void buy(int i) {
		game.tap(450, 310 + 160 * i);
	}

	/**
	 * With 15 var1, item 1 takes all 15 and raises the speed to 3, item 2 can no longer be bought,
	 * and item 0 brings the speed to 4.
	 */
	@Test
	public void itemWindowBuysWhatIsAffordableAndRefusesTheRest() {
		GamePlay.saved("save_data", "var1", 15L);
		GamePlay.saved("save_data", "var1_m", 100L);
		game = GamePlay.afterGuide(false);
		game.tap(54, 900);
		assertFalse(build().isDispose);
		assertFalse(build().list_n[0].visible);
		game.tap(270, 300);
		MBuildItem window = build().mBuildItem;
		assertFalse(window.isDispose);
		buy(1);
		assertTrue(items(0).get(1).open);
		assertEquals(0, StaticValue.data.var1);
		assertEquals(3, StaticValue.data.var1_speed);
		buy(2);
		assertFalse(items(0).get(2).open);
		buy(0);
		assertEquals(4, StaticValue.data.var1_speed);
		game.frame();
		// After a frame, the bought row's button is drawn grey and the unaffordable row's button
		// red. Closing the item window shows the category list again.
		assertEquals(Color.rgb(110, 110, 110), game.pixel(450, 284 + 160));
		assertEquals(Color.rgb(150, 60, 60), game.pixel(450, 284 + 320));
		game.tap(475, 200);
		assertTrue(window.isDispose);
		assertTrue(build().list_n[0].visible);
	}

	/**
	 * Negative values change a value by a percentage. The expected numbers are the test's
	 * expressions: item 3 raises a speed of 10 to 15, and the second category at (270,430) sets
	 * var_exchange to 10. It leaves var2 at (40 − 5 − 10 − 20) × 2 = 10 and var3 at (10 − 5) × 3 /
	 * 2 = 7, and it doubles var1_max from 100 to 200.
	 */
	@Test
	public void negativeValuesArePercentages() {
		GamePlay.saved("save_data", "lv", 5);
		GamePlay.saved("save_data", "openAchieve_1_1", true);
		GamePlay.saved("save_data", "openAchieve_2_4", true);
		GamePlay.saved("save_data", "var1", 50L);
		GamePlay.saved("save_data", "var1_m", 100L);
		GamePlay.saved("save_data", "var1_s", 10L);
		GamePlay.saved("save_data", "var2", 40L);
		GamePlay.saved("save_data", "var3", 10L);
		game = GamePlay.afterGuide(false);
		game.tap(54, 900);
		game.tap(270, 300);
		buy(3);
		assertEquals(15, StaticValue.data.var1_speed);
		game.tap(475, 200);
		game.tap(270, 430);
		buy(0);
		assertEquals(10, DAll.var_exchange);
		buy(1);
		assertEquals((40 - 5 - 10 - 20) * 2, StaticValue.data.var2);
		assertEquals((10 - 5) * 3 / 2, StaticValue.data.var3);
		buy(2);
		assertEquals(200, StaticValue.data.var1_max);
	}
}
