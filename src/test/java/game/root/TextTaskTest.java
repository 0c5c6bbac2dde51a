/*
 * Checks that TextTask.update disposes each added sprite once its fade has ended. A sprite with no
 * fade loses its bitmap on the first update, and a sprite fading over 5 frames keeps it until
 * those frames have run.
 */
package game.root;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xa.main.opalyer.GamePlay;
import xa.main.rbrs.OSprite;

@RunWith(RobolectricTestRunner.class)
public class TextTaskTest {
	GamePlay game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void disposesEachTextWhoseFadeHasEnded() {
		game = GamePlay.start();
		TextTask task = new TextTask();
		OSprite still = new OSprite(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		OSprite fading = new OSprite(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		fading.FadeTo(0, 5);
		task.Add(still);
		task.Add(fading);
		task.update();
		assertEquals(null, still.GetBitmap());
		// After 4 frames the fading sprite still has its 10-pixel-wide bitmap. One more frame
		// completes the 5-frame fade, and the next update disposes it.
		game.frames(4);
		task.update();
		assertEquals(10, fading.GetBitmap().getWidth());
		game.frame();
		task.update();
		assertEquals(null, fading.GetBitmap());
	}
}
