/*
 * Checks the diamond shop that opens from (268,900). afterGuide(true) starts the game with the
 * shop server game.shop, and afterGuide(false) starts it without one. The tests cover prices
 * loaded from the server, buying with diamonds, keeping what was bought, the recharge and free
 * windows, and the refusal when there is no server.
 */
package game.minwin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.data.DAll;
import game.root.PayLogic;
import game.root.StaticValue;
import game.scene.SMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import xa.main.opalyer.GamePlay;
import xa.main.rbrs.TempVar;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	GamePlay game;

	@After
	public void stop() {
		// PayLogic.onPay is static and one test turns it off, so it is set back on before the next
		// test.
		PayLogic.onPay = true;
		game.stop();
	}

	MShop shop() {
		return ((SMain) TempVar.scene).dMscen.mShop;
	}

	/** The buy button of the shop's i-th item, while the list is not scrolled. */
	void buy(int i) {
		// Rows are 120 px apart from y 295, so buy(4) taps y 775.
		game.tap(445, 295 + 120 * i);
	}

	@Test
	public void shopOpensWithThePricesFromTheServer() {
		game = GamePlay.afterGuide(true);
		game.tap(268, 900);
		assertFalse(shop().isDispose);
		assertArrayEquals(new int[] { 6, 12, 30 }, StaticValue.price);
		assertEquals(10, MSet.FindShop(3).price);
		assertArrayEquals(new int[] { 4, 5, 6, 7, 8 }, MSet.FindShop(2).min_id);
		assertTrue(StaticValue.Share_URL.startsWith(game.shop.url()));
	}

	@Test
	public void buyingTakesDiamondsAppliesTheItemAndIsKept() {
		GamePlay.saved("save_shop", "Diamonds", 200);
		game = GamePlay.afterGuide(true);
		game.tap(268, 900);
		buy(4);
		assertEquals(180, StaticValue.Diamonds);
		assertEquals(5, DAll.var_exchange);
		assertTrue(MSet.FindShop(4).open);
		assertTrue(MSet.FindShop(3).open);
		assertEquals("成功购买兑换 5:1:>", ShadowToast.getTextOfLatestToast());
		buy(4);
		assertEquals(180, StaticValue.Diamonds);
		buy(0);
		assertEquals(150, StaticValue.Diamonds);
		assertTrue(DAll.isOffLine);
		assertFalse(DAll.is_ad);
		assertTrue(MSet.FindShop(5).open);
		game.tap(480, 200);
		assertTrue(shop().isDispose);
		MSet.FindShop(0).open = false;
		StaticValue.LoadShop();
		assertTrue(MSet.FindShop(0).open);
		assertEquals(150, StaticValue.Diamonds);

		// a pack that holds one bought before the shop was opened again
		game.tap(268, 900);
		buy(2);
		assertEquals(30, StaticValue.Diamonds);
		assertEquals(10, DAll.skill_card);
		assertTrue(DAll.isMax);
		assertTrue(MSet.FindShop(1).open);
	}

	@Test
	public void tooFewDiamondsLeadToRechargeAndTheFreeWindow() {
		PayLogic.onPay = false;
		game = GamePlay.afterGuide(true);
		game.tap(268, 900);
		buy(3);
		assertFalse(shop().msn.isDispose);
		game.tap(160, 550);
		assertFalse(shop().msr.isDispose);
		game.tap(110, 500);
		assertTrue(shop().msr.isDispose);
		assertEquals(60, PayLogic.add_d);
		assertEquals(0, StaticValue.Diamonds);
		buy(3);
		game.tap(380, 550);
		assertFalse(shop().msf.isDispose);
		game.tap(270, 505);
		assertEquals(-1, shop().msf.f_number);
		game.frames(TempVar.FPS);
		assertEquals(0, shop().msf.f_number);
	}

	@Test
	public void refreshCardButtonOpensTheShopWhenNoCardIsLeft() {
		game = GamePlay.afterGuide(true);
		game.tap(435, 665);
		assertEquals("您的技能刷新卡为0，请购买", ShadowToast.getTextOfLatestToast());
		assertFalse(shop().isDispose);
		assertEquals(-shop().endPos, shop().viewport.oy);
	}

	@Test
	public void withoutTheServerTheShopStaysShut() {
		game = GamePlay.afterGuide(false);
		game.tap(268, 900);
		assertTrue(shop().isDispose);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("很抱歉，由于网络不畅"));
	}
}
