/*
 * Checks that the music and sound toggles in the settings window change the audio at once and are
 * restored from the save when the game is restarted.
 */
package xa.main.rbrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import game.root.StaticValue;
import game.scene.SMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xa.main.opalyer.GamePlay;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	GamePlay game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void musicAndSoundTogglesAreKeptAfterClosingAndRestarting() {
		game = GamePlay.afterGuide(false);
		// Opens the settings window. The button at (171, 295) toggles music: off sets volume 0,
		// and on again sets 0.8.
		game.tap(482, 900);
		game.tap(171, 295);
		assertFalse(StaticValue.set.bgm);
		assertEquals(0f, shadowOf(OAudio.BGM).getLeftVolume(), 0);
		game.tap(171, 295);
		assertEquals(0.8f, shadowOf(OAudio.BGM).getLeftVolume(), 0.001);
		// Music is left off, and the button at (363, 295) turns sound effects off, which holds
		// them.
		game.tap(171, 295);
		game.tap(363, 295);
		assertFalse(StaticValue.set.se);
		assertTrue(OAudio.HoldSE);
		game.tap(474, 209);
		assertTrue(((SMain) TempVar.scene).dMscen.mSet.isDispose);

		// Stopping pauses and stops the activity, which saves. The audio statics are then reset,
		// so the checks after the restart can only pass if the save restores the settings.
		game.stop();
		OAudio.SetBgmVolumeGame(100);
		OAudio.HoldSE = false;
		// start plus enterMain is used because the save from the first game already has the guide
		// finished.
		game = GamePlay.start();
		game.enterMain();
		assertFalse(StaticValue.set.bgm);
		assertFalse(StaticValue.set.se);
		assertEquals(0f, shadowOf(OAudio.BGM).getLeftVolume(), 0);
		assertTrue(OAudio.HoldSE);
	}
}
