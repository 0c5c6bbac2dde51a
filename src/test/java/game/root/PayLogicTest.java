/*
 * Checks the payment answer path. A result code 0 sent straight to PayLogic.payResponse, with
 * add_d set to 120, must add the diamonds, raise DAll.max_d, write Diamonds to save_shop and show
 * the purchase toast.
 */
package game.root;

import static org.junit.Assert.assertEquals;

import game.data.DAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import xa.main.opalyer.GamePlay;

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
		// Lets the main thread's queued messages run before the checks, so that work done there is
		// visible to the assertions.
		game.idle();
		assertEquals(120, StaticValue.Diamonds);
		assertEquals(120, DAll.max_d);
		assertEquals(120, game.activity.getSharedPreferences("save_shop", 0).getInt("Diamonds", 0));
		assertEquals("恭喜您成功购买钻石*120", ShadowToast.getTextOfLatestToast());
	}
}
