/*
 * Shows a news panel whose text is drawn into a bitmap inside a viewport. Init starts the
 * background and the viewport one screen height above the screen and slides both down to 0
 * together. The single button closes and disposes everything.
 */
package game.minwin;

import android.graphics.Bitmap;
import android.graphics.Rect;

import game.data.DNews;
import game.data.DUI;
import game.root.StaticValue;

import xa.main.rbrs.OBitmap;
import xa.main.rbrs.OButton;
import xa.main.rbrs.OSprite;
import xa.main.rbrs.OViewport;
import xa.main.rbrs.TempVar;

public class MNews {
	
	OSprite back;
	OButton exit;
	OViewport viewport;
	OSprite draw;
	public boolean isDispose = true;
	
	
	public void Init(DNews data){
		isDispose = false;
		DUI.news ui = StaticValue.ui.ui_news;
		
		back = new OSprite(OBitmap.LoadBitmapAssets(
				TempVar.context.getResources(), "res/pic/back_news.png"));
		back.SetLevel(1000);
		// Both the background and the viewport start at -960 and move to 0 with the same argument
		// of 15, so the text moves with its panel.
		back.y = -960;
		
		viewport = new OViewport(new Rect(0,0,540,960));
		viewport.SetLevel(1005);
		viewport.oy = -960;
		
		// The text bitmap is 960 wide and 540 high, and it is placed at the top-left of the news
		// view rectangle from the UI settings.
		draw = new OSprite(Bitmap.createBitmap(960, 540,Bitmap.Config.ARGB_8888),viewport);
		draw.DrawText(data.meg, 0, 5);
		draw.SetXY(ui.view.left, ui.view.top);
		
		
		Bitmap b = OBitmap.LoadBitmapAssets(TempVar.context.getResources(), "res/pic/news_button.png");
		exit = new OButton(b,b,false,"",viewport,false);
		exit.SetX(ui.close_x);
		exit.SetY(ui.close_y);
		exit.SetZ(10010);
		
		back.SlideTo(0, 0, 15);
		viewport.ShiftingTo(0, 0, 15);
	}
	
	public void update(){
		exit.update();
		if(exit.IsClick()){
			dispose();
		}
	}
	
	public void dispose(){
		isDispose = true;
		back.Dispose();
		draw.Dispose();
		viewport.Dispose();
		exit.Dispose();
	}
	
}
