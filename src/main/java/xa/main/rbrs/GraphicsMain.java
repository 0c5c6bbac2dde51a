/*
 * Keeps a game-sized offscreen ARGB bitmap and a device canvas, and each frame copies the finished
 * bitmap onto the device canvas scaled by TempVar.zoomScene and offset by TempVar.Dleft/Dtop. The
 * constructor sets up only the paint, the sprite box and the filter. Init must run before update,
 * MakerScene or Dispose, because it creates the bitmap, its canvas, the transform and the font.
 */
package xa.main.rbrs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public class GraphicsMain {
	
	/**
	 * g draws into drawBitmap, the offscreen buffer; gd is the canvas passed to the constructor,
	 * which receives the scaled copy.
	 */
	public Canvas g;
	public Canvas gd;
	public Paint p;
	public Bitmap drawBitmap;
	
	private int time;
	
	public OFont font;
	
	public float FontZoom;
	
	public boolean UserBitmapFont = true;
	
	public OSpriteBox sb;//图像管理和光标
	
	public boolean FristZoom = true;
	
	private PaintFlagsDrawFilter pfd;
	private Matrix matrix;
	
	
	public GraphicsMain(Canvas gd){
		this.gd = gd;
		pfd=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		sb = new OSpriteBox();
		p = new Paint();
		p.setColor(Color.WHITE);
		FontZoom = 1;
		p.setTextSize(TempVar.data.FONT_SIZE*FontZoom);
	}

	public void Init(boolean isFont){
		UserBitmapFont = isFont;
		font = new OFont(false);
		drawBitmap = Bitmap.createBitmap(TempVar.GameWidth, TempVar.GameHeight, Bitmap.Config.ARGB_8888);
		g = new Canvas(drawBitmap);
		matrix=new Matrix();
		// The row-major 3x3 maps a game pixel (x, y) to (x*zoomScene + Dleft, y*zoomScene + Dtop);
		// with zoom 1.5 and Dleft 20, x = 100 lands at 170.
		matrix.setValues(new float[]{//得到matrix
				  		TempVar.zoomScene, 0, TempVar.Dleft,
				  		0,  TempVar.zoomScene, TempVar.Dtop,
				  		0, 0,   1  
				  	});  
		p.setAntiAlias(TempVar.IsAntiAlias);
		g.setDrawFilter(TempVar.IsAntiAlias?pfd : null);
		FristZoom = true;
	}
	
	
	public void update(){
		// Clearing to black comes before sb.update() so that anything the sprite box draws this
		// frame is not wiped.
		g.drawColor(Color.BLACK);
		sb.update();
		// The filter is set on gd only when the flag is on and is never cleared here.
		if(TempVar.IsHeightAntiAnias) gd.setDrawFilter(pfd);
		gd.drawBitmap(drawBitmap, matrix, null);
		time++;
		// time goes 0,1,…,100, then 101 resets it to 0, so its stored value stays in 0..100.
		if(time > 100) time = 0;
	}
	
	public Bitmap MakerScene(float zoom){
		// The copy has its size truncated to int, so an 800x480 buffer at zoom 0.5 gives 400x240;
		// the original buffer is left untouched.
		Bitmap b=Bitmap.createBitmap((int)(drawBitmap.getWidth()*zoom), (int)(drawBitmap.getHeight()*zoom), Bitmap.Config.ARGB_8888);
		Canvas g=new Canvas(b);
		Matrix m = new Matrix();
		m.setValues(new float[]{//得到matrix
				  		zoom, 0, 0,
				  		0,  zoom, 0,
				  		0, 0,   1  
				  	});
		g.drawBitmap(this.drawBitmap, m, p);
		return b;
	}
	
	public void Dispose(){
		if(drawBitmap != null)drawBitmap.recycle();
		drawBitmap = null;
		sb.Dispose();
		// font is created only in Init, so Dispose needs a prior Init.
		font.Dispose();
	}

}
