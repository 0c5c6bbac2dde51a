/*
 * Shows a scrollable list of the build items for one building entry and lets the player buy them.
 * Init reads the items at StaticValue.data.build.get(index), draws each item's text into one tall
 * bitmap, and gives each item a button whose image shows its state: buyable, already open, or
 * locked. Each frame, update gives the close button priority, then dragging, then the spring-back
 * scroll, and only then the item buttons. A purchase changes the shared StaticValue.data and DAll
 * values in place, marks the item open, redraws all item text and re-skins every button. Closing
 * disposes the sprites and recycles the three button bitmaps, then calls back into the owning
 * MBuild.
 */
package game.minwin;

import android.graphics.Bitmap;

import game.data.DAll;
import game.data.DBuildItem;
import game.data.DMain;
import game.data.DUI;
import game.root.StaticValue;

import java.util.List;

import xa.main.rbrs.OBitmap;
import xa.main.rbrs.OButton;
import xa.main.rbrs.OColor;
import xa.main.rbrs.OInput;
import xa.main.rbrs.OSprite;
import xa.main.rbrs.OViewport;
import xa.main.rbrs.TempVar;

public class MBuildItem {
	// 建筑的ui参数
	DUI.build_item ui;
	// 背景
	OSprite back;
	// 物品列表
	OSprite[] items;
	// 建筑按钮
	OButton[] builds;
	// 内容区域
	OViewport viewport;
	// 绘画区域
	OSprite draw;
	// 可到达的顶部位置
	int endPos;
	// 是否在拖动
	boolean isMove;
	// 被选中的按钮
	int select_index;
	// 关闭按钮
	OButton exit;
	// 数据编号
	int data_index;
	/**
	 * Starts true and is set false by Init and true again by dispose, so the owner can tell
	 * whether the window is live.
	 */
	public boolean isDispose = true;
	MBuild main;

	/**
	 * The three button images are shared by every item button: button_1 means buyable, button_2
	 * already open, button_3 locked.
	 */
	Bitmap button_1;
	Bitmap button_2;
	Bitmap button_3;

	/**
	 * Must run before update, because it builds every sprite, button and the viewport that update
	 * and dispose use.
	 */
	public void Init(int index, MBuild mb) {
		// 建筑的ui参数
		ui = StaticValue.ui.ui_build_item;
		main = mb;
		isDispose = false;
		// 记录data的编号
		data_index = index;
		// 建筑列表的背景
		back = new OSprite(OBitmap.LoadBitmapAssets(
				TempVar.context.getResources(), "res/pic/back_build_item.png"));
		back.SetLevel(20000);
		// 关闭按钮
		Bitmap b1 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/back_button_n.png");
		Bitmap b2 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/back_button_m.png");
		exit = new OButton(b1, b2, false, "", null, false);
		exit.SetZ(20001);
		exit.SetX(ui.close_x);
		exit.SetY(ui.close_y);
		// 构建多个显示建筑的精灵和建筑的按钮
		items = new OSprite[StaticValue.data.build.get(data_index).items.size()];
		builds = new OButton[StaticValue.data.build.get(data_index).items
				.size()];

		// 内容区域
		viewport = new OViewport(ui.view);
		viewport.SetLevel(20000);
		select_index = -1;
		Bitmap back_bmp = OBitmap.LoadBitmapAssets(
				TempVar.context.getResources(),
				"res/pic/build/build_item_back.png");
		button_1 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/build/b_build1.png");
		button_2 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/build/b_build2.png");
		button_3 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/build/b_build3.png");

		// Every row is one background image high, so the content height is that height times the
		// number of items, for example 4 rows of 120 give 480.
		endPos = back_bmp.getHeight() * (items.length);
		// 绘图
		draw = new OSprite(Bitmap.createBitmap(back_bmp.getWidth(), endPos,
				Bitmap.Config.ARGB_8888), viewport);
		draw.SetLevel(1000);

		for (int i = 0; i < items.length; i++) {
			DBuildItem dbi = StaticValue.data.build.get(data_index).items
					.get(i);
			// 底图
			items[i] = new OSprite(back_bmp, viewport);
			int s_y = (i) * back_bmp.getHeight();
			// 物品的信息
			draw.DrawText(dbi.msg, ui.text_x, ui.text_y + s_y);
			// 建筑所需物品
			draw.DrawText(MakerNeedString(dbi), ui.n_text_x, ui.n_text_y + s_y);
			// The first buyable item becomes the selection, and the viewport scrolls up by that
			// row's offset so the row shows at the top.
			if (IsCanBuy(dbi)) {
				builds[i] = new OButton(button_1, button_1, false, "", viewport,
						false);
				// 当前选择的项目改为可建筑的第一个
				if (select_index == -1) {
					select_index = i;
					viewport.oy -= s_y;
				}

			} else if (dbi.open) {
				builds[i] = new OButton(button_2, button_2, false, "", viewport,
						false);
			} else {
				builds[i] = new OButton(button_3, button_3, false, "", viewport,
						false);
			}
			// Row backgrounds sit at levels from 100 and buttons at Z from 200, so within the
			// viewport each button stays above the row behind it.
			items[i].SetLevel(i + 100);
			items[i].x = 0;
			items[i].y = s_y;
			builds[i].tag = dbi;
			builds[i].SetZ(i + 200);
			builds[i].SetX(ui.build_x);
			builds[i].SetY(ui.build_y + s_y);
		}
		// After this, endPos is how far the content can scroll up; with 480 of content and a
		// 300-high view it is 180.
		endPos -= viewport.height;
		// If nothing can be bought, the selection falls back to the first item, so an empty list
		// would fail at the get that follows.
		if (select_index == -1) {
			select_index = 0;
		}
		updateE(StaticValue.data.build.get(data_index).items.get(select_index));
	}

	/**
	 * Builds the requirement line from \c[r,g,b] colour codes. An item already open starts in
	 * grey. Each requirement the player does not meet turns red and then returns to the UI font
	 * colour. For example, at level 3 with n_lv 5 the text is "等级 : " + red + "5" + the restored
	 * colour. A resource is listed only when its need is above zero.
	 */
	public String MakerNeedString(DBuildItem dbi) {

		String s = "";
		if (dbi.open) {
			s += "\\c[125,125,125]";
		}
		s += "等级 : ";
		OColor oldc = TempVar.data.FONT_UI_COLOR;
		if (StaticValue.data.level < dbi.n_lv && !dbi.open) {
			s += "\\c[255,0,0]";
		}
		s += dbi.n_lv;
		if (StaticValue.data.level < dbi.n_lv && !dbi.open) {
			s += "\\c[" + oldc.R + "," + oldc.G + "," + oldc.B + "]";
		}
		if (dbi.n_var1 > 0) {
			s += "   " + StaticValue.data.var1_name + " : ";
			if (StaticValue.data.var1 < dbi.n_var1 && !dbi.open) {
				s += "\\c[255,0,0]";
			}
			s += dbi.n_var1;
			if (StaticValue.data.var1 < dbi.n_var1 && !dbi.open) {
				s += "\\c[" + oldc.R + "," + oldc.G + "," + oldc.B + "]";
			}
		}
		if (dbi.n_var2 > 0) {
			s += "   " + StaticValue.data.var2_name + " : ";
			if (StaticValue.data.var2 < dbi.n_var2 && !dbi.open) {
				s += "\\c[255,0,0]";
			}
			s += dbi.n_var2;
			if (StaticValue.data.var2 < dbi.n_var2 && !dbi.open) {
				s += "\\c[" + oldc.R + "," + oldc.G + "," + oldc.B + "]";
			}
		}
		if (dbi.n_var3 > 0) {
			s += "   " + StaticValue.data.var3_name + " : ";
			if (StaticValue.data.var3 < dbi.n_var3 && !dbi.open) {
				s += "\\c[255,0,0]";
			}
			s += dbi.n_var3;
			if (StaticValue.data.var3 < dbi.n_var3 && !dbi.open) {
				s += "\\c[" + oldc.R + "," + oldc.G + "," + oldc.B + "]";
			}
		}
		return s;
	}

	/**
	 * An item can be bought only when it is not yet open and the level and all three resources are
	 * at least what it needs.
	 */
	public boolean IsCanBuy(DBuildItem dbi) {
		DMain data = StaticValue.data;
		return data.level >= dbi.n_lv && data.var1 >= dbi.n_var1
				&& data.var2 >= dbi.n_var2 && data.var3 >= dbi.n_var3
				&& !dbi.open;
	}

	/**
	 * The close button is checked first. A drag that this frame's move_bar handles, or a scroll
	 * that is still springing back, keeps the item buttons from taking clicks.
	 */
	public void update() {
		exit.update();
		if (exit.IsClick()) {
			dispose();
			main.updateE();
		} else if (!move_bar()) {
			if (isMove) {
				auto_bar();
			} else {
				updateButtons();
			}
		}

	}

	public void updateButtons() {
		for (int i = 0; i < builds.length; i++) {
			builds[i].update();
			if (builds[i].IsClick()) {
				// 购买项目
				select_index = i;
				buy();
			}
		}
	}

	/**
	 * Resources are deducted before the item's effects are applied. For each effect, a value of
	 * zero or more is added. A negative value instead scales the current value by its absolute
	 * value as a percent, so var1_max of -150 turns 200 into 300. The item is marked open, which
	 * makes IsCanBuy false for it from then on.
	 */
	public void buy() {
		DBuildItem dbi = StaticValue.data.build.get(data_index).items
				.get(select_index);
		if (dbi.open == false && IsCanBuy(dbi)) {
			// 购买
			StaticValue.data.var1 -= dbi.n_var1;
			StaticValue.data.var2 -= dbi.n_var2;
			StaticValue.data.var3 -= dbi.n_var3;
			if (dbi.var1_exchange >= 0) {
				DAll.var_exchange += dbi.var1_exchange;
			} else {
				DAll.var_exchange = DAll.var_exchange * (dbi.var1_exchange * -1) / 100;
			}
			if (dbi.var1_max >= 0) {
				StaticValue.data.var1_max += dbi.var1_max;
			} else {
				StaticValue.data.var1_max = StaticValue.data.var1_max * (dbi.var1_max * -1) / 100;
			}
			if (dbi.var1_speed >= 0) {
				StaticValue.data.var1_speed += dbi.var1_speed;
			} else {
				StaticValue.data.var1_speed = StaticValue.data.var1_speed * (dbi.var1_speed * -1) / 100;
			}

			if (dbi.var2 >= 0) {
				StaticValue.data.var2 += dbi.var2;
			} else {
				StaticValue.data.var2 = StaticValue.data.var2 * (dbi.var2 * -1) / 100;
			}
			if (dbi.var3 >= 0) {
				StaticValue.data.var3 += dbi.var3;
			} else {
				StaticValue.data.var3 = StaticValue.data.var3 * (dbi.var3 * -1) / 100;
			}
			dbi.open = true;
			
			updateE(dbi);
			// 更新显示
			draw.Clear();
			for (int i = 0; i < items.length; i++) {
				int s_y = (i) * items[i].height;
				DBuildItem dbi_index = StaticValue.data.build.get(data_index).items
						.get(i);
				// 物品的信息
				draw.DrawText(dbi_index.msg, ui.text_x, ui.text_y + s_y);
				// 建筑所需物品
				draw.DrawText(MakerNeedString(dbi_index), ui.n_text_x, ui.n_text_y + s_y);
				
			}
			MakerNeedString(dbi);
			updateData();
		}
	}

	/**
	 * Re-skins each button from the current data using the same three-way choice as Init, so the
	 * buttons match the new resource totals.
	 */
	public void updateData() {
		List<DBuildItem> list = StaticValue.data.build.get(data_index).items;
		for (int i = 0; i < list.size(); i++) {
			DBuildItem dbi = list.get(i);
			if (IsCanBuy(dbi)) {
				builds[i].SetBitmap(button_1, button_1);
			} else {
				if (dbi.open) {
					builds[i].SetBitmap(button_2, button_2);
				} else {
					builds[i].SetBitmap(button_3, button_3);
				}
			}
		}
	}
	public void updateE(DBuildItem dbi) {
		
	}
	/**
	 * 拖动内容
	 */
	public boolean move_bar() {
		// The viewport's vertical offset moves by the finger's change in Y since the last recorded
		// touch, scaled by zoomSceneF. A drag starts only after 50 scaled units of travel, and
		// after that each move counts. The offset may go up to 300 past either end. Resetting
		// TouchDY makes the next frame measure only the new travel.
		if (OInput.OnTouchMove && viewport.IsIn()) {
			int pos = (int) (viewport.oy - ((OInput.TouchDY - OInput.TouchY) * TempVar.zoomSceneF));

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
	 * 自动滑动
	 */
	public void auto_bar() {
		int speed = 30;
		if (viewport.oy > 0) {
			if (viewport.oy - speed <= 0) {
				viewport.oy = 0;
				isMove = false;
			} else {
				viewport.oy -= speed;
			}
		} else if (viewport.oy < -endPos) {
			if (viewport.oy + speed >= -endPos) {
				viewport.oy = -endPos;
				isMove = false;
			} else {
				viewport.oy += speed;
			}
		} else {
			isMove = false;
		}
	}

	/**
	 * The loop disposes items and builds by the same index, so it relies on the two arrays having
	 * the same length.
	 */
	public void dispose() {
		isDispose = true;
		back.Dispose();
		exit.Dispose();
		draw.Dispose();
		for (int i = 0; i < builds.length; i++) {
			builds[i].Dispose();
			items[i].Dispose();
		}
		viewport.Dispose();
		if (button_1 != null) {
			if (!button_1.isRecycled()) {
				button_1.recycle();
			}
			button_1 = null;
		}
		if (button_2 != null) {
			if (!button_2.isRecycled()) {
				button_2.recycle();
			}
			button_2 = null;
		}
		if (button_3 != null) {
			if (!button_3.isRecycled()) {
				button_3.recycle();
			}
			button_3 = null;
		}
	}
}
