/*
 * Shows a recharge panel with a close button and three purchase buttons. A click stores that
 * item's price from StaticValue.price and its diamond amount in PayLogic's static fields, then
 * posts to MainActivity's Pay handler, so the handler works from that shared state. The panel
 * closes right after the request is posted, and update is called each frame after init until
 * isDispose turns true.
 */
package game.minwin;

import android.graphics.Bitmap;

import com.melvonex.box.MainActivity;
import com.tendcloud.tenddata.TCAgent;

import game.root.PayLogic;
import game.root.StaticValue;

import xa.main.rbrs.OBitmap;
import xa.main.rbrs.OButton;
import xa.main.rbrs.OSprite;
import xa.main.rbrs.TempVar;

public class MShop_R {
	OSprite back;
	public boolean isDispose = true;
	OButton exit;
	OButton[] items;

	public void init() {
		isDispose = false;
		back = new OSprite(OBitmap.LoadBitmapAssets(TempVar.context
				.getResources(), "res/pic/shop/recharge_back.png"));
		back.SetLevel(2000);

		Bitmap exitBitmap = OBitmap.LoadBitmapAssets(TempVar.context
				.getResources(), "res/pic/shop/close.png");
		exit = new OButton(exitBitmap, exitBitmap, true, "", null, false);
		exit.SetZ(2001);
		exit.SetX(450);
		exit.SetY(330);

		items = new OButton[3];
		Bitmap r1 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/shop/recharge_1.png");
		Bitmap r2 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/shop/recharge_2.png");
		Bitmap r3 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/shop/recharge_3.png");
		items[0] = new OButton(r1, r1, false, "", null, false);
		items[1] = new OButton(r2, r2, false, "", null, false);
		items[2] = new OButton(r3, r3, false, "", null, false);

		for (int i = 0; i < items.length; i++) {
			// Centres each button in a 160-wide column starting at x = 30; a 100-wide image gives
			// x = 60, 220 and 380.
			items[i]
					.SetX(160 * i + ((160 - items[i].Width()) / 2 + 30));
			items[i].SetY(435);
			items[i].SetZ(i + 2005);
		}
		TCAgent.onEvent(StaticValue.activity, "开启充值");
	}

	public void update() {
		exit.update();
		if (exit.IsClick()) {
			dispose();
			return;
		}
		updateButton();
	}

	public void updateButton() {
		for (int i = 0; i < items.length; i++) {
			items[i].update();
			if (items[i].IsClick()) {
				// recharge returns true on every path, so any click closes the panel once the
				// payment request is sent.
				if (recharge(i)) {
					dispose();
				}
			}
		}
	}

	/**
	 * Index 0, 1 and 2 map to 60, 120 and 400 diamonds; an index outside that range leaves the
	 * previous PayLogic values in place.
	 */
	public boolean recharge(int index) {// 0-2
		switch (index) {
		case 0:
			PayLogic.price = StaticValue.price[0];
			PayLogic.add_d = 60;
			break;
		case 1:
			PayLogic.price = StaticValue.price[1];
			PayLogic.add_d = 120;
			break;
		case 2:
			PayLogic.price = StaticValue.price[2];
			PayLogic.add_d = 400;
			break;
		}
		
		TCAgent.onEvent(StaticValue.activity, "前去充值", PayLogic.price+","+PayLogic.add_d);
		MainActivity.Pay.sendMessage(MainActivity.Pay.obtainMessage());
		return true;
	}

	public void dispose() {
		isDispose = true;
		back.Dispose();
		exit.Dispose();
		for (int i = 0; i < items.length; i++) {
			items[i].Dispose();
		}
	}
}
