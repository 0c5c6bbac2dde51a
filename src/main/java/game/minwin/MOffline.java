/*
 * Shows a bold centred number on an image for returning from offline, with one button that closes
 * it. The screen uses levels from 90000, and update only watches for the button click.
 */
package game.minwin;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import xa.main.rbrs.OBitmap;
import xa.main.rbrs.OButton;
import xa.main.rbrs.OFont;
import xa.main.rbrs.OSprite;
import xa.main.rbrs.TempVar;

public class MOffline {

	public boolean isDispose = true;
	OSprite back;
	OSprite draw;
	OButton exit;

	
	public void init(long var) {
		isDispose = false;
		
		back = new OSprite(OBitmap.LoadBitmapAssets(
				TempVar.context.getResources(),
				"res/pic/offline_comeback.png"));
		back.SetLevel(90000);
		draw = new OSprite(
				Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888));
		draw.SetLevel(90001);
		Bitmap b=OBitmap.LoadBitmapAssets(TempVar.context.getResources(), "res/pic/offline_comeback_button.png");
		
		exit=new OButton(b, b, false, "", null, false);
		exit.SetZ(90005);
		exit.SetX(213);
		exit.SetY(545);
		
		// The bold 40-point paint is used only to measure the number's width so it can be centred.
		// For example, a width of 100 gives x = (540-100)/2 = 220.
		back.paint.setTypeface(Typeface.DEFAULT_BOLD);
		back.paint.setTextSize(40);
		int w=OFont.GetWidth(var+"", back.paint);
		
		draw.DrawTextS(var+"", (540-w)/2, 475, TempVar.data.FONT_UI_COLOR, 40);
		
	}
	public void update()
	{
		exit.update();
		if(exit.IsClick()){
			dispose();
		}
		
	}
	
	public void dispose(){
		isDispose = true;
		back.Dispose();
		exit.Dispose();
		draw.Dispose();
	}
}
