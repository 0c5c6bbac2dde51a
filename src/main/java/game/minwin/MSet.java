/*
 * Builds and runs the settings overlay: init creates the background and six controls at fixed
 * coordinates above other layers, update polls each control once per frame and applies its effect,
 * and dispose releases them and raises isDispose so the caller can stop updating. The music and
 * sound toggles flip the shared StaticValue.set flags and apply them to OAudio at once. Restart,
 * share and more only post messages to MainActivity handlers. The static restart method resets
 * StaticValue.data, rebuilds the skill buttons and reloads shop data through loadUrl.
 */
package game.minwin;

import android.graphics.Bitmap;

import com.melvonex.box.MainActivity;
import com.melvonex.box.baidu.R;
import com.tendcloud.tenddata.TCAgent;

import game.data.DAll;
import game.data.DMain;
import game.data.DShop;
import game.data.DSkill;
import game.data.DUI;
import game.root.PayLogic;
import game.root.StaticValue;
import game.scene.SMain;

import java.util.ArrayList;

import xa.main.rbrs.OAudio;
import xa.main.rbrs.OBitmap;
import xa.main.rbrs.OButton;
import xa.main.rbrs.OCheck;
import xa.main.rbrs.OSprite;
import xa.main.rbrs.OWeb;
import xa.main.rbrs.TempVar;

public class MSet {
	/**
	 * Starts true, so a newly constructed panel counts as closed until init runs.
	 */
	public boolean isDispose = true;
	
	OCheck music;
	OCheck se;
	OButton share;
	OButton restar;
	OSprite back;
	OButton exit;
	OButton more;
	
	/**
	 * Static flags raised around restart: isResatrtEnd stays false from the start of the reset
	 * until its last step.
	 */
	public static boolean isRestart = false;
	public static boolean isResatrtEnd = true;
	/**
	 * Must run before update or dispose, because both dereference the controls created here.
	 */
	public void init(){
		isDispose = false;
		isRestart = false;
		back = new OSprite(OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/back_setting.png"));
		back.SetLevel(1000);
		
		Bitmap b1 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/back_button_n.png");
		Bitmap b2 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/back_button_m.png");
		exit = new OButton(b1,b2,true,"",null,false);
		exit.SetZ(10001);
		exit.SetX(429);
		exit.SetY(179);
		
		Bitmap c1 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/setting/music_o.png");
		Bitmap c2 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/setting/music_c.png");
		// Each check box takes its initial state from the saved flag, so it shows the current
		// setting.
		music = new OCheck(c1,c2,StaticValue.set.bgm);
		music.Z(10002);
		music.X(96);
		music.Y(260);
		
		Bitmap cc1 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/setting/se_o.png");
		Bitmap cc2 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/setting/se_c.png");
		se = new OCheck(cc1,cc2,StaticValue.set.se);
		se.Z(10003);
		se.X(288);
		se.Y(260);
		
		restar = new OButton(OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/setting/restart_n.png"),
						   OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/setting/restart_m.png"),
						   false,"",null,false);
		restar.SetZ(10004);
		restar.SetX(96);
		restar.SetY(350);
		
		share = new OButton(OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/setting/share_n.png"),
				   OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/setting/share_m.png"),
				   false,"",null,false);
		share.SetZ(10004);
		share.SetX(96);
		share.SetY(470);
		
		more = new OButton(OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/setting/more_n.png"), 
							 OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/setting/more_m.png"),
							 false, "", null, false);
		more.SetZ(10005);
		more.SetX(96);
		more.SetY(590);
	}
	public void update(){
		exit.update();
		// Settings are saved only when the panel is closed here; the toggles below change
		// StaticValue.set in memory only.
		if(exit.IsClick()){
			StaticValue.set.save();
			dispose();
		}
		
		music.update();
		if(music.IsClick()){
			// The flag is flipped first and then pushed back into the box so display and setting
			// stay in step; off mutes the music volume to 0 and on restores it to 80.
			StaticValue.set.bgm = !StaticValue.set.bgm;
			music.SetSelected(StaticValue.set.bgm);
			if(!StaticValue.set.bgm){
				OAudio.SetBgmVolumeGame(0);
			}else{
				OAudio.SetBgmVolumeGame(80);
			}
		}
		
		se.update();
		if(se.IsClick()){
			StaticValue.set.se = !StaticValue.set.se;
			se.SetSelected(StaticValue.set.se);
			if(!StaticValue.set.se){
				// HoldSE is true exactly when sound effects are switched off.
				OAudio.HoldSE = true;
			}else{
				OAudio.HoldSE = false;
			}
		}
		
		restar.update();
		if(restar.IsClick()){
			// The reset is not done here; an empty message is posted to MainActivity's RESTART
			// handler.
			MainActivity.RESTART.sendMessage(MainActivity.RESTART.obtainMessage());
		}
		
		share.update();
		if(share.IsClick()){
			TCAgent.onEvent(StaticValue.activity,"分享游戏-设置");
			MainActivity.SHARE.sendMessage(MainActivity.SHARE.obtainMessage());
		}
		
		more.update();
		if(more.IsClick()){
			MainActivity.MORE.sendMessage(MainActivity.MORE.obtainMessage());
		}
	}
	public void dispose(){
		isDispose = true;
		back.Dispose();
		exit.Dispose();
		music.dispose();
		se.dispose();
		share.Dispose();
		restar.Dispose();
		more.Dispose();
	}
	/**
	 * Sets isRestart so other code can see that a reset happened, then restores the level,
	 * counters and lists to their starting values before re-reading data.
	 */
	public static void restart(){
		isRestart = true;
		isResatrtEnd = false;
		DMain data = StaticValue.data;
		data.var1 = 0;
		data.var1_max = 20;
		data.var1_speed = 0;
		data.var2 = 0;
		data.var3 = 0;
		data.level = 1;
		data.max_level = 60;
		data.exp = 0;
		data.exp_max = 1;
		data.no_max = false;
		data.var1_name = "";
		data.var2_name = "";
		data.var3_name = "";
		data.evolution_index = 0;
		data.achievement = new ArrayList<>();
		data.build = new ArrayList<>();
		data.shops = new ArrayList<>();
		data.skills = new ArrayList<>();
		data.evolutions = new ArrayList<>();
		data.userSkills = new DSkill[4];
        // Replaces each of the first three SMain.Skils entries: any existing button is disposed,
        // then a locked-icon button is placed at that slot's layout position with tag "false".
        for(int i=0;i<3;i++){
            if(SMain.Skils[i]!=null)
                SMain.Skils[i].Dispose();
            DUI.main ui = StaticValue.ui.ui_main;
            Bitmap bicon = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/skill_lock.png");
            OButton o = new OButton(bicon,
                    bicon,
                    false, "", null,true);
            o.SetX(ui.skills[i].x);
            o.SetY(ui.skills[i].y);
            o.SetZ(500);
            o.tag = "false";
            SMain.Skils[i] = o;
        }

		// Runs after the lists are emptied, so readData fills fresh collections.
		data.readData();
		DAll.one_time = 0;
		StaticValue.LoadShop();
		// haveWeb records whether the remote shop configuration was loaded and applied.
		StaticValue.haveWeb = loadUrl();
		isResatrtEnd = true;
	}
	/**
	 * Fetches a "|n|"-separated config: prices, free flag, share address, then one section per
	 * shop item; e.g. "10,20,30|n|true|n|S|n|i[5],p[100]" sets prices {10,20,30}, isFree true,
	 * Share_URL S and item 5's price 100. Returns false on an empty reply, under three sections,
	 * under three prices or a bad number; fields set before a failing parse keep their new values.
	 */
	public static boolean loadUrl(){
		boolean isSuccess = false;
		String str = null;
		// The free build requests the page name with the "_f" suffix.
		if(PayLogic.isFree){
			str = StaticValue.BASE_URL+"e_shop_"+TempVar.context.getResources().getString(R.string.one)+"_f.aspx";
		}else{
			str = StaticValue.BASE_URL+"e_shop_"+TempVar.context.getResources().getString(R.string.one)+".aspx";
		}
		String s = OWeb.GetUrl(str, 3000);
		if(s != null && s.length()>0){
			// Newlines are removed first, so only the literal "|n|" marks section boundaries.
			s = s.replaceAll("\n", "");
			String[] split = s.split("\\|n\\|");
			if(split == null || split.length < 3)return isSuccess;
			//价格
			String[] mx = split[0].split(",");
			if(mx.length < 3)return isSuccess;
			try{
				int[] price = new int[3];
				price[0] = Integer.parseInt(mx[0]);
				price[1] = Integer.parseInt(mx[1]);
				price[2] = Integer.parseInt(mx[2]);
				StaticValue.price = price;
				//免费版
				PayLogic.isFree = split[1].equals("true");
				//分享地址
				StaticValue.Share_URL = split[2];
				//商品
				for(int i=3;i<split.length;i++){
					String[] m = split[i].split(",");
					DShop ds = null;
					for(String string2 : m){
						// An i[id] token selects the target item and later tokens in the same
						// section apply to it; tokens before it, or for an id FindShop cannot
						// find, are ignored because ds is null.
						if(string2.matches("i\\[(.*)]")){
							String split2 = string2.replaceAll("i\\[(.*)]", "$1");
							int id = Integer.parseInt(split2);
							ds = FindShop(id);
						}
						if(string2.matches("p\\[([0-9]+)]")){
							String split2 = string2.replaceAll("p\\[([0-9]+)]", "$1");
							int pr = Integer.parseInt(split2);
							if(ds != null)
								ds.price = pr;
						}
						if(string2.matches("m\\[(.*)]")){
							String split2 = string2.replaceAll("m\\[(.*)]", "$1");
							// The dot list m[1.2.3] becomes min_id {1,2,3}.
							String[] split3 = split2.split("\\.");
							int[] min_id = new int[split3.length];
							for(int j=0;j<split3.length;j++){
								min_id[j] = Integer.parseInt(split3[j]);
							}
							if(ds != null)
								ds.min_id = min_id;
						}
						if(string2.matches("c\\[([0-9]+)]")){
							String split2 = string2.replaceAll("c\\[([0-9]+)]", "$1");
							int ot = Integer.parseInt(split2);
							if(ds != null)
								ds.Other = ot;
						}
					}
				}
			}catch(NumberFormatException e){
				return isSuccess;
			}
			isSuccess = true;
		}
		return isSuccess;
	}
	/**
	 * Linear search returning the first item with that server_id, or null when none matches.
	 */
	public static DShop FindShop(int server_id){
		for(DShop ds : StaticValue.data.shops){
			if(ds.server_id == server_id){
				return ds;
			}
		}
		return null;
	}
}
