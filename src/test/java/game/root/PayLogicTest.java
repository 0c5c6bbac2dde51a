package game.root;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import game.data.DAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import xa.main.opalyer.GamePlay;
import xa.main.rbrs.OSprite;

@RunWith(RobolectricTestRunner.class)
public class PayLogicTest {
	GamePlay game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void aPaidAnswerAddsTheDiamondsAndKeepsThem() {
		game = GamePlay.afterGuide(false);
		PayLogic.add_d = 120;
		// the stand-in never pays: the tests alone answer "paid"
		PayLogic.payResponse.onResponse(0, "", null);
		game.idle();
		assertEquals(120, StaticValue.Diamonds);
		assertEquals(120, DAll.max_d);
		assertEquals(120, game.activity.getSharedPreferences("save_shop", 0).getInt("Diamonds", 0));
		assertEquals("恭喜您成功购买钻石*120", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void textTaskDisposesEachTextWhoseFadeHasEnded() {
		game = GamePlay.start();
		TextTask task = new TextTask();
		OSprite still = new OSprite(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		OSprite fading = new OSprite(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		fading.FadeTo(0, 5);
		task.Add(still);
		task.Add(fading);
		task.update();
		assertEquals(null, still.GetBitmap());
		game.frames(4);
		task.update();
		assertEquals(10, fading.GetBitmap().getWidth());
		game.frame();
		task.update();
		assertEquals(null, fading.GetBitmap());
	}
}
