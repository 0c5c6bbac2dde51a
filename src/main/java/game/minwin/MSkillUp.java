/*
 * Shows a popup for upgrading one skill type: Init builds the layered sprites and buttons from the
 * player's current skill of that type, which may be null when none is owned. Each frame, update
 * polls the close and upgrade buttons. A successful upSkill spends the cost from
 * StaticValue.data.var3, stores the next level in userSkills, rebuilds the matching main-screen
 * skill button and redraws the text and button. Callers watch isDipose to learn when the popup has
 * closed itself.
 */
package game.minwin;

import android.graphics.Bitmap;

import game.data.DAll;
import game.data.DMain;
import game.data.DSkill;
import game.data.DUI;
import game.root.StaticValue;
import game.scene.SMain;

import java.util.Iterator;

import xa.main.rbrs.OBitmap;
import xa.main.rbrs.OButton;
import xa.main.rbrs.OSprite;
import xa.main.rbrs.TempVar;

public class MSkillUp {
	OSprite back;
	
	OSprite title;
	OSprite text1,text2;
	
	MSkill main;
	
	OSprite msg;
	public boolean isDipose=true;
	OButton exit;
	
	
	
	
	OButton up;
	
	
	DSkill data;
	
	int skillLv;
	int skillType;
	public void Init(DSkill s,int type,MSkill m){
		isDipose=false;
		data=s;
		main=m;
		// With no owned skill, data becomes the first list entry of this type and skillLv 0 marks
		// it as not yet learned.
		if(data==null){
			data=FindSkillType(type);
			skillLv=0;
		}else{
			skillLv=data.lv;
		}
		
		skillType=type;
		DUI.skill_up p=StaticValue.ui.ui_skill_up;
		back=new OSprite(OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/back_skill_up.png"));
		back.SetLevel(40000);
		
		Bitmap exit_n=OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/back_button_n.png");
		Bitmap exit_m=OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/back_button_m.png");
		
		exit=new OButton(exit_n, exit_m, true, "", null, false);
		exit.SetZ(40001);
		exit.SetX(p.close_x);
		exit.SetY(p.close_y);
		
		title=new OSprite(Bitmap.createBitmap(540, 240, Bitmap.Config.ARGB_8888));
		title.SetLevel(40002);
		title.x=p.title_x;
		title.y=p.title_y;
		title.DrawTextS(data.name, 0,5, TempVar.data.FONT_UI_COLOR,36);
		

		msg=new OSprite(Bitmap.createBitmap(540, 480, Bitmap.Config.ARGB_8888));
		msg.SetLevel(40003);
		msg.x=p.text_x;
		msg.y=p.text_y;
		
		
		text1=new OSprite(Bitmap.createBitmap(540, 480, Bitmap.Config.ARGB_8888));
		text1.SetLevel(40004);
		text1.x=p.up_t1_x;
		text1.y=p.up_t1_y;
		
		text2=new OSprite(Bitmap.createBitmap(540, 480, Bitmap.Config.ARGB_8888));
		text2.SetLevel(40005);
		text2.x=p.up_t2_x;
		text2.y=p.up_t2_y;
		// Both get the original argument, so a null s draws the not-learned view.
		updateUPButton(s);
		updateText(s);
	}
	private void updateUPButton(DSkill now){
		
		msg.Clear();
		// NextLv(null) returns null, so an unowned skill shows data's own message; otherwise it
		// shows the next level's, or the current one's at max level, where NextLv returns its
		// argument.
		msg.DrawText((NextLv(now)==null)?data.msg:NextLv(now).msg, 0, 5);
		DUI.skill_up p=StaticValue.ui.ui_skill_up;
		if(up!=null)up.Dispose();
		Bitmap build_n;
		Bitmap build_m;
		if(CanUpLv(now, skillType)){
			build_n=OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/s_button_n.png");
			build_m=OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/s_button_m.png");
		}else{
			// Reached only when CanUpLv failed. The 'sn' image covers no skill held, or a next
			// level whose requirements aren't met. The 'so' image covers NextLv returning the same
			// skill, meaning no higher level exists.
			if(NextLv(now)==null || (NextLv(now)!=now && (NextLv(now)!=null)) ){
				build_n=OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/sn_button_n.png");
				build_m=build_n;
			}else{
				build_n=OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/so_button_n.png");
				build_m=build_n;
			}
			
			
			
		}
		

		up=new OButton(build_n,build_m, true, "", null, false);
		up.SetZ(40009);
		up.SetX(p.build_x);
		up.SetY(p.build_y);
	}
	private void updateText(DSkill now){
		
		text1.Clear();
		text2.Clear();
		String text=""; 
		String text2="";
		 
		DSkill next_skill;
		// The right column shows the level the button would give. With a held skill this is
		// NextLv(data), so at max level both columns show the same stats.
		if(now==null)next_skill=data;
		else next_skill=NextLv(data);
		if(now==null){
			//未升级的
			text+="等级          : 0\\n";
			text+="持续时间 : 0\\n";
			text+="冷却时间 : 0秒\\n";
			
			if(next_skill.var1>0)text+="增加"+StaticValue.data.var1_name+" : "+0+"\\n";
			if(next_skill.var2>0)text+="增加"+StaticValue.data.var2_name+" : "+0+"\\n";
			if(next_skill.var3>0)text+="增加"+StaticValue.data.var3_name+" : "+0+"\\n";
		}else {
			
			text+="等级          : "+data.lv+"\\n";
			text+="持续时间 : "+data.duration+"\\n";
			text+="冷却时间 : "+GetCDTime(data)+"\\n";
			if(data.var1>0){
				int a=data.var1;
				// When DAll.skill_pow is on, bonuses are shown doubled, so var1=5 reads 10.
				if(DAll.skill_pow)a*=2;
				text+="增加"+StaticValue.data.var1_name+" : "+a+"\\n";
			}
			if(data.var2>0){
				int a=data.var2;
				if(DAll.skill_pow)a*=2;
				text+="增加"+StaticValue.data.var2_name+" : "+a+"\\n";
			}
			if(data.var3>0){
				int a=data.var3;
				if(DAll.skill_pow)a*=2;
				text+="增加"+StaticValue.data.var3_name+" : "+a+"\\n";
			}
		}
	
		text2+="等级          : "+next_skill.lv+"\\n";
		text2+="持续时间 : "+next_skill.duration+"\\n";
		text2+="冷却时间 : "+GetCDTime(next_skill)+"\\n";
		if(next_skill.var1>0){
			int a=next_skill.var1;
			if(DAll.skill_pow)a*=2;
			text2+="增加"+StaticValue.data.var1_name+" : "+a+"\\n";
		}
		if(next_skill.var2>0){
			int a=next_skill.var2;
			if(DAll.skill_pow)a*=2;
			text2+="增加"+StaticValue.data.var2_name+" : "+a+"\\n";
		}
		if(next_skill.var3>0){
			int a=next_skill.var3;
			if(DAll.skill_pow)a*=2;
			text2+="增加"+StaticValue.data.var3_name+" : "+a+"\\n";
		}
		
		text1.DrawText(text, 0, 5);
		this.text2.DrawText(text2, 0, 5);
	}
	/**
	 * Converts the cooldown in seconds, halved under DAll.skill_time, to text without zero
	 * padding. 3725 gives "1:2:5", 125 gives "2:5" and 45 gives "45秒". 3600 falls to the minutes
	 * branch as "60:0".
	 */
	public String GetCDTime(DSkill skill){
		int t=skill.cd;
		 if(DAll.skill_time)t/=2;
    	 if(t>60*60){
	    		return t/60/60+":"+t/60%60+":"+t%60;
	    }else if(t>60){
	    	return t/60+":"+t%60;
    	 }else {
	    	return t+"秒";
	     }
    }
	public boolean CanUpLv(DSkill s,int type){
		boolean b=false;
		DMain d=StaticValue.data;
		DSkill n;
		if(s==null)n=FindSkillType(type);
		else n=NextLv(s);
		// n equals s when there is no higher level, or when both are null because no skill of this
		// type exists.
		if(n==s)return false;
		// The player's level must reach n_lv and var3 must cover n_var3, the amount upSkill
		// deducts.
		if((d.level>=n.n_lv && d.var3>=n.n_var3)){
			b=true;
		}
		return b;
	}
	public DSkill FindSkillType(int type){
		for(DSkill d:StaticValue.data.skills){
			if(d.type==type)return d;
		}
		return null;
	}
	/**
	 * Finds the same type with lv exactly one higher. It returns s itself when no such entry
	 * exists, which callers use as the max-level test.
	 */
	public DSkill NextLv(DSkill s){
		if(s!=null)
			for(DSkill d:StaticValue.data.skills){
				if(d.type==s.type && d.lv-1==s.lv){
					return d;
				}
			}
		return s;
	}
	public void update(){
		exit.update();
		// Close is checked first, so a frame that closes never also upgrades. updataE on the
		// parent runs after this popup's sprites are released.
		if(exit.IsClick()){
			dispose();
			main.updataE();
		}else{
			up.update();
			if(up.IsClick()){
				upSkill();
			}
		}
	}
	public void upSkill(){
		DSkill now=null;
		if(skillLv!=0)now=data;
		if(!CanUpLv(now, skillType))return;

		DSkill next;
		if(skillLv==0)next=FindSkillType(skillType);
		else next=NextLv(data);
		// Skill types are 1-based and map to slots 0.. of userSkills, SMain.Skils and
		// ui_main.skills.
		int index=skillType-1;
		
		StaticValue.data.var3-=next.n_var3;
		StaticValue.data.userSkills[index]=next;
		// Keeps the running cooldown from the previous level, so upgrading doesn't reset it; a
		// first-time skill keeps its own cd_now.
		if(skillLv!=0)StaticValue.data.userSkills[index].cd_now=data.cd_now;
		if(SMain.Skils[index]!=null)SMain.Skils[index].Dispose();
		
		
		skillLv++;
		next.open=true;
		data=next;
		
		
		DUI.main p=StaticValue.ui.ui_main;
		
		Bitmap build_n=OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/"+next.icon);
		SMain.Skils[index]=new OButton(build_n,build_n, false, "", null, true);
		SMain.Skils[index].SetX(p.skills[index].x);
		SMain.Skils[index].SetY(p.skills[index].y);
		SMain.Skils[index].SetZ(500);
		// The new main-screen button starts with a grayscale bitmap and CHeight 0.
		SMain.Skils[index].Sprite().SetBitmap(OBitmap.toGrayscale(build_n, false));
		SMain.Skils[index].Sprite().CHeight=0;
		SMain.Skils[index].tag=null;
		// data already points at the new level, so the text and button now describe it and its
		// next step.
		updateText(data);
		updateUPButton(data);
		
		
			
	}
	
	
	public void dispose(){
		back.Dispose();
		title.Dispose();
		
		msg.Dispose();
		
		text1.Dispose();
		text2.Dispose();
		exit.Dispose();
		up.Dispose();
		isDipose=true;
	}
}
