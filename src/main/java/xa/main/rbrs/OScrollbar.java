/*
 * Draws a horizontal bar from two stacked sprites: a back image at full width and a top image
 * cropped to value/max of its width. Init builds both sprites from asset names, file paths or
 * bitmaps. moveBar recomputes the crop only when value has changed since its last call.
 * UpdateValue maps a touch inside the back sprite to a new value, and Update applies it while the
 * bar is visible.
 */
package xa.main.rbrs;

import android.graphics.Bitmap;

public class OScrollbar 
{
	private Bitmap[] image;
	private OSprite back;
	private OSprite top;
	public int value;
	private int max;
	private int tempValue;
	public Object tag;
	
	public OScrollbar(String img1,String img2,int value,int value_max)
	{
		Init(img1, img2, value, value_max,true);
	}

	/**
	 * Loads both names as file paths through OBitmap.LoadBitamp instead of from assets.
	 */
	public OScrollbar(String img1,String img2,int value,int value_max,boolean isPath)
	{
		Init(img1, img2, value, value_max,false);
	}
	
	public OScrollbar(Bitmap image1,Bitmap image2,int value,int value_max)
	{
		Init(image1, image2, value, value_max);
	}
	
	/**
	 * With both names empty, both images are blank 1x1 bitmaps. With one empty, the given image
	 * becomes the top and a blank bitmap of the same size becomes the back.
	 */
	public void Init(String img1,String img2,int value,int value_max,boolean isAssets)
	{
		image=new Bitmap[2];
		if((img1==null||img1.length()<=0)&&(img2==null||img2.length()<=0))
		{
			image[0]=Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
			image[1]=Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
		}else{
			if(img1==null||img1.length()<=0)
			{
				Bitmap bmp=isAssets?
						OBitmap.LoadBitmapAssets(TempVar.context.getResources(), img2):
						OBitmap.LoadBitamp(img2);
				image[0]=Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
				image[1]=bmp;
			}else if(img2==null||img2.length()<=0){
				Bitmap bmp=isAssets?
						OBitmap.LoadBitmapAssets(TempVar.context.getResources(), img1):
						OBitmap.LoadBitamp(img1);
				image[1]=bmp;
				image[0]=Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
			}else{
				image[0]=isAssets?
						OBitmap.LoadBitmapAssets(TempVar.context.getResources(),img1):
						OBitmap.LoadBitamp(img1);
				image[1]=isAssets?
						OBitmap.LoadBitmapAssets(TempVar.context.getResources(),img2):
						OBitmap.LoadBitamp(img2);
			}
		}
		back=new OSprite();
		back.SetBitmap(image[0]);
		top=new OSprite();
		top.SetBitmap(image[1]);
		max=value_max;
		this.value=value;
		// Invalidates the cached value so the moveBar call below sets the first crop.
		tempValue=-1;
		SetZ(0);
		moveBar();
	}

	public void Init(Bitmap image1,Bitmap image2,int value,int value_max)
	{
		image=new Bitmap[2];
		image[0]=image1;
		image[1]=image2;
		back=new OSprite();
		back.SetBitmap(image[0]);
		top=new OSprite();
		top.SetBitmap(image[1]);
		max=value_max;
		this.value=value;
		tempValue=-1;
		SetZ(0);
		moveBar();
	}
	
	public void SetX(int x)
	{
		back.x=x;
		top.x=x;
	}
	public void SetY(int y)
	{
		back.y=y;
		top.y=y;
	}
	
	/**
	 * The top sprite sits one level above the back, so the fill draws over it.
	 */
	public void SetZ(int z)
	{
		back.SetLevel(z);
		top.SetLevel(z+1);
	}
	
	public void SetVisible(boolean b)
	{
		back.visible=b;
		top.visible=b;
	}
	
	public int Width()
	{
		return back.width;
	}
	public int Height()
	{
		return back.height;
	}
	
	public void SetOpactiy(int value)
	{
		back.opacity=value;
		top.opacity=value;
	}
	
	/**
	 * Sprites are disposed before their bitmaps are recycled; each image is recycled only if still
	 * live, then cleared.
	 */
	public void Dispose()
	{
		back.Dispose();
		top.Dispose();
		if(image[0]!=null && !image[0].isRecycled())
		{
			image[0].recycle();
			image[0]=null;
		}
		if(image[1]!=null && !image[1].isRecycled())
		{
			image[1].recycle();
			image[1]=null;
		}
	}

	public void Update()
	{
		if(back.visible)
		{
			moveBar();
		}
	}
	
	/**
	 * The crop is recomputed only when value changes; a top width of 200, value 30 and max 120
	 * give 50 pixels.
	 */
	public void moveBar()
	{
		if(tempValue!=value)
		{
			tempValue=value;
			top.CWidth=(int)(top.width*(value*1.0f)/(max*1.0f));
		}
	}

	/**
	 * Touch coordinates are in screen pixels, so the bar's bounds are scaled by TempVar.zoomScene.
	 * With x 10, width 100, zoom 2 and max 50, a touch at x 120 gives (120-20)*50/200 = 25, and
	 * the right edge gives max.
	 */
	public void UpdateValue()
	{
		if(OInput.TouchY>back.y*TempVar.zoomScene 
				&& OInput.TouchY<=(back.y+back.height)*TempVar.zoomScene 
					&& OInput.TouchX>=back.x*TempVar.zoomScene 
						&& OInput.TouchX<=(back.x+back.width)*TempVar.zoomScene )
		{
			value=(int)((OInput.TouchX-(back.x*TempVar.zoomScene))*max/(back.width*TempVar.zoomScene));
		}
	}

	/**
	 * Resetting the cache makes the next moveBar recompute the crop even if index equals the old
	 * value, since max may have changed.
	 */
	public void SetValue(int index,int all)
	{
		value=index;
		max=all;
		tempValue=-1;
	}
}
