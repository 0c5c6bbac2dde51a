/*
 * A two-image check box that shows bmps[0] when selected or hovered and bmps[1] otherwise.
 * update() recomputes hover from the sprite's hit test each frame and, while the box is visible,
 * redraws only when the selected or hover state differs from the one last drawn. ClickBox selects
 * this box and clears the paired box set through SetOtherCheck, which gives radio-style pairs.
 */
package xa.main.rbrs;

import android.graphics.Bitmap;

/**
 * 
 * 多选框 xa.main.rbrs
 */

public class OCheck {
	private Bitmap[] bmps;
	public boolean mouseOn = false;
	public boolean selected = false;
	private OSprite sprBack;

	private boolean tempSelect = false;
	private boolean tempMouseOn = false;
	public String tag;
	private boolean Area;

	private OCheck checks;

	/**
	 * A box built this way uses the plain rectangle hit test.
	 */
	public OCheck(Bitmap bmp1, Bitmap bmp2, boolean select) {
		bmps = new Bitmap[] { bmp1, bmp2 };
		Area = false;
		sprBack = new OSprite();
		sprBack.SetBitmap(select ? bmps[0] : bmps[1]);
		mouseOn = false;
		selected = select;
		tempSelect = false;
		tempMouseOn = false;
	}

	public OCheck(String imagea, String imageb, boolean select) {
		init(imagea, imageb, true, select);
	}

	public void init(String _imageA, String _imageB, boolean area, boolean select) {
		Area = area;
		// Both names must be non-null. They are loaded as given with no folder prefix, and an
		// empty name reuses the other image.
		if (_imageA.length() <= 0 && _imageB.length() <= 0) {
			bmps = new Bitmap[] { Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8),
					Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8) };
		} else if (_imageA.length() <= 0) {
			Bitmap b_b = OBitmap.LoadBitamp(_imageB);
			bmps = new Bitmap[] { b_b, b_b };
		} else if (_imageB.length() <= 0) {
			Bitmap b_a = OBitmap.LoadBitamp(_imageA);
			bmps = new Bitmap[] { b_a, b_a };
		} else {
			bmps = new Bitmap[] { OBitmap.LoadBitamp(_imageA), OBitmap.LoadBitamp(_imageB) };
		}
		sprBack = new OSprite();
		sprBack.SetBitmap(select ? bmps[0] : bmps[1]);
		mouseOn = false;
		selected = select;
		tempSelect = false;
		tempMouseOn = false;
	}

	public void SetOtherCheck(OCheck check) {
		checks = check;
	}

	public void dispose() {
		bmps[0].recycle();
		bmps[1].recycle();
		bmps = null;
		sprBack.Dispose();
	}

	public void SetSelected(boolean s) {
		selected = s;
	}

	/**
	 * SetOtherCheck must be called first, because the paired box is cleared without a null check.
	 */
	public void ClickBox() {
		checks.SetSelected(false);
		selected = true;
	}

	public boolean IsClick() {
		// Uses the hover state from the last update(), so update() must run before this each
		// frame.
		return mouseOn && OInput.OnTouchClick();
	}

	public void X(int x) {
		sprBack.x = x;
	}

	public void Y(int y) {
		sprBack.y = y;
	}

	public void Z(int z) {
		sprBack.SetLevel(z);
	}

	public int GetWidth() {
		return sprBack.width;
	}

	public int GetHeight() {
		return sprBack.height;
	}

	public void Visible(boolean v) {
		sprBack.visible = v;
	}

	public void Opacity(int o) {
		sprBack.opacity = o;
	}

	public void update() {
		mouseOn = Area ? sprBack.IsSelectWithOpactiy() : sprBack.IsSelected();
		if (sprBack.visible) {
			updateMoveOn();
		}
	}

	public void updateMoveOn() {
		// tempSelect and tempMouseOn hold the last drawn state. Both start false, so an
		// unselected, unhovered box is not redrawn on its first update.
		if (tempSelect != selected || tempMouseOn != mouseOn) {
			if (selected) {
				sprBack.bitmap = bmps[0];
				tempMouseOn = mouseOn;
				tempSelect = selected;
			} else {
				Bitmap btm = bmps[mouseOn ? 0 : 1];
				if (btm != sprBack.GetBitmap()) {
					sprBack.SetBitmap(btm);
				}
				tempMouseOn = mouseOn;
				tempSelect = selected;
			}
		}
	}
}
