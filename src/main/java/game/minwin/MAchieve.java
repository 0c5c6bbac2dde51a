/*
 * Builds and runs the achievement screen: a background, an exit button, a scrolling viewport
 * listing achievement classes with their item icons in a grid, a selection marker, and a text
 * panel describing the chosen item. Init must run first; it lays out every button and precomputes
 * endPos, the scroll limit. Each frame update handles exit, then dragging (move_bar), then
 * snapping back (auto_bar), and only when neither is active lets item buttons respond. isMove is
 * shared between the drag and snap steps, and dispose releases everything Init created.
 */
package game.minwin;

import android.graphics.Bitmap;

import game.data.DAchievementClass;
import game.data.DAchievementItem;
import game.data.DAll;
import game.data.DUI;
import game.root.StaticValue;

import xa.main.rbrs.OBitmap;
import xa.main.rbrs.OButton;
import xa.main.rbrs.OFont;
import xa.main.rbrs.OInput;
import xa.main.rbrs.OSprite;
import xa.main.rbrs.OViewport;
import xa.main.rbrs.TempVar;

public class MAchieve {

	OSprite back;
	OButton exit;
	OSprite text;
	OSprite select;
	OSprite draw;
	OViewport viewport;
	Bitmap lock;
	OButton[] buttons;
	/**
	 * Scroll distance of the content beyond the viewport height; viewport.oy rests between -70 and
	 * -endPos.
	 */
	int endPos;
	/**
	 * True while a drag or snap-back is in progress, which blocks button clicks.
	 */
	boolean isMove;
	public boolean isDispose = true;

	public void Init() {
		isDispose = false;
		DUI.achievement ui = StaticValue.ui.ui_achievement;
		back = new OSprite(OBitmap.LoadBitmapAssets(TempVar.context
				.getResources(), "res/pic/back_achievement.png"));
		back.SetLevel(1000);

		Bitmap b1 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/back_button_n.png");
		Bitmap b2 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/back_button_m.png");
		exit = new OButton(b1, b2, true, "", null, false);
		exit.SetZ(10001);
		exit.SetX(ui.close_x);
		exit.SetY(ui.close_y);

		text = new OSprite(Bitmap.createBitmap(540, 640,
				Bitmap.Config.ARGB_8888));
		text.SetLevel(20050);
		text.SetXY(ui.text_x, ui.text_y);

		viewport = new OViewport(ui.view);
		viewport.SetLevel(20000);

		// Counts grid rows: each class takes items/a_count+1 rows, e.g. 7 items with a_count 4
		// gives 7/4+1 = 2 rows.
		int length = 0;
		for (DAchievementClass dac : StaticValue.data.achievement) {
			length += dac.items.size() / StaticValue.data.a_count + 1;
		}

		int size = 0;
		for (DAchievementClass dac : StaticValue.data.achievement) {
			size += dac.items.size();
		}
		buttons = new OButton[size];

		// One header line is reserved per class at twice the font height.
		int f_height = OFont.GetHeight("|", viewport.paint) * 2;
		endPos = ui.r_spacing * length + StaticValue.data.achievement.size()
				* f_height - ui.view.height();
		draw = new OSprite(Bitmap.createBitmap(
				viewport.width,
				ui.r_spacing * length + StaticValue.data.achievement.size()
						* f_height, Bitmap.Config.ARGB_8888), viewport);

		lock = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/achieve/achievement_lock.png");

		int index_y = 0;
		int index_n = 0;
		int d_y = 0;
		for (DAchievementClass dac : StaticValue.data.achievement) {
			int index_x = 0;
			index_y++;
			// index_y advances before the header, so each class starts on a new row and items drop
			// 40 pixels below the title via d_y.
			draw.DrawText("\\s[20]" + dac.msg, 10, ui.r_spacing * index_y
					+ d_y);

			d_y += 40;

			for (DAchievementItem dai : dac.items) {
				Bitmap bmp = OBitmap.LoadBitmapAssets(
						TempVar.context.getResources(), "res/pic/" + dai.icon);
				if (!dai.open) {
					bmp = lock;
				}

				buttons[index_n] = new OButton(bmp, bmp, false, "", viewport,
						false);
				buttons[index_n].SetZ(20010);
				// Column is index_x modulo a_count, so items wrap into rows of a_count.
				buttons[index_n].SetX(index_x % StaticValue.data.a_count
						* ui.c_spacing + 10);
				buttons[index_n].tag = dai;
				buttons[index_n].SetY(ui.r_spacing * index_y + d_y);

				index_x++;
				index_n++;
				// A new row is started only when the current one is full and items remain, so the
				// class's last row does not add an extra index_y step.
				if (index_x % StaticValue.data.a_count == 0
						&& index_x < dac.items.size()) {
					index_y++;
				}

			}

		}

		// Shows the first item's details on open; this needs at least one class with at least one
		// item.
		updateE(StaticValue.data.achievement.get(0).items.get(0));

		select = new OSprite(OBitmap.LoadBitmapAssets(TempVar.context
				.getResources(), "res/pic/achieve/build_choice.png"), viewport);
		select.SetLevel(30000);

		select.x = buttons[0].getX() + (buttons[0].Width() - select.width)
				/ 2;
		select.y = buttons[0].getY()
				+ (buttons[0].Height() - select.height) / 2;

		// Starts 70 pixels scrolled, matching the top rest position that auto_bar returns to.
		viewport.oy = -70;

	}

	public void update() {

		exit.update();
		// Exit is checked first; clicking it disposes everything and skips the rest of this frame.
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

	/**
	 * Only the first clicked button is handled, then the marker is centered over it.
	 */
	public void updateButton() {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].update();
			if (buttons[i].IsClick()) {
				updateE((DAchievementItem) buttons[i].tag);

				select.x = buttons[i].getX()
						+ (buttons[i].Width() - select.width) / 2;
				select.y = buttons[i].getY()
						+ (buttons[i].Height() - select.height) / 2;

				break;
			}
		}
	}

	public void updateE(DAchievementItem dai) {
		text.Clear();
		String s = dai.msg;

		// Level progress is appended only when the item has a level requirement not yet reached,
		// e.g. n_lv 10 at level 7 shows 3.
		if (dai.n_lv > 0 && StaticValue.data.level < dai.n_lv) {
			s += "\\n \\n \\n";
			s += ("距离达成该成就还差" + (dai.n_lv - StaticValue.data.level) + "级");
		}

		if (dai.n_var1 > 0) {
			s += "\\n \\n \\n";
			s += ("当前" + StaticValue.data.var1_name + "总数" + ":" + DAll.max_var1);
		}

		if (dai.n_var2 > 0) {
			s += "\\n \\n \\n";
			s += ("当前" + StaticValue.data.var2_name + "总数" + ":" + DAll.max_var2);
		}

		if (dai.n_var3 > 0) {
			s += "\\n \\n \\n";
			s += ("当前钻石总数:" + DAll.max_d);
		}

		text.DrawText(s, 0, 5);

	}

	/**
	 * 拖动滚动列表
	 */
	public boolean move_bar() {
		// Dragging offsets are scaled by zoomSceneF; a drag only starts after a 50-pixel move,
		// e.g. TouchDY 500 and TouchY 440 at zoom 1 move oy from -70 to -130. Resetting TouchDY
		// makes the next frame measure only new movement. Returning true even outside the
		// 300-pixel overscroll bounds stops buttons reacting during a drag.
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
		// Moves oy back 30 per frame toward -70 or -endPos, clamping on the last step and clearing
		// isMove once inside the range.
		int speed = 30;

		if (viewport.oy > -70) {

			if (viewport.oy - speed <= -70) {

				viewport.oy = -70;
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
		draw.Dispose();

		for (int i = 0; i < buttons.length; i++) {

			buttons[i].Dispose();

		}
		viewport.Dispose();
		text.Dispose();
		select.Dispose();

		// lock is recycled only once and then nulled, so a second dispose skips it.
		if (this.lock != null) {
			if (!lock.isRecycled()) {
				lock.recycle();
			}
			lock = null;
		}
	}

}
