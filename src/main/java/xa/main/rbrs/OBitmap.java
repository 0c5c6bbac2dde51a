/*
 * Loads bitmaps from assets, resources, byte arrays or files, and rescales, converts to grayscale
 * or saves them as PNG/JPEG-style compressed files. File-based loads append endIndex to the name
 * and return null when the file is missing or decoding throws. Several helpers recycle their input
 * bitmap, so callers must use only the returned bitmap afterwards.
 */
package xa.main.rbrs;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OBitmap {
	
	static String endIndex = "0";//存档文件后辍
	
	static BitmapFactory.Options autoOptions(String endFile){//判断这个图片是否要透明色
		BitmapFactory.Options options=new BitmapFactory.Options();
		// indexOf > 0 means the extension text must appear after position 0. Both branches choose
		// ARGB_8888, and any other name, including the empty string, keeps the decoder default.
		if(endFile.indexOf("png") > 0 || endFile.indexOf("PNG") > 0)
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		else if(endFile.indexOf("jpg") > 0 || endFile.indexOf("JPG") > 0 || endFile.indexOf("JPGE") > 0)
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;       
		options.inPurgeable = true;  
		options.inInputShareable = true;  
		return options;
	}
	
	public static int computeSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,maxNumOfPixels);

		int roundedSize;
		// Small samples round up to a power of two (3→4, 5→8); larger ones round up to a multiple
		// of 8 (12→16).
		if (initialSize <= 8) {
		roundedSize = 1;
		while (roundedSize < initialSize) {
		roundedSize <<= 1;
		}
		} else {
		roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}
	
	private static int computeInitialSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		// lowerBound is the smallest factor that keeps the pixel count under the limit: 2000x1500
		// with a limit of 750000 gives sqrt(4) = 2. -1 disables either bound, and without
		// minSideLength the upper bound is 128.
		int lowerBound = (maxNumOfPixels == -1) ? 1 :(int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 :(int) Math.min(Math.floor(w / minSideLength),Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
		// return the larger one when there is no overlapping zone.
		return lowerBound;
		}

		if ((maxNumOfPixels == -1) &&(minSideLength == -1)) {
		return 1;
		} else if (minSideLength == -1) {
		return lowerBound;
		} else {
		return upperBound;
		}
		}
	
	//---------------------真正取得一张图片的函数
	public static Bitmap LoadBitmapAssets(Resources res,String filename){//加载本地图片---------------------
	    AssetManager assetManager=res.getAssets();
	    InputStream inputStream=null;
	    Bitmap image=null;
	    try {
	    inputStream=assetManager.open(filename);// 使用打开内部的图片
	    image = BitmapFactory.decodeStream(inputStream);
	    inputStream.close();
	    } catch (Exception e) { image = null; }
	    return image;
	}


	public static Bitmap LoadBitmap(byte[] data) {//字节码读入图片---------------------
		Bitmap bitmap = null;
		try{
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch(Exception e){
		}
		return bitmap;
	}

	public static Bitmap LoadBitmap(Resources res,int redId){//读入本身自带图片---------------------
		Bitmap bitmap = null;
		try{
		bitmap= BitmapFactory.decodeResource(res, redId, autoOptions(""));
		} catch(Exception e){}
		return bitmap;
	}
	

	public static Bitmap LoadBitamp(String fileName){//从游戏目录的文件读入图片---------------------
		Bitmap bitmap = null;
		try{
			File f = new File(new StringBuilder(String.valueOf(TempVar.GamePath)).append(fileName).append(endIndex).toString());
			if(f.exists()){
				// The decode config is chosen from the ending that OWRFile.GetFileEnd returns for
				// the name without the suffix.
				bitmap=BitmapFactory.decodeFile(new StringBuilder(String.valueOf(TempVar.GamePath)).append(fileName).append(endIndex).toString(), autoOptions(OWRFile.GetFileEnd(fileName)));
			}
		}catch(Exception e){}
		return bitmap;
	}
	
	public static Bitmap LoadBitampAllPath(String fileName, BitmapFactory.Options op){//从完整路径的文件读入图片---------------------
		Bitmap bitmap = null;
		try{
			File f = new File(new StringBuilder(String.valueOf(fileName)).append(endIndex).toString());
			if(f.exists()){
				if(op == null)
				bitmap=BitmapFactory.decodeFile(new StringBuilder(String.valueOf(fileName)).append(endIndex).toString());
				else bitmap=BitmapFactory.decodeFile(new StringBuilder(String.valueOf(fileName)).append(endIndex).toString(), op);
			}
		}catch(Exception e){}
		return bitmap;
	}
	
	public static Bitmap Zoom(Bitmap bitmap){
		Bitmap temBitmap;
		if(bitmap == null) temBitmap = null;
		else {
			int width = bitmap.getWidth();// 获得图形的宽高
			int height = bitmap.getHeight();
			// Bitmaps with a side of 1 or less are returned unscaled and not recycled. On success
			// the input is recycled, and if creation throws the result is null.
			if(width > 1 && height > 1){
				Matrix matrix = new Matrix();
				matrix.postScale(TempVar.zoomScene, TempVar.zoomScene); // 长和宽放大缩小的比例
				try{
					temBitmap = Bitmap.createBitmap((int)(width*TempVar.zoomScene),(int)(height*TempVar.zoomScene), Bitmap.Config.ARGB_8888);
					Canvas g = new Canvas(temBitmap);
					g.drawBitmap(bitmap, matrix, new Paint());// 得到新的图形
					bitmap.recycle();
				} catch (Exception e) { temBitmap = null; }
			}else 
				temBitmap = bitmap;
		}
		return temBitmap;
	}
	
	public static Bitmap Zoom(Bitmap bitmap, float ww, float hh) {
		if(bitmap == null){
			 // A null input yields a blank transparent bitmap of the requested size in scene
			 // pixels.
			 bitmap = Bitmap.createBitmap((int) (ww*TempVar.zoomScene), (int) (hh*TempVar.zoomScene), Bitmap.Config.ARGB_8888);
		} else {
				int width = bitmap.getWidth();// 获得图形的宽高
				int height = bitmap.getHeight();
				if(width > 1 && height > 1){
					Matrix matrix = new Matrix();
					float w1 = bitmap.getWidth()*TempVar.zoomScene; 
					float h1 = bitmap.getHeight()*TempVar.zoomScene;
					// The zoom cancels out, so the scale is ww/width; a 100-wide bitmap asked for
					// 50 gets 0.5.
					float scaleWidth=((float)(ww*TempVar.zoomScene))/w1;//缩放尺寸 
					float scaleHeight=((float)(hh*TempVar.zoomScene))/h1;
					matrix.postScale(scaleWidth,scaleHeight); // 长和宽放大缩小的比例
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);// 得到新的图形
				}
		}
		return bitmap;
	}
	

	public static void saveBmp(String path , Bitmap bmp, Bitmap.CompressFormat format){//保存图片到设备上
		
		try {
			// ':' and '?' are stripped from the whole path, including the TempVar.GamePath prefix.
			// Quality 100 is passed to compress.
			String mamePath = new StringBuilder(String.valueOf(TempVar.GamePath)).append(path).toString().replaceAll(":", "").replaceAll("\\?", "");
			File f = new File(mamePath);
			if(!f.exists()) f.createNewFile();
		FileOutputStream fos = new FileOutputStream(f);
		bmp.compress(format, 100, fos);
		fos.close();
		}
		catch (IOException e) {
		Log.d(null, e.getLocalizedMessage());
		Log.d(null, e.getMessage());
		}
	}
	
	public static Bitmap toGrayscale(Bitmap bmpOriginal){  
		Bitmap bmpGrayscale;
		if(bmpOriginal == null) bmpGrayscale = null;
		else {
			int height = bmpOriginal.getHeight();  
			int width = bmpOriginal.getWidth();      
			// RGB_565 drops alpha, so transparent areas come out black, and saturation 0 keeps
			// only luminance. The input is always recycled.
			bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);  
			Canvas c = new Canvas(bmpGrayscale);  
			Paint paint = new Paint();  
			ColorMatrix cm = new ColorMatrix();  
			cm.setSaturation(0);  
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);  
			paint.setColorFilter(filter);  
			c.drawBitmap(bmpOriginal, 0, 0, paint);  
			bmpOriginal.recycle();
		}
		return bmpGrayscale;  
 	} 
	
	public static Bitmap toGrayscale(Bitmap bmpOriginal, boolean isDispose){  
		Bitmap bmpGrayscale;
		if(bmpOriginal == null) bmpGrayscale = null;
		else {
			int height = bmpOriginal.getHeight();  
			int width = bmpOriginal.getWidth();      
			bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);  
			Canvas c = new Canvas(bmpGrayscale);  
			Paint paint = new Paint();  
			ColorMatrix cm = new ColorMatrix();  
			cm.setSaturation(0);  
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);  
			paint.setColorFilter(filter);  
			c.drawBitmap(bmpOriginal, 0, 0, paint);
			// Same conversion as the single-argument version, except the input is recycled only
			// when isDispose is true.
			if(isDispose)bmpOriginal.recycle();
		}
		return bmpGrayscale;  
 	}
	
}
