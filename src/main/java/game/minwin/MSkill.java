/*
 * Drives the skill list screen: Init builds a scrollable column of one button per skill type
 * inside a viewport, each with a dark overlay shown when isCanUp finds nothing upgradable for that
 * type. Each frame update gives priority to the MSkillUp dialog while it is open, then the exit
 * button, then dragging, then the snap-back animation, and only then button clicks, which open
 * MSkillUp for the chosen type. Scroll state lives in viewport.oy, bounded by endPos, and isMove
 * marks a drag or snap-back in progress.
 */
package game.minwin;

import android.graphics.Bitmap;
import android.graphics.Rect;

import game.data.DSkill;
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

//技能界面负责一个滚页，跳转和基本UI显示
public class MSkill {

	OSprite back;
	OButton exit;
	OButton[] buttons;
	OViewport viewport;
	OSprite[] list_n;
	/**
	 * Largest downward scroll in pixels; at rest viewport.oy stays between -endPos and 0.
	 */
	int endPos;
	boolean isMove;
	MSkillUp mSkillUp;
	public boolean isDispose = true;
	int selectSkill;

	public void Init() {
		isDispose = false;
		mSkillUp = new MSkillUp();
		DUI.skill ui = StaticValue.ui.ui_skill;// 返回一个自定义的技能UI绘图数据
		back = new OSprite(OBitmap.LoadBitmapAssets(TempVar.context
				.getResources(), "res/pic/back_skill.png"));
		back.SetLevel(1000);

		Bitmap b1 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/back_button_n.png");
		Bitmap b2 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/back_button_m.png");
		exit = new OButton(b1, b2, true, "", null, false);
		exit.SetZ(10001);
		exit.SetX(ui.close_x);
		exit.SetY(ui.close_y);

		viewport = new OViewport(ui.view);
		viewport.SetLevel(20000);

		List<DSkill> data = StaticValue.data.skills;
		// The button count is the type of the last entry in skills, and types are then looked up
		// as 1 through that count.
		buttons = new OButton[data.get(data.size() - 1).type];
		list_n = new OSprite[buttons.length];
		for (int i = 0; i < buttons.length; i++) {
			Bitmap bmp;
			// An owned skill supplies its own background; otherwise the first catalogue skill of
			// type i + 1 does.
			if (StaticValue.data.userSkills[i] != null) {
				bmp = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
						"res/pic/" + StaticValue.data.userSkills[i].background);
			} else {
				bmp = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
						"res/pic/"
								+ FindSkillType(i + 1).background);
			}
			buttons[i] = new OButton(bmp, bmp, false, "", viewport, false);
			buttons[i].SetX(0);
			buttons[i].SetY(ui.spacing * i);
			buttons[i].SetZ(i + 10);
			buttons[i].tag = data.get(i);

			// A 1x1 translucent black pixel scaled to the button's size serves as the overlay.
			Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
			list_n[i] = new OSprite(b, viewport);
			list_n[i].DrawRect(new Rect(0, 0, 1, 1),
					new OColor(0, 0, 0, 200));
			list_n[i].zoom_x = buttons[i].Width();
			list_n[i].zoom_y = buttons[i].Height();
			list_n[i].SetLevel(i + 11);
			list_n[i].y = buttons[i].getY();
			list_n[i].visible=false;
			if (!isCanUp(i+1)) {
				list_n[i].visible=true;
			}
		}
		selectSkill = 0;
		// Example: spacing 100, 8 buttons and a 500-high view give endPos = 300.
		endPos = ui.spacing * buttons.length - ui.view.height();
	}

	/**
	 * Returns true when some skill of this type is not yet open and the player's level and var3
	 * both meet its n_lv and n_var3.
	 */
	public boolean isCanUp(int type) {
		List<DSkill> data = StaticValue.data.skills;
		boolean b = false;
		for (DSkill d : data) {
			if (d.type == type) {
				if (!d.open) {
					if (StaticValue.data.level >= d.n_lv) {
						if (StaticValue.data.var3>=d.n_var3) {
							
							b=true;
							break;
						}
					}
				}
			}

		}
		return b;

	}

	public DSkill FindSkillType(int type) {
		for (DSkill skill : StaticValue.data.skills) {
			if (skill.type == type)
				return skill;
		}
		return null;
	}

	public static DSkill FindSkill(int id) {
		for (DSkill skill : StaticValue.data.skills) {
			if (skill.id == id)
				return skill;
		}
		return null;
	}

	public void update() {
		if (!mSkillUp.isDipose) {
			mSkillUp.update();
			return;
		}
		exit.update();
		if (exit.IsClick()) {
			dispose();
			return;
		} else {
			if (move_bar()) {

			} else {
				if (isMove) {
					auto_bar();
				} else {
					updateButtons();
				}
			}
		}

	}
	public void updataE(){
		for (int i = 0; i < buttons.length; i++) {
			list_n[i].visible=!isCanUp(i+1);
		}
	}
	public void updateButtons() {
		for (int i = 0; i < buttons.length; i++) {
			OButton b = buttons[i];
			b.update();
			if (b.IsClick()) {
				selectSkill = i;
				// The stored user skill may be null for an unowned type; the type number i + 1 and
				// this screen are passed along.
				mSkillUp.Init(StaticValue.data.userSkills[i], i + 1, this);
				break;
			}
		}
	}

	public boolean move_bar() {
		if (OInput.OnTouchMove) {
			if (viewport.IsIn()) {
				int ypos = (int) (viewport.oy - (OInput.TouchDY - OInput.TouchY)
						* TempVar.zoomSceneF);
				// A drag starts only after 50 scaled pixels of movement, so short taps still reach
				// the buttons; once moving, TouchDY is reset every frame so each offset uses only
				// the new movement. Example: oy 0, TouchDY 400, TouchY 340, zoom 1 gives ypos -60.
				if (isMove || Math.abs(OInput.TouchDY - OInput.TouchY) * TempVar.zoomSceneF >= 50) {
					// Allows 300 pixels of overscroll past either end, which auto_bar later pulls
					// back.
					if (ypos <= 300 && ypos >= -endPos - 300) {
						viewport.oy = ypos;
						OInput.TouchDY = OInput.TouchY;
						isMove = true;
					}
					return true;// 滚条锁定
				}
			}
		}
		return false;
	}

	public void auto_bar() {
		int zoom = 30;
		// Eases back 30 pixels per frame; from oy 70 it goes to 40, then 10, then clamps to 0 and
		// ends the move.
		if (viewport.oy > 0) {
			if (viewport.oy - zoom <= 0) {
				viewport.oy = 0;
				isMove = false;
			} else {
				viewport.oy -= zoom;
			}
		} else if (viewport.oy < -endPos) {
			if (viewport.oy + zoom >= -endPos) {
				viewport.oy = -endPos;
				isMove = false;
			} else {
				viewport.oy += zoom;
			}
		} else {
			isMove = false;
		}
	}

	public void dispose() {
		isDispose = true;
		back.Dispose();
		exit.Dispose();
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].Dispose();
			if (list_n[i] != null) {
				list_n[i].Dispose();
			}
		}
		viewport.Dispose();
	}

}
