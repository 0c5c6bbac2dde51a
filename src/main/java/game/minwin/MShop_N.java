/*
 * Shows a prompt with a close button and two choices, one handing over to the parent MShop's
 * recharge panel through showR and one to its free-points panel through showF. init must run with
 * the owning MShop before update is called each frame.
 */
package game.minwin;

import android.graphics.Bitmap;

import xa.main.rbrs.OBitmap;
import xa.main.rbrs.OButton;
import xa.main.rbrs.OSprite;
import xa.main.rbrs.TempVar;

public class MShop_N {
	OSprite back;
	public boolean isDispose = true;
	OButton exit;
	OButton r_b;
	OButton f_b;
	MShop main;

	public void init(MShop main) {
		isDispose = false;
		this.main = main;
		back = new OSprite(OBitmap.LoadBitmapAssets(TempVar.context
				.getResources(), "res/pic/shop/no_d.png"));
		back.SetLevel(2000);

		Bitmap exitBitmap = OBitmap.LoadBitmapAssets(TempVar.context
				.getResources(), "res/pic/shop/close.png");
		exit = new OButton(exitBitmap, exitBitmap, true, "", null, false);
		exit.SetZ(2001);
		exit.SetX(450);
		exit.SetY(363);

		Bitmap r = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/shop/no_d_recharge.png");
		Bitmap f = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/shop/no_d_free.png");
		r_b = new OButton(r, r, true, "", null, false);
		r_b.SetZ(2002);
		r_b.SetX(60);
		r_b.SetY(510);
		f_b = new OButton(f, f, true, "", null, false);
		f_b.SetZ(2003);
		f_b.SetX(280);
		f_b.SetY(510);
	}

	public void update() {
		exit.update();
		// Buttons are checked in the order exit, recharge, free, so one click is handled per frame
		// and later buttons are not updated once an earlier one fires.
		if (exit.IsClick()) {
			dispose();
		} else {
			r_b.update();
			if (r_b.IsClick()) {
				// This panel is disposed before the parent is asked to open the next one.
				dispose();
				main.showR();
			} else {
				f_b.update();
				if (f_b.IsClick()) {
					dispose();
					main.showF();
				}
			}
		}
	}

	public void dispose() {
		isDispose = true;
		back.Dispose();
		exit.Dispose();
		r_b.Dispose();
		f_b.Dispose();
	}
}
