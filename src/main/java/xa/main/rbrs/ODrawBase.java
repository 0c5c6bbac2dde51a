/*
 * Base for drawable objects that keeps position, zoom, opacity and visibility, plus per-frame
 * tweens for fade, scale, slide and a parabolic jump. Each tween starts with its Fade, Scale,
 * Slide or parabola call, which stores a per-frame step and a frame count. update() must then be
 * called once per frame to advance them all, in that order. Init must run before text is drawn,
 * because it creates the paint and matrix and sets the text size from TempVar.data.FONT_SIZE.
 */
package xa.main.rbrs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import java.util.Hashtable;

/**
 * 
 * 绘制基础类 xa.main.rbrs
 */

public abstract class ODrawBase {
	/**
	 * Opacity runs 0-255, and width and height start at 1.
	 */
	public int x = 0, y = 0, z = 0, width = 1, height = 1, opacity = 255;
	public float zoom_x = 1;
	public float zoom_y = 1;
	public boolean visible = true;
	public Hashtable<String, Object> e;

	protected int tempOpacity = 255;

	protected int tmpOpacity = 0;
	protected int endOpactiy = 0;
	protected float diffO = 0f;// 差值
	protected int fadeFrames = 0;// 时间

	protected float tmpX = 0, tmpY = 0;
	protected int endX = 0;
	protected int endY = 0;
	// 起始点差值
	protected float diffX = 0f, diffY = 0f;
	// 过渡事件
	protected int slideFrames = 0;

	protected float tmpZoomX = 0, tmpZoomY = 0;
	protected float endZoomX = 0, endZoomY = 0;
	protected float diffZoomX = 0, diffZoomY = 0;
	// 过渡事件
	protected int scaleFrames = 0;

	protected float tmpA = 0;
	protected int tmpB = 0, tmpC = 0;
	protected float PstartX = 0, diffPX = 0;
	protected float tmpPX = 0;
	protected boolean LeftPX = false;
	protected int parabolaFrames = 0;

	public Object tag;

	protected Canvas g;
	public Paint paint;
	protected Matrix matrix;
	protected Bitmap bitmap;
	protected OViewport viewport;
	protected Paint.FontMetrics TextFomart;
	protected int TextHeight;

	public void Init() {
		paint = new Paint();
		matrix = new Matrix();
		e = new Hashtable<String, Object>();
		paint.setTextSize(TempVar.data.FONT_SIZE);
		TextFomart = paint.getFontMetrics();
		TextHeight = OFont.GetHeight("|", paint);
		paint.setAntiAlias(TempVar.IsAntiAlias);
	}

	public ODrawBase SetXY(int x2, int y2) {
		x = x2;
		y = y2;
		return this;
	}

	/**
	 * Erases the owned bitmap to fully transparent pixels; a null or recycled bitmap is left
	 * alone.
	 */
	public void Clear() {
		if (bitmap != null && !bitmap.isRecycled()) {
			Canvas c = new Canvas(bitmap);
			c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		}
	}

	public void update() {
		UpdateFade();
		UpdateScale();
		UpdateSlide();
		parabolaupdate();
	}

	public boolean IsFading() {
		return fadeFrames > 0;
	}

	public boolean IsSliding() {
		return slideFrames > 0;
	}

	public boolean IsScaling() {
		return scaleFrames > 0;
	}

	/**
	 * Halts fade, slide and scale where they are, leaving the current values part-way; StopToGoal
	 * instead jumps to the targets. Neither one stops a running parabola.
	 */
	public void StopTrans() {
		fadeFrames = 0;
		slideFrames = 0;
		scaleFrames = 0;
	}

	public void StopToGoal() {
		if (fadeFrames > 0) {
			fadeFrames = 0;
			opacity = endOpactiy;
			visible = opacity > 0;
		}
		if (slideFrames > 0) {
			slideFrames = 0;
			x = endX;
			y = endY;
		}
		if (scaleFrames > 0) {
			scaleFrames = 0;
			zoom_x = endZoomX;
			zoom_y = endZoomY;
		}
	}

	public void Fade(int startOpactiy, int endOpactiy, int frame) {
		if (frame <= 0) {
			opacity = endOpactiy;
			visible = opacity > 0;
		} else {
			fadeFrames = frame;
			this.endOpactiy = endOpactiy;
			// Per-frame step; for example, 0 to 255 over 10 frames gives 25.5.
			diffO = (endOpactiy - startOpactiy) / (frame * 1f);
			if (diffO == 0) {
				diffO = 1;
			}
			tmpOpacity = startOpactiy;
			opacity = startOpactiy;
		}
	}

	public void FadeTo(int endOpactiy, int frame) {
		Fade(opacity, endOpactiy, frame);
	}

	private void UpdateFade() {
		// With N frames the value takes N-1 steps and the Nth call snaps to the target. tmpOpacity
		// is an int, so each += truncates: steps of 25.5 give 25, 50 and so on, staying under the
		// straight line until the final snap.
		if (fadeFrames > 0) {
			fadeFrames--;
			if (fadeFrames <= 0) {
				opacity = endOpactiy;
			} else {
				tmpOpacity += diffO;
				opacity = tmpOpacity;
			}
			// A fade that ends at 0 also hides the object.
			visible = opacity > 0;
		}
	}

	public void Slide(int startX, int startY, int endX, int endY, int frame) {
		if (frame <= 0) {
			this.x = endX;
			this.y = endY;
		} else {
			slideFrames = frame;
			this.endX = endX;
			this.endY = endY;
			diffX = (this.endX - startX) / (frame * 1f);
			diffY = (this.endY - startY) / (frame * 1f);
			tmpX = startX;
			tmpY = startY;
			this.x = startX;
			this.y = startY;
		}
	}

	public void SlideTo(int endX, int endY, int frame) {
		Slide(x, y, endX, endY, frame);
	}

	private void UpdateSlide() {
		if (slideFrames > 0) {
			slideFrames--;
			if (slideFrames <= 0) {
				x = endX;
				y = endY;
			} else {
				// tmpX and tmpY keep fractional progress, so truncation on x and y does not add
				// up. For example, 0 to 10 over 4 frames steps 2.5 and shows 2, 5, 7, then 10.
				tmpX += diffX;
				tmpY += diffY;
				x = (int) tmpX;
				y = (int) tmpY;
			}
		}
	}

	public void Scale(float startzoomx, float startzoomy, float endzoomx, float endzoomy, int frame) {
		if (frame <= 0) {
			zoom_x = endzoomx;
			zoom_y = endzoomy;
		} else {
			scaleFrames = frame;
			endZoomX = endzoomx;
			endZoomY = endzoomy;
			diffZoomX = (endZoomX - startzoomx) / frame * 1f;
			diffZoomY = (endZoomY - startzoomy) / frame * 1f;
			tmpZoomX = startzoomx;
			tmpZoomY = startzoomy;
			zoom_x = startzoomx;
			zoom_y = startzoomy;
		}
	}

	public void ScaleTo(float endzoomx, float endzoomy, int frames) {
		Scale(zoom_x, zoom_y, endzoomx, endzoomy, frames);
	}

	private void UpdateScale() {
		if (scaleFrames > 0) {
			scaleFrames--;
			if (scaleFrames <= 0) {
				zoom_x = endZoomX;
				zoom_y = endZoomY;
			} else {
				tmpZoomX += diffZoomX;
				tmpZoomY += diffZoomY;
				zoom_x = tmpZoomX;
				zoom_y = tmpZoomY;
			}
		}
	}

	/*
	 * y-y1=a(x-x1)^2+b(x-x1)+c y=ax^2+bx+c,-b/2a=顶点横坐标 顶抛物线 开口向下 a小于0
	 * x=-b-a(y-c)^(1/2)/a , x=-b+a(y-c)^(1/2)/a x=-b - x1 y = y1
	 */

	public void parabola(float a, int b, int frame, boolean left, int ScreenWidth) {
		tmpA = a;
		tmpB = b;
		// The starting y is captured as the baseline the curve is measured from.
		tmpC = this.y;
		// PstartX is the root of a*x^2+b = 0, where the curve is back at its start height; a and b
		// need opposite signs or the root is NaN. With a = -1 and b = 100 the root is 10.
		PstartX = (float) Math.sqrt(-tmpB / tmpA);
		LeftPX = left;
		parabolaFrames = frame;
		tmpPX = -Math.abs(PstartX);
		diffPX = Math.abs(PstartX) * (float) (ScreenWidth + 2) / (parabolaFrames) * 1f;
	}

	public void parabolaupdate() {
		if (parabolaFrames > 0) {
			parabolaFrames--;
			tmpPX += diffPX;
			// The curve value is the height above the baseline. At the root it is 0, so y equals
			// tmpC; at px 0 with b = 100 the object sits 100 above it.
			int tmpY = (int) (tmpA * tmpPX * tmpPX + tmpB);
			// When left is true the object moves right by the truncated step each frame; when
			// false it moves left.
			if (LeftPX) {
				x += (int) diffPX;
			} else {
				x -= (int) diffPX;
			}
			y = tmpC - tmpY;
		}
	}

	public abstract void Dispose();

}
