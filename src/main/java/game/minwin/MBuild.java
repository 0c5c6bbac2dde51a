/*
 * Runs the building list screen: one button per build class stacked in a scrolling viewport, each
 * with an overlay showing whether the class is fully bought or currently unaffordable. Init
 * creates the buttons and overlays and computes endPos; update either forwards to an open
 * MBuildItem or handles exit, drag scrolling, snap-back and clicks. Clicking a class opens
 * MBuildItem with its index and this screen. updateE recomputes the overlays from the current
 * data.
 */
package game.minwin;

import android.graphics.Bitmap;
import android.graphics.Rect;

import game.data.DBuildClass;
import game.data.DBuildItem;
import game.data.DMain;
import game.data.DUI;
import game.root.StaticValue;

import xa.main.rbrs.OBitmap;
import xa.main.rbrs.OButton;
import xa.main.rbrs.OColor;
import xa.main.rbrs.OInput;
import xa.main.rbrs.OSprite;
import xa.main.rbrs.OViewport;
import xa.main.rbrs.TempVar;

public class MBuild {

	OSprite back;
	OButton exit;
	OButton[] list;
	/**
	 * Dark mask per class; null for classes whose items were all open at Init.
	 */
	OSprite[] list_n;
	DUI.build_list ui;
	MBuildItem mBuildItem;
	DBuildClass data;

	OViewport viewport;

	/**
	 * Scroll limit: spacing times class count minus view height, e.g. 5 classes at spacing 120 in
	 * a 400-pixel view gives 200, so oy ranges 0 to -200.
	 */
	int endPos;
	boolean isMove;
	public boolean isDispose = true;

	public void Init() {
		ui = StaticValue.ui.ui_build_list;
		isDispose = false;
		mBuildItem = new MBuildItem();
		back = new OSprite(OBitmap.LoadBitmapAssets(TempVar.context
				.getResources(), "res/pic/back_build.png"));
		back.SetLevel(1000);

		Bitmap b1 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/back_button_n.png");
		Bitmap b2 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/back_button_m.png");
		exit = new OButton(b1, b2, true, "", null, false);
		exit.SetZ(10001);
		exit.SetX(ui.close_x);
		exit.SetY(ui.close_y);

		list = new OButton[StaticValue.data.build.size()];
		list_n = new OSprite[StaticValue.data.build.size()];

		viewport = new OViewport(ui.view);
		viewport.SetLevel(10000);
		for (int i = 0; i < list.length; i++) {
			Bitmap bmp = OBitmap.LoadBitmapAssets(TempVar.context
					.getResources(), "res/pic/"
					+ StaticValue.data.build.get(i).icon);

			list[i] = new OButton(bmp, bmp, false, "", viewport, true);
			list[i].SetX(0);
			list[i].SetY(ui.spacing * i);
			list[i].SetZ(i + 10);

			// The button's sprite becomes the fully-bought marker and is visible only when every
			// item in the class is open.
			list[i].Sprite().SetBitmap(
					OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
							"res/pic/build/over_buyed.png"));
			if (!AllOver(StaticValue.data.build.get(i))) {

				list[i].Sprite().visible = false;

				// A 1x1 translucent black pixel stretched to the button's size forms the mask,
				// drawn one level above the button.
				Bitmap b3 = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
				list_n[i] = new OSprite(b3, viewport);
				list_n[i].DrawRect(new Rect(0, 0, 1, 1), new OColor(0, 0, 0,
						200));
				list_n[i].zoom_x = list[i].Width();
				list_n[i].zoom_y = list[i].Height();
				list_n[i].SetLevel(i + 11);
				list_n[i].y = list[i].getY();
				list_n[i].visible = false;
				// The mask is shown when no item in the class is affordable right now.
				if (!CanBuild(StaticValue.data.build.get(i))) {
					list_n[i].visible = true;
				}
			}
		}
		endPos = ui.spacing * list.length - ui.view.height();

	}

	public boolean CanBuild(DBuildClass dbc) {
		for (DBuildItem dbi : dbc.items) {
			if (IsCanBuy(dbi)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An item is buyable only if it is not yet open and the level and all three resource amounts
	 * meet its requirements.
	 */
	public boolean IsCanBuy(DBuildItem dbi) {
		DMain data = StaticValue.data;
		return data.level >= dbi.n_lv && data.var1 >= dbi.n_var1
				&& data.var2 >= dbi.n_var2 && data.var3 >= dbi.n_var3
				&& !dbi.open;
	}

	public boolean AllOver(DBuildClass dbc) {
		for (DBuildItem dbi : dbc.items) {
			if (!dbi.open) {
				return false;
			}
		}
		return true;
	}

	public void update() {
		// While the item window is open it takes all input; this screen stays idle until that
		// window is disposed.
		if (!mBuildItem.isDispose) {
			mBuildItem.update();
		} else {
			exit.update();
			if (exit.IsClick()) {
				dispose();
			} else if (!move_bar()) {
				if (isMove) {
					auto_bar();
				} else {
					updateButton();
				}

			}
		}
	}

	public void updateE() {
		for (int i = 0; i < list.length; i++) {
			if (AllOver(StaticValue.data.build.get(i))) {
				list[i].Sprite().visible = true;
			} else {
				// list_n[i] is only touched for classes not fully open, which are the ones given a
				// mask in Init.
				list_n[i].visible = !CanBuild(StaticValue.data.build.get(i));
			}
		}
	}

	public void updateButton() {
		for (int i = 0; i < list.length; i++) {
			list[i].update();
			if (list[i].IsClick()) {

				mBuildItem.Init(i, this);
				break;
			}
		}
	}

	/**
	 * 拖动滚动列表
	 */
	public boolean move_bar() {
		// Same drag logic as the achievement screen: 50-pixel start threshold, 300-pixel
		// overscroll, and true returned during a drag so clicks are ignored.
		if (OInput.OnTouchMove && viewport.IsIn()) {
			int pos = (int) (viewport.oy - (((OInput.TouchDY - OInput.TouchY) * TempVar.zoomSceneF)));

			if (isMove || Math.abs(OInput.TouchDY - OInput.TouchY) * TempVar.zoomSceneF >= 50) {

				if (pos <= 300 && pos >= -endPos - 300) {
					viewport.oy = pos;
					OInput.TouchDY = OInput.TouchY;
					isMove = true;
				}
				return true;
			}

		}
		return false;
	}

	/**
	 * 自动归位
	 */
	public void auto_bar() {
		int speed = 30;
		// Top rest position here is 0, not -70, since the list starts unscrolled.
		if (viewport.oy > 0) {

			if (viewport.oy - speed <= 0) {

				viewport.oy = 0;
				isMove = false;
			} else {
				viewport.oy -= speed;
			}

		}

		else if (viewport.oy < -endPos) {

			if (viewport.oy + speed >= -endPos) {

				viewport.oy = -endPos;
				isMove = false;
			} else {

				viewport.oy += speed;

			}

		}

		else {
			isMove = false;
		}

	}

	public void dispose() {
		isDispose = true;
		back.Dispose();
		exit.Dispose();
		for (int i = 0; i < list.length; i++) {
			list[i].Dispose();
			// Classes that were fully open at Init have no mask to release.
			if (list_n[i] != null) {
				list_n[i].Dispose();
			}
		}

		viewport.Dispose();
	}

}
