/*
 * A bitmap sprite that registers itself on construction either with a viewport or, when none is
 * given, with the global box TempVar.gm.sb. Each frame, update draws it onto the shared canvas
 * TempVar.gm.g through a matrix that holds the zoom, the mirroring and the viewport scroll offset.
 * The text, number and rectangle methods instead paint into the sprite's own bitmap, and DrawText
 * first turns \N, \C[r,g,b] and \S[n] escapes into control characters with TextAnalysis. A shake
 * started by Shack is advanced by UpdateShack inside update, which jitters x and y around the
 * saved rest position. IsSelected and IsSelectWithOpactiy hit-test the current touch point.
 */
package xa.main.rbrs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class OSprite extends ODrawBase {
	
	/**
	 * When true, update negates the x scale and moves the translation right by the bitmap width,
	 * so at zoom_x 1 a 32-pixel bitmap at x 100 still covers 100 to 132, flipped.
	 */
	public boolean mirror;
	/**
	 * Visible clip size, reset to the bitmap size by SetBitmap; when it differs from width or
	 * height, update clips drawing to a CWidth by CHeight box at x, y, unscaled by zoom.
	 */
	public int CWidth;
	public int CHeight;
	boolean flashDraw = false;
	
	/**
	 * A null viewport puts the sprite in the global box instead; the paint's text size is
	 * FONT_SIZE scaled by TempVar.gm.FontZoom.
	 */
	public OSprite(OViewport v) {
		super.Init();
		if(v == null) {
			this.viewport = null;
			TempVar.gm.sb.add(this);
		} else {
			viewport = v;
			this.viewport.add(this);
		}
		paint = new Paint();	
		paint.setTextSize(TempVar.data.FONT_SIZE * TempVar.gm.FontZoom);
		paint.setAntiAlias(TempVar.IsAntiAlias);
		ShakeInit();
	}
	
	public OSprite() {
		super.Init();
		viewport = null;
		TempVar.gm.sb.add(this);
		ShakeInit();
	}
	
	public OSprite(Bitmap bitmap) {
		SetBitmap(bitmap);
		super.Init();
		viewport = null;
		TempVar.gm.sb.add(this);
		ShakeInit();
	}
	
	public OSprite(Bitmap bitmap, OViewport v) {
		SetBitmap(bitmap);
		super.Init();
		viewport = v;	
		viewport.add(this);
		ShakeInit();
	}
	
	/**
	 * Re-sorts whichever list holds the sprite so that draw order follows the new z; returns this
	 * for chaining.
	 */
	public OSprite SetLevel(int z) {
		this.z = z;	
		if(viewport == null) {
			TempVar.gm.sb.set_zs();
		} else {
			viewport.Set_Z();
		}
		return this;
	}
	
	/**
	 * Shake is the current offset from the rest position old_x, old_y; a ShakeDuration of -1 means
	 * no shake is running.
	 */
	private int Shake;
	private int ShakePower;
	private int ShakeSpeed;
	private int ShakeDuration;
	private int ShakeDirection;
	private int old_x;
	private int old_y;
	
	private void ShakeInit() {
		ShakePower = 0;
		ShakeSpeed = 0;
		ShakeDuration = -1;
		ShakeDirection = 1;
		Shake = 0;
	}
	
	/**
	 * Ignored while a shake is running, so a second call cannot overwrite the saved rest position
	 * with an already shaken one.
	 */
	public void Shack(int power, int speed, int duration) {
		if(ShakeDuration >= 0)
			return;
		ShakePower = power;
		ShakeSpeed = speed;
		ShakeDuration = duration;
		
		old_x = this.x;
		old_y = this.y;
	}
	
	/**
	 * delta is power times speed times direction over ten, so power 5 and speed 2 move Shake by 1
	 * per call.
	 */
	public void UpdateShack() {
		if(ShakeDuration >= 1 || Shake != 0) {
			int delta = (int)((ShakePower * ShakeSpeed * ShakeDirection) / 10f);
			// On the last counted frame, a step that would carry Shake across zero snaps it to 0
			// instead.
			if(ShakeDuration != -1 && ShakeDuration <= 1 && Shake * (Shake +delta) <0) {
				Shake = 0;
			} else {
				Shake += delta;
			}
			
			// Direction is stepped down while Shake is above twice the power and up while it is
			// below minus twice the power, which turns the motion around.
			if(Shake > ShakePower * 2)
				ShakeDirection--;
			if(Shake < -ShakePower * 2)
				ShakeDirection++;
			
			if(ShakeDuration >=0)				
				ShakeDuration--;
			// When the countdown reaches 0 the sprite returns to its rest position and
			// ShakeDuration goes back to -1, so update stops applying the offset.
			if(ShakeDuration <= 0) {
				this.x = old_x;
				this.y = old_y;
				ShakeDuration = -1;
			}
		}
	}
	
	
	/**
	 * The sprite owns its bitmap: null recycles the current one, while a new bitmap replaces the
	 * reference without recycling the old one and resets width, height, CWidth and CHeight to its
	 * size.
	 */
	public OSprite SetBitmap(Bitmap b) {
		if(b == null) {
			if(bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
			bitmap = null;
		} else {
			bitmap = b;	
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			CWidth = width;
			CHeight = height;
		}
		return this;
	}
	
	public Bitmap GetBitmap() {
		return bitmap;
	}
	
	/**
	 * The area at the current zoom, without any viewport offset: x 10, width 20 and zoom_x 1.5
	 * give a right edge of 40.
	 */
	public Rect GetRect() {
		return new Rect(x, y, (int)(x + width * zoom_x), (int)(y + height * zoom_y));
	}
	
	/**
	 * Draws the decimal digits left to right into the sprite's bitmap, each glyph placed after the
	 * previous glyph's width. Each glyph from GetNumber is recycled after drawing, and a negative
	 * number's '-' makes Integer.valueOf throw NumberFormatException.
	 */
	public void DrawNumber(OFont f, int number, int x, int y) {
		String s = number + "";
		char[] chars = s.toCharArray();
		int dx = 0;
		for (int i = 0; i < chars.length; i++) {
			String t =	String.valueOf(chars[i]);
			int n = Integer.valueOf(t);	
			Bitmap b = f.GetNumber(n);
			if(b != null) {
				Canvas c = new Canvas(bitmap);	
				Matrix m = new Matrix();
				m.setValues(new float[]{ 
						1, 0, dx + x,
						0, 1, y,
						0, 0, 1
				});
				c.drawBitmap(b, m, paint);
				dx += b.getWidth();
				if(!b.isRecycled())
					b.recycle();
			}
		}
	}
	
	
	
	/**
	 * Draws bmp onto the given canvas, not the sprite's bitmap. It adds color.R, G and B to each
	 * channel and scales alpha by A/255, so an A of 128 leaves about half the alpha.
	 */
	public void BitmapTextColor(Canvas c, OColor color, int x, int y, Bitmap bmp) {
		ColorMatrix cx = new ColorMatrix();
		cx.set(new float[] {
				1, 0, 0, 0, color.R,
				0, 1, 0, 0, color.G,
				0, 0, 1, 0, color.B,
				0, 0, 0, 1.0f*color.A/255, 0
		});

		Paint p = new Paint();
		p.setColorFilter(new ColorMatrixColorFilter(cx));
		c.drawBitmap(bmp, x, y, p);
	}
		
	
	/**
	 * y is treated as the top of the text and is moved down by the height of "|" to reach the
	 * baseline. Afterwards the paint goes back to FONT_SIZE, without FontZoom, and to the UI
	 * color.
	 */
	public void DrawTextS(String s, int x, int y, OColor color, int Size) {
		paint.setColor(color.GetColor());
		paint.setTextSize(Size);
		y += OFont.GetHeight("|", paint);
		if(bitmap != null) {
			Canvas g = new Canvas(bitmap);
			g.drawText(s, x, y, paint);
		}
		paint.setTextSize(TempVar.data.FONT_SIZE);
		paint.setColor(TempVar.data.FONT_UI_COLOR.GetColor());
	}
	
	public void DrawText(String s, int x, int y) {
		DrawText(s, x, y, 0);
	}
	
	/**
	 * Each character is drawn on its own, advancing by its width. Type 1 to 3 adds a one-pixel
	 * shadow in black, grey or white, type 4 to 6 adds an eight-way outline, and any other value
	 * draws plain text. Color and size set by escapes stay on the paint after the call. Without a
	 * bitmap, escapes are still parsed but nothing is drawn.
	 */
	public void DrawText(String s, int x, int y, int type) {
		String showText = TextAnalysis(s);
		
		int now_x = x, now_y = y;
		
		paint.setColor(TempVar.data.FONT_UI_COLOR.GetColor());
		
		Canvas g = null;
		if(bitmap != null)
			g = new Canvas(bitmap);
		
		while (showText.length() > 0) {
			String min = showText.substring(0, 1);
			showText = showText.substring(1, showText.length());
			char c = min.toCharArray()[0];		
			OColor color = TempVar.data.FONT_UI_COLOR;
			// control characters inserted by TextAnalysis: 200 = new line, 201 = color, 202 = size
			if(c == '\u00c8') {
				// A line break moves down by the height of the control character times
				// TempVar.Space and returns to the starting x.
				now_y += OFont.GetHeight(min, paint) * TempVar.Space;
				now_x = x;
			} else if(c == '\u00c9') {				
				// Reads the r,g,b between the brackets that follow and keeps the text after the
				// closing bracket.
				String[] returnS = TextToTemp(showText,"[", "]" ,"\\[([0-9]+[，,][0-9]+[，,][0-9]+)]");
				OColor color1 = new OColor(returnS[0]);
				paint.setColor(color1.GetColor());
				showText = returnS[1];
			} else if(c == '\u00ca') {		
				String[] returnS = TextToTemp(showText,"[", "]" ,"\\[([0-9]+)]");
				paint.setTextSize(Integer.parseInt(returnS[0]));
				showText = returnS[1];
			} else {	
				if(g != null)
				{
				// colort is saved because the shadow and outline helpers overwrite the paint's
				// color.
				int yy = now_y + TextHeight;
				int colort = paint.getColor();
				if(type == 1)
					DrawShadowText(g, min, new OColor(0,0,0), now_x, yy);
				if(type == 2)
					DrawShadowText(g, min, new OColor(125,125,125), now_x, yy);
				if(type == 3)
					DrawShadowText(g, min, new OColor(255,255,255), now_x, yy);
				if(type == 4)
					DrawStrokeText(g, min, new OColor(0,0,0), now_x, yy);
				if(type == 5)
					DrawStrokeText(g, min, new OColor(125,125,125), now_x, yy);
				if(type == 6)
					DrawStrokeText(g, min, new OColor(255,255,255), now_x, yy);	
				paint.setColor(colort);
				g.drawText(min, now_x, yy, paint);	
				now_x += OFont.GetWidth(min, paint);
				}
			}
		}
	}
	
	/**
	 * Example: A\C[255,0,0]B\NC becomes A, char 201, [255,0,0]B, char 200, C. Only ASCII commas
	 * with no spaces match here, so any other \C form stays as literal text.
	 */
	public String TextAnalysis(String str) {
		String s = new String(str);
		s = s.replaceAll("\\\\[Nn]", CharToAScII(200));
		s = s.replaceAll("\\\\[Cc]\\[([0-9]+,[0-9]+,[0-9]+)]", CharToAScII(201) + "[$1]");
		return s.replaceAll("\\\\[Ss]\\[([0-9]+)]",  CharToAScII(202) + "[$1]");
	}
	
	/**
	 * Takes the text between the first s and the first e. The remainder starts at the combined
	 * length of that text and both markers, so mainText must begin with s: [255,0,0]Hi gives
	 * 255,0,0 and Hi. A missing marker makes substring throw. The returned value has its spaces
	 * removed and full-width commas turned into ASCII commas.
	 */
	public String[] TextToTemp(String mainText, String s, String e, String rex) {
		String tmp = mainText.substring(mainText.indexOf(s) + 1, mainText.indexOf(e));
		
		String s1 = mainText.substring(tmp.length() + s.length() + e.length(), mainText.length());
		String temp_e = tmp.replaceAll(rex, "$1");
		temp_e = temp_e.replaceAll(" ", "");
		temp_e = temp_e.replaceAll("，", ",");
		return new String[]{temp_e,s1};
	}
	
	private String CharToAScII(int num) {
		return String.valueOf((char) num);
	}
	
	/**
	 * Leaves the paint set to the shadow color; the caller restores it.
	 */
	private void DrawShadowText(Canvas g, String str, OColor color, int x, int y) {	
		paint.setColor(color.GetColor());
		g.drawText(str, x+1, y+1, paint);
		
	}
	
	
	/**
	 * Draws the character at all eight one-pixel neighbours to form an outline.
	 */
	private void DrawStrokeText(Canvas g, String str, OColor color, int x, int y) {
		paint.setColor(color.GetColor());
		g.drawText(str, x + 1, y + 1, paint);
		g.drawText(str, x + 1, y, paint);
		g.drawText(str, x + 1, y - 1, paint);
		g.drawText(str, x, y - 1, paint);	
		g.drawText(str, x - 1, y - 1, paint);
		g.drawText(str, x - 1, y, paint);
		g.drawText(str, x - 1, y + 1, paint);
		g.drawText(str, x, y + 1, paint);
	}
	
	
	/**
	 * Draws with the paint's current style and settings, and does nothing without a bitmap.
	 */
	public void DrawRect(Rect rect, OColor color) {
		if(bitmap != null) {
			Canvas c = new Canvas(bitmap);
			paint.setColor(color.GetColor());
			c.drawRect(rect, paint);
		}
	}

	/**
	 * Nothing happens without a bitmap. Shake and opacity are updated before the early return
	 * below, so a hidden sprite still advances its shake.
	 */
	@Override
	public void update() {
		if(bitmap != null)
		{
		super.update();
		UpdateShack();		
		g = TempVar.gm.g;	
		// The paint alpha is changed only when opacity has changed; the value is clamped to 0 to
		// 255 and the applied value is cached in tempOpacity.
		if(opacity != tempOpacity) {	
			if(opacity > 255)
				opacity = 255;
			if(opacity < 0)
				opacity = 0;
			paint.setAlpha(opacity);
			opacity = tempOpacity = paint.getAlpha();
		}
		
		// Each axis independently gets +Shake or -Shake, so a Shake of 3 places the sprite at one
		// of (±3, ±3) around the rest position.
		if (ShakeDuration >= 0) {
			Random r = new Random();
			int x;
			int y;
			int f = r.nextInt(10);
			if (f % 2 == 0) {
				x = this.Shake;
			} else {
				x = this.Shake * -1;
			}
			f = r.nextInt(10);
			if (f % 2 == 0) {
				y = this.Shake;
			} else {
				y = this.Shake * -1;
			}
			this.x = old_x + x;
			this.y = old_y + y;
		}
		
		if (bitmap == null || g == null || visible == false || opacity <= 0) {
			return;
		}

		// This save pairs with the restore below under the same test, and nothing between them
		// changes the values it checks.
		if (CWidth != width || CHeight != height) {
			g.save();
			g.clipRect(x, y, x + CWidth, y + CHeight);
		}
		// The viewport has already translated the canvas to its own x, y, so only its scroll
		// offset ox, oy is added here.
		if (viewport != null) {
			viewport.g = this.g;	
			matrix.setValues(new float[] { mirror ? zoom_x * -1f : zoom_x, 0, 
					mirror ? viewport.ox + bitmap.getWidth() + x :viewport.ox + x, 0,
					zoom_y, viewport.oy + y, 0, 0, 1 // 3x3 transformation matrix 
			});
			viewport.g.drawBitmap(bitmap, matrix, paint);
		} else {
			matrix.setValues(new float[] { mirror ? zoom_x * -1f : zoom_x, 0, 
					mirror ? bitmap.getWidth() + x : x, 0,
					zoom_y, y, 0, 0, 1 // 3x3 transformation matrix 
			});
			g.drawBitmap(bitmap, matrix, paint);
		}
		if (CWidth != width || CHeight != height) {
			g.restore();
		}
		}
	}
	
	/**
	 * Recycles the bitmap, then unregisters from the viewport or the global box.
	 */
	@Override
	public void Dispose() {
		DisposeBitmap();		
		DisposeMin();
	}
	
	public void DisposeBitmap() {
		if(bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
		}
		bitmap = null;	
	}
	
	public void DisposeMin() {
		if(viewport == null)
			TempVar.gm.sb.Remove(this);
		else
			viewport.Remove(this);
	}
	
	public boolean IsSelected() {
		return IsSelected(0,0);
	}
	
	/**
	 * Touch points are in screen coordinates, so sprite and viewport positions are scaled by
	 * TempVar.zoomScene. Inside a viewport the touch must also fall within the viewport's scaled
	 * bounds. Edges count as outside because every test is strict.
	 */
	public boolean IsSelected(int dx, int dy) {
		if (visible == false)
			return false;
		if (bitmap == null || bitmap.isRecycled())
			return false;

		int x, y;
		if (viewport == null) {
			x = (int) (this.x * TempVar.zoomScene);
		} else {
			x = (int) ((viewport.ox + viewport.x + this.x) * TempVar.zoomScene);
		}
		if (viewport == null) {
			y = (int) (this.y * TempVar.zoomScene);
		} else {
			y = (int) ((viewport.oy + viewport.y + this.y) * TempVar.zoomScene);
		}
		
		if(viewport != null){
		if(OInput.TouchX > (int)((viewport.x + viewport.width) * TempVar.zoomScene))
			return false;
		if(OInput.TouchX < (int)((viewport.x) * TempVar.zoomScene))
			return false;	
		if(OInput.TouchY > (int)((viewport.y + viewport.height)* TempVar.zoomScene))
			return false;
		if(OInput.TouchY < (int)((viewport.y)* TempVar.zoomScene))
			return false;
		}
		
		if (OInput.TouchX - TempVar.Dleft > x
				&& OInput.TouchX - TempVar.Dleft < x + width * TempVar.zoomScene
				&& OInput.TouchY - TempVar.Dtop > y
				&& OInput.TouchY - TempVar.Dtop < y + height * TempVar.zoomScene)
			return true;
		else
			return false;

	}
	
	/**
	 * Same test as IsSelected, plus the bitmap pixel under the touch must have non-zero alpha; the
	 * screen offset is mapped to a pixel by multiplying it by TempVar.zoomSceneF.
	 */
	public boolean IsSelectWithOpactiy() {
		if (visible == false)
			return false;
		if (bitmap == null || bitmap.isRecycled())
			return false;

		int x, y;
		if (viewport == null) {
			x = (int) (this.x * TempVar.zoomScene);
		} else {
			x = (int) ((viewport.ox + viewport.x + this.x) * TempVar.zoomScene);
		}
		if (viewport == null) {
			y = (int) (this.y * TempVar.zoomScene);
		} else {
			y = (int) ((viewport.oy + viewport.y + this.y) * TempVar.zoomScene);
		}
		
		if(viewport != null){
		if(OInput.TouchX > (int)((viewport.x + viewport.width) * TempVar.zoomScene))
			return false;
		if(OInput.TouchX < (int)((viewport.x) * TempVar.zoomScene))
			return false;	
		if(OInput.TouchY > (int)((viewport.y + viewport.height)* TempVar.zoomScene))
			return false;
		if(OInput.TouchY < (int)((viewport.y)* TempVar.zoomScene))
			return false;
		}
		
		if (OInput.TouchX - TempVar.Dleft > x
				&& OInput.TouchX - TempVar.Dleft < x + width * TempVar.zoomScene
				&& OInput.TouchY - TempVar.Dtop > y
				&& OInput.TouchY - TempVar.Dtop < y + height * TempVar.zoomScene
				&& Color.alpha(bitmap.getPixel(
						(int) ((OInput.TouchX - TempVar.Dleft - x) * TempVar.zoomSceneF), 
						(int) ((OInput.TouchY - TempVar.Dtop - y) * TempVar.zoomSceneF))) > 0)
			return true;
		else
			return false;

	}

}
