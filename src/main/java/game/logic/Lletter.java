/*
 * Shows a letter button once guid_step reaches 100 and at least one unopened letter has lv at or
 * below the player's level. Clicking the button opens the letter window for the first such letter.
 * isCanShow and FindShowIndex apply the same test in list order.
 */
package game.logic;

import android.graphics.Bitmap;

import game.data.DAll;
import game.data.DLetter;
import game.root.StaticValue;
import game.scene.SMain;

import xa.main.rbrs.OAudio;
import xa.main.rbrs.OBitmap;
import xa.main.rbrs.OButton;
import xa.main.rbrs.TempVar;

public class Lletter {
	public OButton icon;
	private SMain main;
	private boolean temp_open = false;
	public void init(SMain main){
		this.main = main;
		Bitmap bmp = OBitmap.LoadBitmapAssets(TempVar.context.getResources(), "res/pic/letter/icon_button.png");
		icon = new OButton(bmp, bmp, false, "", null, false);
		icon.SetX(470);
		icon.SetY(150);
		icon.SetZ(104);
		icon.SetVisible(false);
	}
	
	public void update(){
		if(DAll.guid_step>=100){
			boolean open = isCanShow();
			// temp_open remembers the last state, so visibility changes and the sound plays only
			// when the state changes, not on every frame.
			if(temp_open!=open){
				icon.SetVisible(open);
				temp_open = open;
				if(open){
					OAudio.PalyerSE("res/audio/letter.mp3",80);
				}
			}
			
			icon.update();
			if(icon.IsClick()&&open){
				int index = FindShowIndex();
				if(index>=0){
					main.dMscen.mLetter.Init(index);
				}
			}
		}
		
	}
	public boolean isCanShow(){
		boolean canShow = false;
		for(DLetter letter:StaticValue.data.letters){
			if(!letter.open){
				if(StaticValue.data.level>=letter.lv){
					canShow = true;
					break;
				}
			}
		}
		return canShow;
	}
	/**
	 * Returns the letter's id rather than its list position. For example, at level 5, an opened
	 * lv-3 letter is skipped and an unopened lv-4 letter with id 7 yields 7. It returns -1 when no
	 * letter qualifies.
	 */
	public int FindShowIndex(){
		int index = -1;
		for(DLetter letter:StaticValue.data.letters){
			if(!letter.open){
				if(StaticValue.data.level>=letter.lv){
					index = letter.id;
					break;
				}
			}
		}
		return index;
	}
}
