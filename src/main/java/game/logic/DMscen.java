/*
 * Owns the pop-up windows of the main scene and picks which one receives each frame. Init creates
 * them and starts mStart. update checks the windows in a fixed priority order, updates the first
 * one that is not disposed and returns true, or returns false when all are disposed. Most branches
 * also call main.logic so the scene keeps running behind the window, while the mStart, mSkill and
 * mAchievement branches pause it.
 */
package game.logic;

import game.minwin.MAchieve;
import game.minwin.MBuild;
import game.minwin.MLetter;
import game.minwin.MNews;
import game.minwin.MOffline;
import game.minwin.MSet;
import game.minwin.MShop;
import game.minwin.MSkill;
import game.minwin.MStart;
import game.root.StaticValue;
import game.scene.SMain;

import xa.main.rbrs.OBitmap;
import xa.main.rbrs.OSprite;
import xa.main.rbrs.TempVar;

public class DMscen {
	
	public SMain main;
	public MStart mStart;
	public MBuild mBuild;
	public MAchieve mAchievement;
	public MSkill mSkill;
	public MSet mSet;
	public MNews mNews;
	public MShop mShop;
	public MLetter mLetter;
	
	/**
	 * Init does not create this static window, but update reads its isDispose field, so it must be
	 * assigned before update first runs.
	 */
	public static MOffline mOffline;
	
	
	public void Init(SMain main){
		this.main = main;
		mStart = new MStart();
		mBuild = new MBuild();
		mAchievement = new MAchieve();
		mSkill = new MSkill();
		mSet = new MSet();
		mNews = new MNews();
		mShop = new MShop();
		mLetter = new MLetter();
		mStart.Init();
	}
	
	public boolean update(){
		if(!mLetter.isDispose){
			mLetter.update();
			main.logic();
			return true;
		}
		if(!mStart.isDispose){
			mStart.update();
			return true;
		}
		if(!mOffline.isDispose){
			main.logic();
			mOffline.update();
			return true;
		}
		if(!mNews.isDispose){
			main.logic();
			mNews.update();
			return true;
		}
		if(!mSet.isDispose){
			mSet.update();
			main.logic();
			// When a restart has been requested and has finished, this closes the settings window
			// and rebuilds the three actor sprites from the current evolution entry. It then
			// resets temp_e_index and the bar. Clearing isRestart makes the condition fail on
			// later frames.
			if(MSet.isRestart&&MSet.isResatrtEnd){
				MSet.isRestart = false;
				mSet.dispose();
				SMain.actor.Dispose();
				SMain.actor = null;
				main.actor_g.Dispose();
				main.actor_g = null;
				main.actor_next.Dispose();
				main.actor_next = null;
				SMain.actor = new OSprite(OBitmap.LoadBitmapAssets(TempVar.context.getResources(), "res/pic/"+StaticValue.data.evolutions.get(StaticValue.data.evolution_index).image));
				SMain.actor.SetLevel(100);
				// actor_g shares actor's bitmap and draws one level above it, while actor_next
				// draws one level below.
				main.actor_g = new OSprite(SMain.actor.GetBitmap());
				main.actor_g.SetLevel(101);
				// There is a next evolution only if index is below size−1. For example, with 3
				// evolutions, index 2 fails the test and gets an empty sprite.
				if(StaticValue.data.evolution_index<StaticValue.data.evolutions.size()-1){
					main.actor_next = new OSprite(OBitmap.LoadBitmapAssets(TempVar.context.getResources(), "res/pic/"+StaticValue.data.evolutions.get(StaticValue.data.evolution_index+1).image));
					main.actor_next.SetLevel(99);
				} else {
					main.actor_next = new OSprite();
				}
				main.actor_next.visible = false;
				main.temp_e_index = StaticValue.data.evolution_index;
				main.actorCenter();
				main.bar.value = 0;
			}
			return true;
		}
		if(!mBuild.isDispose){
			mBuild.update();
			main.logic();
			return true;
		}
		if(!mSkill.isDispose){
			mSkill.update();
			return true;
		}
		if(!mShop.isDispose){
			mShop.update();
			main.logic();
			return true;
		}
		if(!mAchievement.isDispose){
			mAchievement.update();
			return true;
		}
		
		return false;
	}
}
