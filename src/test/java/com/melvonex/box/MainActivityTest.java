/*
 * Drives the whole game under Robolectric through GamePlay: seeds SharedPreferences with
 * GamePlay.saved, starts the Activity, taps at game coordinates, presses back, shakes and answers
 * dialogs. Each test then checks the static game state, the save_data, save_all and save_shop
 * preference files, and the Intents the Activity started. Each test creates its own GamePlay, and
 * the @After stops it.
 */
package com.melvonex.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import game.data.DAll;
import game.logic.DMscen;
import game.minwin.MSet;
import game.root.PayLogic;
import game.root.StaticValue;
import game.scene.SMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import xa.main.opalyer.GamePlay;
import xa.main.rbrs.TempVar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	GamePlay game;

	@After
	public void stop() {
		game.stop();
	}

	SharedPreferences prefs(String name) {
		return game.activity.getSharedPreferences(name, 0);
	}

	/**
	 * Passes only if the string that game.answer returns for the pressed button starts with the
	 * expected dialog title.
	 */
	void answer(String title, int button) {
		assertTrue(game.answer(button).startsWith(title));
	}

	/**
	 * Two frames are enough to pass the start scene and reach SMain with the player signed in and
	 * the data loaded: 3 evolutions, 10 shop items, and a screen width that matches the 540-wide
	 * game area.
	 */
	@Test
	public void startsSignsInAndReachesMainSceneWithItsData() {
		game = GamePlay.start();
		game.frames(2);
		assertTrue(PayLogic.isLogin);
		assertTrue(TempVar.scene instanceof SMain);
		assertEquals(540, TempVar.Scenewidth);
		assertEquals("能量", StaticValue.data.var1_name);
		assertEquals(3, StaticValue.data.evolutions.size());
		assertEquals(10, StaticValue.data.shops.size());
	}

	@Test
	public void backKeySavesAsksAgainAfterCancelThenOkEndsTheGame() {
		game = GamePlay.start();
		game.enterMain();
		game.back();
		// The save is checked before the dialog is answered, so it proves that pressing back alone
		// wrote the time.
		assertTrue(prefs("save_data").contains("time"));
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		answer("是否退出", DialogInterface.BUTTON_NEGATIVE);
		// A few frames pass before the second back press. A new dialog object shows that
		// cancelling the first one let the game ask again.
		game.frames(3);
		game.back();
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		answer("是否退出", DialogInterface.BUTTON_POSITIVE);
		game.frame();
		assertTrue(game.activity.isFinishing());
		assertNull(TempVar.scene);
	}

	/**
	 * The first pause comes before enterMain loads the save and must write nothing. After loading,
	 * a pause writes both save_data and save_all. Each resume keeps the lifecycle balanced for the
	 * next step.
	 */
	@Test
	public void pauseSavesOnlyOnceTheGameHasLoaded() {
		game = GamePlay.start();
		game.controller.pause();
		assertFalse(prefs("save_data").contains("time"));
		game.controller.resume();
		game.enterMain();
		game.controller.pause();
		assertTrue(prefs("save_data").contains("time"));
		assertTrue(prefs("save_all").contains("guid_step"));
		game.controller.resume();
	}

	@Test
	public void restartFromSettingsAsksThenStartsOver() throws Exception {
		GamePlay.saved("save_data", "lv", 4);
		GamePlay.saved("save_data", "var1", 15L);
		game = GamePlay.afterGuide(false);
		game.tap(482, 900);
		game.tap(270, 395);
		answer("是否重新开始", DialogInterface.BUTTON_POSITIVE);
		for (int i = 0; i < 500 && !(MSet.isRestart && MSet.isResatrtEnd); i++) {
			Thread.sleep(10);
		}
		game.frame();
		SMain main = (SMain) TempVar.scene;
		assertTrue(main.dMscen.mSet.isDispose);
		assertEquals(1, StaticValue.data.level);
		assertEquals(0, StaticValue.data.var1);
	}

	/**
	 * The bonus is checked in the preference files straight after the tap, because Share saves at
	 * once. A second share leaves Diamonds at 5.
	 */
	@Test
	public void settingsShareSendsTheTextAndPaysTheFirstShareOnceAndMoreOpensTheSite() {
		game = GamePlay.afterGuide(false);
		game.tap(482, 900);
		game.tap(270, 515);
		Intent chooser = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我的小方出生了!"));
		assertEquals(5, StaticValue.Diamonds);
		assertEquals(5, DAll.max_d);
		assertFalse(prefs("save_all").getBoolean("FirstShare", true));
		assertEquals(5, prefs("save_shop").getInt("Diamonds", 0));
		game.tap(270, 515);
		assertEquals(5, StaticValue.Diamonds);

		// Clearing the queue drops any chooser that is left over, so the next started Intent must
		// be the one the More button opens.
		shadowOf(game.activity).clearNextStartedActivities();
		game.tap(270, 635);
		Intent view = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(StaticValue.BASE_URL, view.getDataString());
	}

	/**
	 * userSkill_2 seeds the shake skill. A shake before the skill button at (315,665) is pressed
	 * is ignored. After the press, one shake and one frame add 1 to var3 and clear the shake flag
	 * again.
	 */
	@Test
	public void shakeCountsOnlyWhileTheShakeSkillAsksForIt() {
		GamePlay.saved("save_data", "userSkill_2", 7);
		game = GamePlay.afterGuide(false);
		game.shake();
		assertFalse(StaticValue.isVibrator);
		game.tap(315, 665);
		assertTrue(StaticValue.isUserVibrator);
		game.shake();
		game.frame();
		assertEquals(1, StaticValue.data.var3);
		assertFalse(StaticValue.isVibrator);
	}

	/**
	 * Saved 100000 ms ago at 2 a second gives 200, but var1_m caps it at 150, and the offline
	 * window shows until it is tapped.
	 */
	@Test
	public void offlineEarningsAreAddedUpToTheMaximumUnlessIsMaxAndShown() {
		GamePlay.saved("save_all", "isOffLine", true);
		GamePlay.saved("save_data", "time", System.currentTimeMillis() - 100000);
		GamePlay.saved("save_data", "var1_s", 2L);
		GamePlay.saved("save_data", "var1_m", 150L);
		game = GamePlay.start();
		game.enterMain();
		assertEquals(150, StaticValue.data.var1);
		assertTrue(DAll.max_var1 >= 150);
		assertFalse(DMscen.mOffline.isDispose);
		game.tap(270, 575);
		assertTrue(DMscen.mOffline.isDispose);

		game.stop();
		GamePlay.saved("save_all", "isMax", true);
		GamePlay.saved("save_data", "var1", 0L);
		GamePlay.saved("save_data", "time", System.currentTimeMillis() - 100000);
		game = GamePlay.start();
		game.enterMain();
		// With isMax the cap no longer applies, so the whole gain of at least 200 is added. The
		// check uses >= because a little more time passes between saving the time and loading.
		assertTrue(StaticValue.data.var1 >= 200);
	}
}
