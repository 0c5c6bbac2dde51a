/*
 * Renders text from bitmap glyph atlases, or draws numbers from a single strip of ten equal cells.
 * The path constructor reads a glyph table file into a map from character to FontData, then loads
 * one atlas image per page. GetFont crops a glyph from its page, scaled by zoom. In bitmap mode,
 * GetWidth and GetHeight measure from the same table; otherwise they measure with TempVar.gm.p.
 * Characters missing from the table are drawn and measured as "□".
 */
package xa.main.rbrs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import java.util.Hashtable;

public class OFont 
{
	private Paint paint;
	private Hashtable<String,FontData> hash;
	private Bitmap[] FontBitmap;
	private boolean isUserBitmap;
	
	private int rows;
	private int cols;
	private int max_w;
	private int max_h;
	private int text_size;
	private int page;
	private float zoom=1.0f;
	
	/**
	 * Digit-strip mode: the bitmap is split into ten equal-width cells, and cell n is used for
	 * digit n by GetNumber, GetNumWidth and GetNumHeight.
	 */
	public OFont(Bitmap bmp)
	{
		paint=new Paint();
		FontBitmap=new Bitmap[1];
		FontBitmap[0]=bmp;
		isUserBitmap=false;
	}
	
	public OFont(String path,int index)
	{
		hash=new Hashtable<String,FontData>();
		// The table file name is the font name, "$", the size index and ".xfi0". Each atlas page
		// adds "$", a 1-based page number and ".png".
		String font_path=TempVar.GamePath+"Font/"+path+"$"+index+".xfi0";
		paint=new Paint();
		OWRFile wr=new OWRFile(font_path);
		ReadData(wr, path, index);
		isUserBitmap=true;
	}
	/**
	 * Sets only the mode flag; with false, measurements go through TempVar.gm.p.
	 */
	public OFont(boolean is_defaul)
	{
		isUserBitmap=is_defaul;
	}
	
	/**
	 * Copies cell n of the strip into a new bitmap one cell wide by shifting the strip left n
	 * cells; a 200-pixel strip and n=3 give a 20-pixel cell and a shift of -60.
	 */
	public Bitmap GetNumber(int n)
	{
		if(FontBitmap[0]==null)return null;
		int src_w=FontBitmap[0].getWidth()/10;
		Bitmap bmp=Bitmap.createBitmap(src_w, this.GetNumHeight(), Bitmap.Config.ARGB_8888);
		Canvas g=new Canvas(bmp);
		Matrix m=new Matrix();
		m.setValues(new float[]{1,0,-n*src_w,
									0,1,0,
									0,0,1});
		g.drawBitmap(FontBitmap[0], m, paint);
		return bmp;
	}
	
	/**
	 * Gives the width of n in decimal at one cell per character, so a minus sign also takes a
	 * cell; n=-45 gives 3 cells.
	 */
	public int GetNumWidth(int n)
	{
		String str=new StringBuilder().append(n).toString();
		int w=str.length()*FontBitmap[0].getWidth()/10;
		return w;
	}
	
	public int GetNumHeight()
	{
		return FontBitmap[0].getHeight();
	}
	
	/**
	 * Recycles the strip and clears slot 0, after which GetNumber returns null.
	 */
	public void DisposeNum()
	{
		if(FontBitmap[0]!=null && !FontBitmap[0].isRecycled())
		{
			FontBitmap[0].recycle();
		}
		FontBitmap[0]=null;
	}
	
	private void ReadData(OWRFile wr,String font_name,int size)
	{
		try {
			rows=wr.read_int32();
			cols=wr.read_int32();
			max_w=wr.read_int32();
			max_h=wr.read_int32();
			text_size=wr.read_int32();
		
			// Integer division drops the last partial page, which is why one more slot is
			// allocated below; with 4x8 cells and 70 glyphs this gives 2, so three pages.
			page=text_size/(rows*cols);
		
			FontBitmap=new Bitmap[page+1];
		
			// Glyph records follow the header, one per glyph.
			for(int i=0;i<text_size;i++)
			{
				ReadFontHash(wr);
			}
		
			for(int i=0;i<FontBitmap.length;i++)
			{
				FontBitmap[i]=OBitmap.LoadBitampAllPath(TempVar.GamePath+"Font/"+font_name+"$"+size+"$"+(i+1)+".png",null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public Bitmap GetFont(String txt)
	{
		Bitmap bmp=null;
		FontData fd=hash.get(txt);
		if(fd==null)
		{
			// Unknown text falls back to the "□" glyph. If "□" itself is missing the result is
			// null, and this check stops the recursion.
			if(!txt.equals("□"))
				bmp=OFont.this.GetFont("□");
		}else{
			// Indexes run across pages row by row: with 4x8 cells, index 70 is page 2, cell 6, so
			// column 6 of row 0 and an x shift of -6*max_w*zoom.
			int page_n=fd.index/(rows*cols);
			int f_index=fd.index%(rows*cols);
			// The output has the glyph's own size, not the cell size, so only the top-left part of
			// the cell is kept.
			bmp=Bitmap.createBitmap((int)(fd.width*zoom),(int)(fd.height*zoom), Bitmap.Config.ARGB_8888);
			Canvas g=new Canvas(bmp);
			Matrix m=new Matrix();
			m.setValues(new float[]{zoom,0,-(f_index%cols)*max_w*zoom,
										0,zoom,-(f_index/cols)*max_h*zoom,
									 	0,0,1});
			try {
				g.drawBitmap(FontBitmap[page_n], m, paint);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("WEB", "OFont.java(GetFont:123)"+e.toString());
			}
		}
		return bmp;
	}
	
	private void ReadFontHash(OWRFile wr)
	{
		// Arguments are read left to right: atlas index, width, height, then the character key. A
		// later duplicate key replaces the earlier entry.
		FontData fd=new FontData(wr.read_int32(),wr.read_int32(),wr.read_int32());
		hash.put(wr.read_ustring(), fd);
	}
	
	public class FontData
	{
		public int width=0;
		public int height=0;
		public int index=0;
		/**
		 * Widths and heights below 1 are raised to 1, so glyph bitmaps stay non-empty at zoom 1.
		 */
		public FontData(int p,int w,int h)
		{
			width=w>0?w:1;
			height=h>0?h:1;
			index=p;
		}
	}
	
	public int GetHeight(String text)
	{
		int height;
		if(isUserBitmap)
		{
			FontData fd=hash.get(text);
			if(fd==null)
			{
				// Missing text measures as "□"; a missing "□" gives 0.
				height=text.equals("□")?0:GetHeight("□");
			}else{
				height=(int)(fd.height*zoom);
			}
		}else{
			height=(int)TempVar.gm.p.getTextSize();
		}
		return height;
	}
	
	/**
	 * Bitmap mode sums per-character widths. Each unknown character adds the width of "□", and
	 * adds nothing if "□" is missing.
	 */
	public int GetWidth(String text)
	{
		int width;
		if(isUserBitmap)
		{
			width=0;
			char[] c=text.toCharArray();
			for(int i=0;i<c.length;i++)
			{
				String s=String.valueOf(c[i]);
				FontData fd=hash.get(s);
				if(fd==null && !s.equals("□"))
				{
					width+=GetWidth("□");
				}
				if(fd!=null)
				{
					width+=(int)(fd.width*zoom);
				}
			}
		}else{
			width=(int)TempVar.gm.p.measureText(text);
		}
		return width;
	}
	
	public static int GetWidth(String text,Paint p)
	{
		return (int)p.measureText(text);
	}

	public static int GetHeight(String text,Paint p)
	{
		return (int)p.getTextSize();
	}

	/**
	 * Recycles every atlas page and drops the array, so the font cannot draw afterwards.
	 */
	public void Dispose()
	{
		if(FontBitmap!=null)
		{
			for(Bitmap b:FontBitmap)
			{
				if(b!=null)
					b.recycle();
			}
			FontBitmap=null;
		}
	}
}
