/*
 * A touch button built from a background sprite that shows image[0] normally and image[1] while
 * pressed. It may add a centred-text sprite (draw1) and a blank overlay sprite (draw2), and both
 * follow the background's position, layer, visibility and opacity. Init or the bitmap constructor
 * loads the images and sizes the extra sprites to the background. update() must run each frame to
 * recompute mouseOn and swap the background image. IsClick, IsDown and IsClickMove query the
 * background's hit test against OInput, and respTranArea picks the opacity-aware test over the
 * plain one throughout.
 */
package xa.main.rbrs;

import android.graphics.Bitmap;

/**
 * 
 * 一般按钮 xa.main.rbrs
 */
public class OButton {

	private OSprite back;
	private OSprite draw1;
	private OSprite draw2;
	/**
	 * Slot 0 is the idle image and slot 1 the pressed image; both slots may hold the same Bitmap
	 * when only one image was given.
	 */
	private Bitmap[] image;
	private String name;

	public int index;
	public boolean mouseOn;
	/**
	 * When true, hit tests use back.IsSelectWithOpactiy instead of back.IsSelected.
	 */
	private boolean respTranArea;
	public boolean isNoUp;
	/**
	 * Set by IsClickMove while the touch is on the button, and cleared by Init, SetBitmap and an
	 * IsClickMove off it; while set, update() reports the button as pressed.
	 */
	public boolean isMoved;

	public Object tag;

	public OButton(String image1, String image2) {
		Init(image1, image2, true, "", null, false);
	}

	public OButton(String image1, String image2, boolean area) {
		Init(image1, image2, area, "", null, false);
	}

	public OButton(String image1, String image2, boolean area, OViewport viewport) {
		Init(image1, image2, area, "", viewport, false);
	}

	public OButton(String image1, String image2, boolean area, String name) {
		Init(image1, image2, area, name, null, false);
	}

	/**
	 * name must be non-null, since its length decides whether the text sprite is made.
	 */
	public OButton(Bitmap bmp1, Bitmap bmp2, boolean area, String name, OViewport view, boolean isneedDraw2) {
		respTranArea = area;
		image = new Bitmap[2];
		image[0] = bmp1;
		image[1] = bmp2;
		back = new OSprite(view);
		back.SetBitmap(image[0]);
		if (isneedDraw2) {
			draw2 = new OSprite(view);
			// The overlay is created after back.SetBitmap so that it takes the background's width
			// and height.
			Bitmap bmp = Bitmap.createBitmap(back.width, back.height, Bitmap.Config.ARGB_8888);
			draw2.SetBitmap(bmp);
		}
		this.name = name;
		if (this.name.length() > 0) {
			draw1 = new OSprite(view); // 显示文字
			Bitmap bmp = Bitmap.createBitmap(back.width, back.height, Bitmap.Config.ARGB_8888);
			draw1.SetBitmap(bmp);
			DrawTitle(name);
		}
		SetZ(0);
	}

	public void SetBitmap(Bitmap bmp1, Bitmap bmp2) {
		if (image[0].isRecycled()) {
			image[0].recycle();
			image[0] = null;
		}
		if (image[1].isRecycled()) {
			image[1].recycle();
			image[1] = null;
		}
		// Only the array changes here; the background shows the new image at the next update(),
		// which swaps whenever the wanted slot differs from the shown bitmap.
		image[0] = bmp1;
		image[1] = bmp2;
		isMoved = false;
	}

	public void SetBitmap(String image1, String image2, boolean isAssets) {
		if (image[0].isRecycled()) {
			image[0].recycle();
			image[0] = null;
		}
		if (image[1].isRecycled()) {
			image[1].recycle();
			image[1] = null;
		}
		if ((image1 == null || image1.length() <= 0) && (image2 == null || image2.length() <= 0)) {
			image[0] = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			image[1] = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		} else if (image1 == null || image1.length() <= 0) {
			Bitmap b = isAssets ? OBitmap.LoadBitmapAssets(TempVar.context.getResources(), image2) : OBitmap
					.LoadBitamp(image2);
			image[0] = b;
			image[1] = b;
		} else if (image2 == null || image2.length() <= 0) {
			Bitmap b = isAssets ? OBitmap.LoadBitmapAssets(TempVar.context.getResources(), image1) : OBitmap
					.LoadBitamp(image1);
			image[1] = b;
			image[0] = b;
		} else {
			image[0] = isAssets ? OBitmap.LoadBitmapAssets(TempVar.context.getResources(), image1)
					: OBitmap.LoadBitamp(image1);
			image[1] = isAssets ? OBitmap.LoadBitmapAssets(TempVar.context.getResources(), image2)
					: OBitmap.LoadBitamp(image2);
		}
		isMoved = false;
	}

	public void Init(String image1, String image2, boolean area, String name, OViewport viewport, boolean isneeddraw2) {
		respTranArea = area;
		image = new Bitmap[2];
		// Both names empty gives 1x1 placeholders, one empty name makes both slots share the
		// other's bitmap, and names are looked up under Graphics/Button/.
		if ((image1 == null || image1.length() <= 0) && (image2 == null || image2.length() <= 0)) {
			image[0] = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			image[1] = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		} else if (image1 == null || image1.length() <= 0) {
			Bitmap btm = OBitmap.LoadBitamp("Graphics/Button/" + image2);
			image[1] = btm;
			image[0] = btm;
		} else if (image2 == null || image2.length() <= 0) {
			Bitmap btm = OBitmap.LoadBitamp("Graphics/Button/" + image1);
			image[0] = btm;
			image[1] = btm;
		} else {
			image[0] = OBitmap.LoadBitamp("Graphics/Button/" + image1);
			image[1] = OBitmap.LoadBitamp("Graphics/Button/" + image2);
		}
		// If one load returned null, the other image fills both slots, so back gets the surviving
		// bitmap.
		if (image[0] == null && image[1] != null)
			image[0] = image[1];
		if (image[1] == null && image[0] != null)
			image[1] = image[0];

		back = new OSprite(viewport);
		back.SetBitmap(image[0]);
		if (isneeddraw2) {
			draw2 = new OSprite(viewport);
			Bitmap bmp = Bitmap.createBitmap(back.width, back.height, Bitmap.Config.ARGB_8888);
			draw2.SetBitmap(bmp);
		}
		this.name = name;
		if (this.name.length() > 0) {
			draw1 = new OSprite(viewport); // 显示文字
			Bitmap bmp2 = Bitmap.createBitmap(back.width, back.height, Bitmap.Config.ARGB_8888);
			draw1.SetBitmap(bmp2);
			DrawTitle(name);
		}
		SetZ(0);
		isMoved = false;
	}

	public OSprite Sprite() {
		return draw2;
	}

	public OSprite DrawOther() {
		return draw1;
	}

	/**
	 * Requires draw1, which exists only when the button was built with a non-empty name. The text
	 * is centred: on a 100-wide sprite a 40-wide string starts at x 30.
	 */
	public void DrawTitle(String str) {
		draw1.Clear();
		int W = TempVar.gm.font.GetWidth(str);
		int H = TempVar.gm.font.GetHeight(str);
		draw1.DrawText(str, (draw1.width - W) / 2, (draw1.height - H) / 2);
	}

	/* 释放资源 */
	public void Dispose() {
		if (draw1 != null)
			draw1.Dispose();
		if (draw2 != null)
			draw2.Dispose();
		// When both slots share one Bitmap, the isRecycled check on slot 1 keeps it from being
		// recycled a second time.
		if (image[0] != null && !image[0].isRecycled()) {
			image[0].recycle();
			image[0] = null;
		}
		if (image[1] != null && !image[1].isRecycled()) {
			image[1].recycle();
			image[1] = null;
		}
		back.Dispose();
	}

	/* 释放资源 */
	public void DisposeMin() {
		if (draw1 != null)
			draw1.DisposeMin();
		if (draw2 != null)
			draw2.DisposeMin();
		back.DisposeMin();
	}

	/* 是否被选中 */
	public boolean IsSelected() {
		return mouseOn;
	}

	/* 被选中并点击 */
	public boolean IsClick() {
		// A click counts only when the touch falls on the background and OInput reports a
		// completed click.
		if (respTranArea ? back.IsSelectWithOpactiy() : back.IsSelected()) {
			if (OInput.OnTouchClick()) {
				return true;
			}
		}
		return false;
	}

	/* 被选中并点击 */
	public boolean IsClickMove() {
		// Marks the button as moved while the touch is on it, so the next update() shows it pressed.
		isMoved = respTranArea ? back.IsSelectWithOpactiy() : back.IsSelected();
		if (isMoved) {
			if (OInput.OnTouchClick()) {
				return true;
			}
		}
		return false;
	}

	/* 当按钮被按下时 */
	public boolean IsDown() {
		if (respTranArea ? back.IsSelectWithOpactiy() : back.IsSelected()) {
			if (OInput.OnTouchDown) {
				return true;
			}
		}
		return false;
	}

	/* 取消选取状态 */
	public void CancelSelect() {
		if (mouseOn) {
			mouseOn = false;
			// mouseOn is already false here, so this always picks the idle image; the move sound
			// plays only when the shown bitmap actually changes.
			Bitmap tmp = image[mouseOn ? 1 : 0];
			if (tmp != back.GetBitmap()) {
				back.SetBitmap(tmp);
				TempVar.data.MOVE_SE.Play();
			}
		}
	}

	public int getX() {
		return back.x;
	}

	public int getY() {
		return back.y;
	}

	public void SetX(int x) {
		back.x = x;
		if (draw1 != null)
			draw1.x = x;
		if (draw2 != null)
			draw2.x = x;
	}

	public void SetY(int y) {
		back.y = y;
		if (draw1 != null)
			draw1.y = y;
		if (draw2 != null)
			draw2.y = y;
	}

	/**
	 * The layers keep the text (z+2) above the overlay (z+1), which sits above the background (z).
	 */
	public void SetZ(int z) {
		back.SetLevel(z);
		if (draw1 != null)
			draw1.SetLevel(z + 2);
		if (draw2 != null)
			draw2.SetLevel(z + 1);
	}

	public void SetVisible(boolean v) {
		back.visible = v;
		if (draw1 != null)
			draw1.visible = v;
		if (draw2 != null)
			draw2.visible = v;
	}

	public int Width() {
		return back.width;
	}

	public int Height() {
		return back.height;
	}

	public void SetOpactiy(int o) {
		back.opacity = o;
		if (draw1 != null)
			draw1.opacity = o;
		if (draw2 != null)
			draw2.opacity = o;
	}

	public boolean update() {
		boolean result = false;
		// && binds tighter than ||, so this reads as isMoved OR (hit AND touch held down).
		mouseOn = isMoved || (respTranArea ? back.IsSelectWithOpactiy() : back.IsSelected()) && OInput.OnTouchDown;
		// A hidden button keeps its current bitmap and returns false, although mouseOn is still
		// updated.
		if (back.visible) {
			Bitmap tmp = image[mouseOn ? 1 : 0];
			if (tmp != back.GetBitmap()) {
				back.SetBitmap(tmp);
			}
			result = mouseOn;
		}
		return result;
	}
}
