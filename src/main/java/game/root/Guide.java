/*
 * Shows tutorial hints as a dark translucent overlay with a text sprite above it. Init must run
 * first. PlayStep looks up a step in StaticValue.data.guides and, if it finds one, shows that
 * entry's message at its position. Hide clears both sprites, and isShowing reports the overlay's
 * visibility.
 */
package game.root;

import android.graphics.Bitmap;
import android.graphics.Rect;

import game.data.DGuide;

import java.util.Iterator;

import xa.main.rbrs.OColor;
import xa.main.rbrs.OSprite;

public class Guide {
	OSprite back,text;
	int step;
	public void Init(){
		back = new OSprite(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		back.DrawRect(new Rect(0,0,10,10),new OColor(0,0,0,225));
		// The 10x10 bitmap scaled by 54 and 96 covers 540 by 960.
		back.zoom_x = 54;
		back.zoom_y = 96;
		text = new OSprite(Bitmap.createBitmap(480, 120, Bitmap.Config.ARGB_8888));
		text.y = 462;
		
		back.visible = false;
		text.visible = false;
	}
	public void setBackXY(int x,int y){
		back.x = x;
		back.y = y;
	}
	public void setZ(int z){
		back.SetLevel(z);
		// The text sits one level above the overlay so it draws on top of it.
		text.SetLevel(z+1);
	}
	public boolean isShowing(){
		return back.visible;
	}
	public void Show(String msg,int x,int y){
		text.Clear();
		text.x = x;
		text.y = y;
		text.DrawText(msg, 0, 5);
		text.visible = true;
		back.visible = true;
		
	}
	public void Hide(){
		text.visible = false;
		back.visible = false;
	}
	public void PlayStep(int step){
		DGuide g = FindStep(step);
		if(g!=null){
			Show(g.msg,g.x,g.y);
		}
	}
	private DGuide FindStep(int step){
		DGuide dg = null;
		// Returns the first entry whose step matches; if none matches, PlayStep shows nothing.
		for (Iterator iterator = StaticValue.data.guides.iterator(); iterator.hasNext();) {
			dg = (DGuide) iterator.next();
			if(dg.step==step){
				return dg;
			}
		}
		dg = null;
		return dg;
	}
}
