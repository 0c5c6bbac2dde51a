/*
 * Opens one letter picture full-screen over a translucent black mask and lets the player scroll it
 * vertically and close it with an OK button under the picture. Init finds the letter by id in
 * StaticValue.data.letters, loads its picture and marks the letter as read. update handles
 * dragging, then the spring-back scroll, then the button, in the same way as the build list.
 */
package game.minwin;

import android.graphics.Bitmap;
import android.graphics.Rect;

import game.data.DLetter;
import game.root.StaticValue;

import xa.main.rbrs.OBitmap;
import xa.main.rbrs.OButton;
import xa.main.rbrs.OColor;
import xa.main.rbrs.OInput;
import xa.main.rbrs.OSprite;
import xa.main.rbrs.OViewport;
import xa.main.rbrs.TempVar;

public class MLetter {
	// 黑色遮罩
	public OSprite c;
	// 背景
	public OSprite back;
	// 内容区域
	public OViewport viewport;
	/** 关闭按钮 */
	public OButton exit;
	public boolean isDispose = true;
	/** 可到达的顶部位置 */
	int endPos;
	/** 是否在移动 */
	boolean isMove;

	public void Init(int index) {
		isDispose = false;
		// 遮罩
		c = new OSprite(Bitmap.createBitmap(1, 1,
				Bitmap.Config.ARGB_8888));
		c.DrawRect(new Rect(0, 0, 540, 960), new OColor(0, 0, 0, 200));
		c.SetLevel(1999);
		c.zoom_x = 540;
		c.zoom_y = 960;
		// 视图
		viewport = new OViewport(0, 0, 540, 960);
		viewport.SetLevel(2000);
		// 背景
		back = new OSprite(FindLetterBitmap(index), viewport);
		back.SetLevel(10);
		// 关闭按钮
		Bitmap bmp = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/letter/ok_button.png");
		exit = new OButton(bmp, bmp, false, "", viewport, false);
		exit.SetZ(20);
		// The button sits just under the letter picture, so the scrollable length is the picture
		// plus the button.
		exit.SetY(back.height);

		// endPos is how far the content can scroll up; with a picture 1200 high, a button 80 high
		// and a 960 view it is 320.
		endPos = exit.getY() + exit.Height() - viewport.height;
		
		// 设置已阅读
		DLetter dl = FindLetter(index);
		dl.open = true;

	}

	/**
	 * Returns null when no letter has this id.
	 */
	public Bitmap FindLetterBitmap(int index) {
		for (DLetter dl : StaticValue.data.letters) {
			if (dl.id == index) {
				return OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
						"res/pic/" + dl.pic);
			}
		}
		return null;
	}

	/**
	 * The OK button takes clicks only when no drag or spring-back scroll is in progress.
	 */
	public void update() {
		if (!move_bar()) {
			if (isMove) {
				auto_bar();
			} else {
				exit.update();
				if (exit.IsClick()) {
					dispose();
				}
			}
		}
	}

	public DLetter FindLetter(int index) {
		for (DLetter dl : StaticValue.data.letters) {
			if (dl.id == index) {
				return dl;
			}
		}
		return null;
	}

	/**
	 * 拖动内容
	 */
	public boolean move_bar() {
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

	public void dispose() {
		isDispose = true;
		c.Dispose();
		back.Dispose();
		exit.Dispose();
		viewport.Dispose();
	}
}
