/*
 * Checks one round trip through the save files. The test seeds 100 diamonds, then buys a build
 * item, turns the sound effect off in settings, buys the exchange item in the shop and runs 60
 * frames. It quits through the exit dialog, starts a new GamePlay and expects every change to come
 * back from the save files.
 */
package com.melvonex.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import game.data.DAll;
import game.minwin.MSet;
import game.root.StaticValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xa.main.opalyer.GamePlay;
import xa.main.rbrs.OAudio;

@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {
	GamePlay game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void progressSettingsAndShopComeBackAfterTheGameStartsAgain() {
		GamePlay.saved("save_shop", "Diamonds", 100);
		game = GamePlay.afterGuide(true);
		game.tap(54, 900);
		game.tap(270, 300);
		game.tap(450, 310);
		game.tap(475, 200);
		game.tap(475, 200);
		game.tap(482, 900);
		game.tap(363, 295);
		game.tap(474, 209);
		game.tap(268, 900);
		game.tap(445, 655);
		game.tap(480, 200);
		game.frames(60);
		long var1 = StaticValue.data.var1;
		game.back();
		game.answer(DialogInterface.BUTTON_POSITIVE);
		game.frame();
		assertTrue(game.activity.isFinishing());

		game = GamePlay.start(true);
		game.enterMain();
		assertTrue(StaticValue.data.build.get(0).items.get(0).open);
		assertEquals(1, StaticValue.data.var1_speed);
		assertTrue(StaticValue.data.var1 >= var1);
		assertEquals(100, DAll.guid_step);
		assertFalse(StaticValue.set.se);
		assertTrue(OAudio.HoldSE);
		assertTrue(MSet.FindShop(3).open);
		// 100 seeded diamonds minus the exchange item's price of 10 leaves 90, and that item sets
		// var_exchange to 10.
		assertEquals(90, StaticValue.Diamonds);
		assertEquals(10, DAll.var_exchange);
	}
}
