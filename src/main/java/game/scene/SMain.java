/*
 * Runs the main game screen. Init loads saved data and builds every sprite, bar and button, and
 * then update is called once per frame to drive the rest. While no dMscen popup claims the frame,
 * the three resources (var1, var2, var3) grow on frame timers, skill cooldowns tick down once
 * every TempVar.FPS frames, badges on the menu buttons are refreshed, and the numbers on the draw
 * overlay are repainted. Input is routed in a fixed order: popups, the back button, the tutorial
 * steps in DAll.guid_step, an active skill, the level cube, the buttons, then news and taps on the
 * actor. Any handler that returns true ends the frame before later handlers run. Most timing is
 * done with frame counters scaled by TempVar.FPS and kept in fields that several methods share.
 */
package game.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Message;

import com.melvonex.box.MainActivity;
import com.tendcloud.tenddata.TCAgent;

import game.data.DAchievementClass;
import game.data.DAchievementItem;
import game.data.DAll;
import game.data.DBuildClass;
import game.data.DBuildItem;
import game.data.DMain;
import game.data.DNews;
import game.data.DSet;
import game.data.DShare;
import game.data.DShop;
import game.data.DSkill;
import game.data.DTalk;
import game.data.DUI;
import game.logic.DMscen;
import game.logic.Lletter;
import game.minwin.MOffline;
import game.minwin.MSet;
import game.root.Anim;
import game.root.Guide;
import game.root.StaticValue;
import game.root.TextTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import xa.game.scene.SBase;
import xa.main.rbrs.OAudio;
import xa.main.rbrs.OBitmap;
import xa.main.rbrs.OButton;
import xa.main.rbrs.OColor;
import xa.main.rbrs.OFont;
import xa.main.rbrs.OInput;
import xa.main.rbrs.OScrollbar;
import xa.main.rbrs.OSprite;
import xa.main.rbrs.TempVar;

/**
 * All positioning below assumes a 540x960 logical screen, as the hard-coded centring maths shows.
 */
public class SMain extends SBase{
	/**
	 * actor is the current evolution sprite. actor_g is drawn on the actor's bitmap at level 101
	 * and is used as the level-up glow that grows and fades. actor_next holds the next form at
	 * level 99 and stays hidden until evolution() grows it from 0.05 scale.
	 */
	public static OSprite actor;
	public OSprite actor_g;
	public OSprite actor_next;
	/**
	 * A full-screen transparent 540x960 layer that redraw() clears and repaints with every
	 * on-screen number on each frame.
	 */
	OSprite draw;
	/**
	 * The five menu buttons. In updateButton, indexes 0 to 4 open the build, skill, shop,
	 * achievement and set panels.
	 */
	OButton[] buttons;
	/**
	 * The experience bar. Its value is a percentage from 0 to 100.
	 */
	public OScrollbar bar;
	OButton exchange;

	
	/**
	 * Counts down from FPS, so that logic() applies passive var1 income once per second.
	 */
	int wait = 0;
	/**
	 * Frames left for the achievement banner. update() calls EndAchieve when this reaches 20, so
	 * the banner is fully shown for 80 of its 100 frames.
	 */
	int wait_m = 0;
	/**
	 * Frames left in an active skill. While it is above zero, update() handles only the skill.
	 */
	int wait_s = 0;
	/**
	 * Counts frames up to FPS. Each time it gets there, every skill cooldown loses one second.
	 */
	int wait_c = 0;
	/**
	 * Talk bubble countdown, set to 180 frames by Etalk.
	 */
	int wait_t = 0;
	/**
	 * Counts frames up to NEWS_TIME*FPS, at which point a news item fires.
	 */
	int wait_n = 0;
	/**
	 * Frames left in the 30-frame evolution animation.
	 */
	int wait_e = 0;
	/**
	 * One-second counter that increments DAll.one_time each time it wraps.
	 */
	int wait_a = TempVar.FPS;
	/**
	 * Achievements queued since the achievement panel was last opened. It is shown on badge 3 and
	 * reset when button 3 is pressed.
	 */
	int a_count;
	OSprite achieveMsg;
	/**
	 * True while an achievement banner is on screen. It stops updateAchieve from starting the next
	 * one.
	 */
	boolean isTask;
	/**
	 * Slots 0 to 2 hold the user skills and slot 3 the refresh-card button. A tag of null marks a
	 * usable skill, "false" a locked slot and "update" the refresh button.
	 */
	public static OButton[] Skils;
	public Anim anim;
	OSprite level_cube;
	DUI.main ui;
	/**
	 * Which skill slot is running while wait_s is counting.
	 */
	int user_index = 0;
	boolean isSkill;
	Guide guide;
	public DMscen dMscen;
	OSprite talk;
	OSprite talk_draw;
	OScrollbar bar_skill;
	OSprite back;
	/**
	 * The evolution index last shown on screen. After a level-up it is compared with the live
	 * index to detect an evolution.
	 */
	public int temp_e_index;
	/**
	 * A badge and a count-text layer for each menu button, at the same index as buttons.
	 */
	OSprite[] redDrops;
	OSprite[] redDrops_text;
	/**
	 * Queue of achievements whose requirements are met and that are waiting to be shown one at a
	 * time.
	 */
	List<DAchievementItem> task;
	/**
	 * Static, and set once on back press, so the save and the exit message are sent only once.
	 */
	public static boolean isExit = false;
	OSprite help;
	public Lletter lletter;
	@Override
	public void Init() {
		// Fresh DMain and DSet objects are created before the load calls. InitScene and InitButton
		// run last because both read loaded StaticValue.data fields such as exp, evolutions and
		// userSkills.
		StaticValue.data= new DMain();
		StaticValue.set = new DSet();
		dMscen = new DMscen();
		DMscen.mOffline = new MOffline();
		MainActivity.LoadGame();
		StaticValue.LoadShop();
		StaticValue.set.load();
		InitScene();
		InitButton();
	}

	public void InitScene()
	{
		ui = StaticValue.ui.ui_main;
		// Layer levels set the draw order: bottom background 98, next form 99, actor 100, glow
		// 101, frame 103, exp bar 105, talk 105 and 106, skill bar 108, text overlay 200, help and
		// level cube 300.
		OSprite back_bottom =  new OSprite(OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/back_image_2.png"));
		back_bottom.SetLevel(98);
		
		back =  new OSprite(OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/back_main.png"));
		back.SetLevel(103);

		draw = new OSprite(Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888));
		draw.SetLevel(200);
		bar =  new OScrollbar("res/pic/exp_bar_2.png", "res/pic/exp_bar_1.png",0,100);
		bar.SetX(ui.exp_bar.x);
		bar.SetY(ui.exp_bar.y);
		bar.SetZ(105);
		bar_skill =  new OScrollbar("res/pic/skill_bar_1.png","res/pic/skill_bar_2.png", 0, 100);
		bar_skill.SetX(ui.skill_bar.x);
		bar_skill.SetY(ui.skill_bar.y);
		bar_skill.SetZ(108);
		bar_skill.SetVisible(false);
		
		// Converts exp into a bar percentage. For example, exp 30 of exp_max 120 gives 0.25, so
		// bar.value is 25.
		double f = (StaticValue.data.exp * 1.0f) / (StaticValue.data.exp_max*1.0f);
		bar.value = (int) (100.0 * f);
		
		// Loads the image of the current evolution from the evolutions list.
		actor = new OSprite( OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/"+StaticValue.data.evolutions.get(StaticValue.data.evolution_index).image));
		actor.SetLevel(100);
		actor_g = new OSprite(actor.GetBitmap());
		actor_g.SetLevel(101);
		actor_g.visible = false;
		
		// A next form exists only if this is not the last evolution. Otherwise an empty sprite is
		// used so that actorCenter can still set its fields.
		if(StaticValue.data.evolution_index < StaticValue.data.evolutions.size()-1){
			actor_next = new OSprite(OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/"+StaticValue.data.evolutions.get(StaticValue.data.evolution_index+1).image));
			actor_next.SetLevel(99);
			actor_next.visible = false;
		}
		else{
			actor_next = new OSprite();
		}

		temp_e_index = StaticValue.data.evolution_index;

		actorCenter();
		
		help = new OSprite(OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/back_msg.png"));
		help.visible = false;
		help.SetLevel(300);
		help.y = 560;
		
		// Placed on top of everything at level 99999, centred horizontally and two banner heights
		// above the bottom. It starts invisible and fully transparent so that FadeTo can bring it
		// in.
		achieveMsg = new OSprite(OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/achieve.png"));
		achieveMsg.SetLevel(99999);
		achieveMsg.x = (540-achieveMsg.width)/2;
		achieveMsg.y = 960-achieveMsg.height*2;
		achieveMsg.visible = false;
		achieveMsg.opacity = 0;
		
		
		
		// AddVar and Etalk hand floating-text sprites to textTask, and update() advances it every
		// frame.
		textTask = new TextTask();

		dMscen.Init(this);
		
		// Only allocated here. InitButton fills the slots, so InitButton must run after InitScene.
		Skils = new OButton[4];
		talk = new OSprite(OBitmap.LoadBitmapAssets(TempVar.context.getResources(), "res/pic/back_main_talk.png"));
		talk.SetLevel(105);
		talk.x = ui.talk.x;
		talk.y = ui.talk.y;
		talk.visible = false;
		// A blank layer the size of the talk bubble, offset by ui.talk_text, that Etalk writes the
		// talk text into.
		talk_draw = new OSprite(Bitmap.createBitmap(talk.width, talk.height, Bitmap.Config.ARGB_8888));
		talk_draw.SetLevel(106);
		talk_draw.x = talk.x + ui.talk_text.x;
		talk_draw.y = talk.y + ui.talk_text.y;
		talk_draw.visible = false;
		guide = new Guide();
		guide.Init();
		guide.setZ(700);
		lletter = new Lletter();
		lletter.init(this);
	}

	public void InitButton()
	{
		buttons = new OButton[5];
		redDrops = new OSprite[5];
		redDrops_text = new OSprite[5];
		// Each button loads its normal and pressed images, numbered 1 to 5, and gets z 120 to 124.
		for(int i=0;i<buttons.length;++i){
			Bitmap n = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/m_button_n_"+(i+1)+".png");
			Bitmap m = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/m_button_m_"+(i+1)+".png");
			buttons[i] = new OButton(n,m,false,"",null,false);
			buttons[i].SetZ(i+120);
			buttons[i].SetX(ui.buttons[i].x);
			buttons[i].SetY(ui.buttons[i].y);
			
			Bitmap b = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/red_drop.png");
			redDrops[i] = new OSprite(b);
			redDrops[i].visible = false;
			redDrops[i].tag = -1;
			// Puts the badge at the button's top-right corner: the button's right edge minus the
			// badge width plus 5, and 10 px above the button.
			redDrops[i].x = ui.buttons[i].x +buttons[i].Width()-redDrops[i].width+5;
			redDrops[i].y = ui.buttons[i].y -10;
			redDrops[i].SetLevel(150+i);
			
			// A blank bitmap the size of the badge, drawn at level 180+i above badge level 150+i,
			// that holds the count text.
			redDrops_text[i] = new OSprite(Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888));
			redDrops_text[i].visible = false;
			redDrops_text[i].x = redDrops[i].x;
			redDrops_text[i].y = redDrops[i].y;
			redDrops_text[i].SetLevel(180+i);
		}
		//遍历技能
		for(int i=0;i<3;++i)
		{
			// Only the first three userSkills entries get buttons. A learned skill gets a
			// grayscale icon with CHeight 0, which is the value redraw sets for a ready skill;
			// logic sets it to full height while the skill cools down. An empty slot gets the lock
			// icon and tag "false", so updateSkill skips it.
			DSkill skill = StaticValue.data.userSkills[i];
			OButton b = null;
			if(skill!=null)
			{
				Bitmap bicon = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/"+skill.icon);
				b = new OButton(bicon, bicon, false, "", null, true);
				Bitmap bicon2 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/"+skill.icon);
				b.Sprite().SetBitmap(OBitmap.toGrayscale(bicon2));
				b.Sprite().CHeight = 0;
				b.SetX(ui.skills[i].x);
				b.SetY(ui.skills[i].y);
				b.SetZ(500);
				b.tag = null;
				Skils[i] = b;
			}
			else
			{
				Bitmap bicon = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/skill/skill_lock.png");
				b = new OButton(bicon, bicon, false, "", null, true);
				b.SetX(ui.skills[i].x);
				b.SetY(ui.skills[i].y);
				b.SetZ(500);
				b.tag = "false";
				Skils[i] = b;
			}
		}
		//加入刷新技能按钮
		Bitmap b_skillupdata = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/skill/upskill.png");
		// Slot 3 is the refresh-card button. Its "update" tag sends it down a separate branch in
		// updateSkill.
		Skils[3] = new OButton(b_skillupdata, b_skillupdata, false, "", null, true);
		Skils[3].SetX(ui.skills[3].x);
		Skils[3].SetY(ui.skills[3].y);
		Skils[3].SetZ(500);
		Skils[3].tag = "update";
		Skils[3].SetVisible(true);
		
		Bitmap bmp1 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/e_button_n.png");
		Bitmap bmp2 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
				"res/pic/e_button_m.png");
		exchange = new OButton(bmp1, bmp2, false, "", null, false);
		exchange.SetZ(130);
		exchange.SetY(ui.exchange.y);
		exchange.SetX(ui.exchange.x);
		
		// The tap target for gaining exp. ui.upLevel right and bottom are used as the bitmap's
		// width and height, and left and top as its position.
		level_cube = new OSprite(Bitmap.createBitmap(ui.upLevel.right,ui.upLevel.bottom, Bitmap.Config.ARGB_8888));
		level_cube.SetXY(ui.upLevel.left, ui.upLevel.top);
		level_cube.SetLevel(300);
		
		anim = new Anim();
		anim.InitLevelup();
		// Centres the level-up animation on the level cube.
		anim.levelup.sanim.x = level_cube.x+(level_cube.width-anim.levelup.sanim.width)/2;
		anim.levelup.sanim.y = level_cube.y+(level_cube.height-anim.levelup.sanim.height)/2;
		anim.InitSkill1();
		anim.InitSkill2();
	}
	
	/**
	 * Centres the actor on the 540-wide screen. It is centred vertically on the full 960 height if
	 * it is at least that tall, otherwise within the top 800.
	 */
	public void actorCenter(){
		actor.x = (540-actor.width)/2;
		actor_g.x = actor.x;
		// actor_next is placed as if drawn at 0.05 scale. For example, width 400 becomes 20, so x
		// = (540-20)/2 = 260.
		actor_next.x = (int)((540-actor_next.width*0.05f)/2);
		if(actor.height>=960){
			actor.y = (960-actor.height)/2;
			actor_next.y = (int)((960-actor_next.height*0.05f)/2);
		}
		else{
			actor.y = (800-actor.height)/2;
			actor_next.y = (int)((800-actor_next.height*0.05f)/2);
		}
		actor_g.y = actor.y;
	}
	@Override
	public void dispose() {
	}
/**
 * Centres the text across 540 px at y 5 and fades the help panel in over 20 frames. Nothing in
 * this scene fades it out.
 */
public void ShowHelp(String text){
	help.DrawTextS(text, (540-OFont.GetWidth(text, help.paint))/2, 5, new OColor(255,255,255), 25);
	help.FadeTo(255, 20);
}
	@Override
	public void update() {
		update_time();
		 redraw();
		 updateAchieve();
		 textTask.update();
		 anim.levelup.update();
		 anim.skill1.update();
		 anim.skill2.update();
		 update_evolution();
		 // A banner shown at wait_m 100 ends at 20. EndAchieve clears isTask, so a queued
		 // achievement can start on the next frame.
		 if(wait_m>0){
			 wait_m--;
			if(isTask && wait_m == 20)
			{
				 EndAchieve();
			}
		 }
		 // A true result means a dMscen popup consumed the frame, so nothing below runs.
		 if(dMscen.update()){
			 return;
		 }
		 // Back saves both stores and asks the activity to exit, once only, because isExit is
		 // static and stays set.
		 if(OInput.BackButton && !isExit)
		 {
				StaticValue.data.saveGame();
				DAll.save();
				isExit = true;
				MainActivity.EXIT.sendMessage(MainActivity.EXIT.obtainMessage());
		 }
		 else
		 {
			 // logic runs before the guide check, so income and cooldowns continue during tutorial
			 // steps that return early.
			 lletter.update();
			 bar.Update();
			 logic();
			 if(update_guide())
			 {
				 return;
			 }
			// While a skill is active, only its input is handled. Buttons, exp taps, news and talk
			// wait until it ends.
			if(wait_s>0)
			{
				updateSkilsWait();
				return;
			}
			else
			{
				updateSkill();
			}
			  if(addExp())
			  {
				  return;
			  }
			  if(updateButton())
			  {
				  return;
			  }
			  updateNews();
			  Etalk();
		 }
	}

	/**
	 * Adds one to DAll.one_time every FPS frames, counting seconds spent in this scene's update.
	 */
	public void update_time()
	{
		if(wait_a>0)
		{
			wait_a--;
			if(wait_a==0)
			{
				wait_a = TempVar.FPS;
				DAll.one_time++;
			}
		}
	}
	/**
	 * Tutorial state machine on DAll.guid_step; 100 means finished. The blocks are not chained
	 * with else, so a step advanced by one block can be handled by a later block in the same
	 * frame. Step 5 is checked before 2. Only steps 0, 3, 9 and 10 return true. Step 4 is advanced
	 * in updateButton and step 8 in updateSkilsWait.
	 */
	public boolean update_guide()
	{
		// Step 0 goes straight to step 1 and shows its prompt.
		if(DAll.guid_step==0)
			{
				DAll.guid_step++;
				guide.PlayStep(DAll.guid_step);
				return true;
			}
		//点击建筑按钮
		  if(DAll.guid_step==1){
			  // Step 1 waits for any tap, then raises build button 0 and its badge above the guide
			  // layer at z 700.
			  if(OInput.OnTouchClick())
			  {
				  DAll.guid_step++;
				  guide.PlayStep(DAll.guid_step);
				  buttons[0].SetZ(750);
				  redDrops[0].SetLevel(780);
				  redDrops_text[0].SetLevel(785);
			  }
		  }
		  
		  
		  // Step 5 returns exchange to z 130 and raises the frame, overlay and exp bar above the
		  // guide.
		  if(DAll.guid_step==5){
			  if(OInput.OnTouchClick())
			  {
				  DAll.guid_step++;
				  exchange.SetZ(130);
				  guide.PlayStep(DAll.guid_step);
				  back.SetLevel(780);
				  draw.SetLevel(790);
				  bar.SetZ(785);
			  }
		  }
		  // Step 2 waits until the first build item is opened, then puts button 0 and its badge
		  // back at their normal levels.
		  if(DAll.guid_step==2){
			  if(StaticValue.data.build.get(0).items.get(0).open)
			  {
				  buttons[0].SetZ(120);
				  redDrops[0].SetLevel(150);
				  redDrops_text[0].SetLevel(180);
				  guide.setBackXY(0, 180);
				  DAll.guid_step++;
				  guide.PlayStep(DAll.guid_step);
			  }
		  }
		  // Step 3 swallows one tap and advances without playing a prompt.
		  if(DAll.guid_step==3){
			  if(OInput.OnTouchClick())
			  {
				  DAll.guid_step++;
				  return true;
			  }
		  }
		  // Step 4 raises the exchange button once var1 reaches 20 and plays the prompt on each
		  // frame that condition holds.
		  if(DAll.guid_step==4){
			  if(StaticValue.data.var1 >= 20){
				  exchange.SetZ(750);
				  guide.setBackXY(0, 0);
				  guide.PlayStep( DAll.guid_step);
			  }
		  }
		  // Step 6 waits for level 2. updateButton returns early at step 6, so no button works
		  // until then. This step restores the layers raised in step 5 and raises button 1.
		  if(DAll.guid_step==6){
			  if(StaticValue.data.level >= 2){
				  back.SetLevel(102);
				  draw.SetLevel(200);
				  bar.SetZ(105);
				  DAll.guid_step++;
				  buttons[1].SetZ(750);
				  redDrops[1].SetLevel(780);
				  redDrops_text[1].SetLevel(785);
				  guide.PlayStep( DAll.guid_step);
			  }
		  }
		  // Step 7 waits until the first skill is learned, then lowers button 1 and raises skill
		  // slot 0 above the guide.
		  if(DAll.guid_step==7){
			  if(StaticValue.data.skills.get(0).open)
			  {
				  DAll.guid_step++;
				  buttons[1].SetZ(121);
				  redDrops[1].SetLevel(161);
				  redDrops_text[1].SetLevel(181);
				  Skils[0].SetZ(705);
				  guide.PlayStep(DAll.guid_step);
			  }
		  }
		  // Step 9 re-shows its prompt if the guide was hidden, and a tap moves on and returns
		  // slot 0 to z 500.
		  if(DAll.guid_step==9){
				if(!guide.isShowing()){
					guide.setZ(700);
					guide.PlayStep(DAll.guid_step);
				}
			    if(OInput.OnTouchClick())
			    {
			    	DAll.guid_step++;
			    	Skils[0].SetZ(500);
			    	return true;
			    }
		  }
		  // Step 10 ends the tutorial on a tap by jumping to 100, the value later checks compare
		  // against.
		  if(DAll.guid_step==10){
			  if(OInput.OnTouchClick())
			  {
				  DAll.guid_step = 100;
					TCAgent.onEvent(StaticValue.activity, "完成新手引导");
				  guide.Hide();
				  return true;
			  }
		  }
		  return false;
	}
	/**
	 * userSkill shows a prompt and AddVar hides it, so the countdown does not start until the
	 * player first triggers the skill.
	 */
	public void updateSkilsWait()
	{
		if(!guide.isShowing()){wait_s--;}
		// Resetting the zoom and position every frame makes the 1.1 pop from Skilling last one
		// frame.
		actor.zoom_x = 1;
		actor.zoom_y = 1;
		actorCenter();
		Skilling(StaticValue.data.userSkills[user_index]);
		// bar_skill counts remaining frames against the maximum that userSkill set to the full
		// duration.
		bar_skill.value = wait_s;
		bar_skill.Update();
		if(wait_s==0)
		{
			bar_skill.SetVisible(false);
			isSkill = false;
			StaticValue.isUserVibrator = false;
			StaticValue.isVibrator = false;
			// cd_now is in seconds, because logic lowers it once per FPS frames. With
			// DAll.skill_time set, a cd of 60 restarts at 30.
			if(DAll.skill_time)
			{
				StaticValue.data.userSkills[user_index].cd_now = StaticValue.data.userSkills[user_index].cd/2;
			}
			else
			{
				StaticValue.data.userSkills[user_index].cd_now = StaticValue.data.userSkills[user_index].cd;
			}
			// A full CHeight marks the slot as cooling down until redraw sees cd_now at 0.
			Skils[user_index].Sprite().CHeight = Skils[user_index].Height();
			actor.zoom_x = 1;
			actor.zoom_y = 1;
			actorCenter();
			// Step 8 ends when the first skill finishes.
			if(DAll.guid_step==8)
			{
				DAll.guid_step++;
			}
			//恢复BGM
			if(user_index == 2)
			{
				// Slot 2 swapped the background music for skill3 in userSkill, so the normal music
				// comes back here.
				OAudio.StartBGM("res/audio/"+StaticValue.data.bgm, 80);
				OAudio.StopBGS();
			}
		}
	}
	/**
	 * Checks the input that matches the skill type and calls AddVar on each hit: 1 fires on any
	 * frame with OnTouchDown set, 2 on a horizontal drag of more than 100 px, and 3 on a shake
	 * flag.
	 */
	public void Skilling(DSkill skill)
	{
		if(skill.type == 1){
			//点击屏幕
			if(OInput.OnTouchDown)
			{
				AddVar(skill);
				if(skill.effect ==1)
				{
					// Scaling by 1.1 and shifting by 5% of the size keeps the actor centred. For
					// width 400, the extra 40 px is split by moving x left 20.
					actor.zoom_x =1.1f;
					actor.zoom_y = 1.1f;
					actor.x -= actor.width*0.05f;
					actor.y -=actor.height*0.05f;
				}
				else if(skill.effect ==2)
				{
					actor.Shack(1, 5, 5);
				}
			}
		}
		else if(skill.type == 2)
		{
			//滑动
			if(OInput.OnTouchMove)
			{
				// Resetting TouchDX after a hit means each further reward needs another 100 px of
				// travel from the current touch point.
				int end = (int) (OInput.TouchDX - OInput.TouchX);
				if(Math.abs(end)>100)
				{
					AddVar(skill);
					OInput.TouchDX = OInput.TouchX;
					if(skill.effect ==1)
					{
						actor.zoom_x =1.1f;
						actor.zoom_y = 1.1f;
						actor.x -= actor.width*0.05f;
						actor.y -=actor.height*0.05f;
					}
					else if(skill.effect ==2)
					{
						actor.Shack(3, 7, 5);
					}
				}
			}
		}
		else if(skill.type == 3)
		{
			//晃动
			if(StaticValue.isVibrator)
			{
				// The shake flag is cleared so that one shake pays out once.
				AddVar(skill);
				StaticValue.isVibrator = false;
				if(skill.effect ==1)
				{
					actor.zoom_x =1.1f;
					actor.zoom_y = 1.1f;
					actor.x -= actor.width*0.05f;
					actor.y -=actor.height*0.05f;
				}
				else if(skill.effect ==2)
				{
					actor.Shack(3, 7, 5);
				}
			}
		}
	}

	/**
	 * Builds a floating text, starting with a \s[32] size tag and one line per resource, and
	 * grants each non-zero skill value. Every grant is also added to the DAll.max totals that
	 * CanOpenAchieve checks.
	 */
	public void AddVar(DSkill skill)
	{
		String s = "\\s[32]";
		long add = 0;
		if(skill.var1!=0)
		{
			s+=StaticValue.data.var1_name;
			s+=" + ";
			// A positive value is a flat amount. A negative one is a percentage of var1_max, with
			// a minimum of 1, doubled under DAll.skill_pow. For example, -10 with var1_max 500
			// gives 50, or 100 when doubled.
			if(skill.var1>0)
			{
				add = skill.var1;
				if(DAll.skill_pow){add*=2;}
				s+= add;
				StaticValue.data.add_var1((int)add);
				DAll.max_var1+=add;
			}
			else if(skill.var1<0)
			{
				//取得当前%值
				add = (Math.abs(skill.var1)*StaticValue.data.var1_max)/100;
				if(add<=0){add = 1;}
				
				if(DAll.skill_pow){add*=2;}
				s+=add;
				DAll.max_var1+=add;
				StaticValue.data.add_var1((int)add);
			}
			s+="\\n";
		}
		if(skill.var2!=0)
		{
			s+=StaticValue.data.var2_name;
			s+=" + ";
			if(skill.var2>0)
			{
				add = skill.var2;
				if(DAll.skill_pow){add*=2;}
				s+=add;
				StaticValue.data.add_var2((int)add);
				DAll.max_var2+=add;
			}
			else if(skill.var2<0)
			{
				// For var2 and var3, the percentage is taken from the current amount rather than a
				// maximum.
				add = (Math.abs(skill.var2)*StaticValue.data.var2)/100;
				if(add<=0){add = 1;}
				
				if(DAll.skill_pow){add*=2;}
				s+=add;
				DAll.max_var2+=add;
				StaticValue.data.add_var2((int)add);
			}
			s+="\\n";
		}
		if(skill.var3!=0)
		{
			s+=StaticValue.data.var3_name;
			s+=" + ";
			if(skill.var3>0)
			{
				add = skill.var3;
				if(DAll.skill_pow){add*=2;}
				s+=add;
				DAll.max_var3+=add;
				StaticValue.data.add_var3((int)add);
			}
			else if(skill.var3<0)
			{
				add = (Math.abs(skill.var3)*StaticValue.data.var3)/100;
				if(add<=0){add = 1;}
				
				if(DAll.skill_pow){add*=2;}
				s+=add;
				DAll.max_var3+=add;
				StaticValue.data.add_var3((int)add);
			}
			s+="\\n";
		}
		
		// Type 1 and type 2 start their animation centred on the actor. Type 2 is drawn at 1.5
		// scale, so its offset uses the scaled size. Type 3 has no animation.
		switch(skill.type){
		case 1:
			anim.skill1.statr();
			anim.skill1.sanim.zoom_x = 1;
			anim.skill1.sanim.zoom_y = 1;
			anim.skill1.sanim.x = actor.x+(actor.width-anim.skill1.sanim.width)/2;
			anim.skill1.sanim.y = actor.y+(actor.height-anim.skill1.sanim.height)/2;
			anim.skill1.sanim.opacity = 200;
			break;
		case 2:
			anim.skill2.statr();
			anim.skill2.sanim.zoom_x = 1.5f;
			anim.skill2.sanim.zoom_y = 1.5f;
			anim.skill2.sanim.x = (int) (actor.x+(actor.width-anim.skill2.sanim.width*1.5f)/2);
			anim.skill2.sanim.y = (int) (actor.y+(actor.height-anim.skill2.sanim.height*1.5f)/2);
			break;
		}
		// A 270x50 label at y 240, centred by its text width, flies on a parabola in a random
		// direction and fades out over 30 frames under textTask.
		OSprite skill_draw = new OSprite(Bitmap.createBitmap(270, 50, Bitmap.Config.ARGB_8888));
		skill_draw.SetLevel(101);
		skill_draw.paint.setTypeface(Typeface.DEFAULT_BOLD);
		int w = OFont.GetWidth(s, skill_draw.paint);
		int x = (540-w)/2;
		skill_draw.x = x;
		skill_draw.y = 240;
		skill_draw.DrawText(s,0,5,4);
		skill_draw.opacity = 255;
		Random random = new Random();
		boolean type = random.nextInt(2)==1;
		skill_draw.parabola(-0.05f, random.nextInt(100)+100, 30, type,1);
		skill_draw.FadeTo(0, 30);
		textTask.Add(skill_draw);
		// Hiding the prompt here lets updateSkilsWait start counting down.
		guide.Hide();
	}
	
	/**
	 * Walks the skill slots. The refresh branch returns right after it is handled, and since that
	 * button is slot 3 the loop would end there anyway.
	 */
	public void updateSkill()
	{
		for(int i=0;i<Skils.length;++i)
		{
			if(Skils[i]!=null)
			{
				if(Skils[i].tag!=null&&Skils[i].tag.equals("update"))
				{
					Skils[i].update();
					if(Skils[i].IsClick()&&DAll.guid_step>=100)
					{
						// Refreshing works only after the tutorial. Each use spends one card and
						// sets every learned skill's cooldown to 0. With no cards, a message is
						// shown and the shop opens with init(true).
						if(DAll.skill_card>0)
						{
							DAll.skill_card--;
							Message msg = new Message();
							msg.obj = "成功使用一次技能刷新卡";
							MainActivity.SHOWMESSAGE.sendMessage(msg);
							for(int j=0;j<3;++j)
							{
								DSkill ds = StaticValue.data.userSkills[j];
								if(ds!=null)
								{
									ds.cd_now = 0;
								}
							}
						}
						else
						{
							Message msg = new Message();
							msg.obj = "您的技能刷新卡为0，请购买";
							MainActivity.SHOWMESSAGE.sendMessage(msg);
							dMscen.mShop.init(true);
						}
					}
					return;
				}
				else if(Skils[i].tag==null)
				{
					// A click goes to userSkill even during a cooldown. userSkill only starts the
					// skill when cd_now is 0 or less.
					Skils[i].update();
					if(Skils[i].IsClick())
					{
						userSkill(i);
						talk.visible= false;
						talk_draw.visible = false;
					}
				}
			}
		}
	}

	/**
	 * Shows a prompt for the slot, sets wait_s and the skill bar, and records the slot in
	 * user_index. isSkill is set whether or not the skill is ready.
	 */
	public void userSkill(int i)
	{
		isSkill = true;
		if(StaticValue.data.userSkills[i].cd_now<=0)
		{
			if(i == 0){
				guide.Show("\\c[255,255,255]\\s[30]请长按您的手机屏幕", 140, 400);
			}
			else if(i == 1){
				guide.Show("\\c[255,255,255]\\s[30]请来回滑动手机屏幕", 140, 400);
			}
			else{
				guide.Show("\\c[255,255,255]\\s[30]请摇晃您的手机", 140, 400);
			}
			if(i == 2){
				OAudio.StopBGM();
				OAudio.StartBGS("res/audio/skill3.mp3", 80);
			}
			// Duration is in seconds. For example, 10 seconds at 30 FPS gives 300 frames.
			wait_s = StaticValue.data.userSkills[i].duration*TempVar.FPS;
			bar_skill.SetVisible(true);
			bar_skill.SetValue(wait_s, wait_s);
			user_index = i;
			StaticValue.isUserVibrator = true;
		}
	}
	
	/**
	 * Returns true when a click was handled. Nothing works at step 6, only exchange at step 4,
	 * only button 0 at step 2 and only button 1 at step 7.
	 */
	public boolean updateButton()
	{
		if(DAll.guid_step==6){
			return false;
		}
			// Exchange is checked before the menu buttons. At step 4 it advances the tutorial only
			// once var2 is at least 1.
			exchange.update();
			if(exchange.IsClick())
			{
				StaticValue.data.exchange_var();
				if(DAll.guid_step == 4)
				{
					if(StaticValue.data.var2 >= 1){
					DAll.guid_step++;
					exchange.SetZ(130);
					guide.PlayStep( DAll.guid_step);}
				}
				return true;
			}
			if(DAll.guid_step==4){
				return false;
			}
			for(int i=0;i<buttons.length;++i)
			{
				buttons[i].update();
				if(buttons[i].IsClick())
				{	
					if(DAll.guid_step==2)
					{
						if(i!=0){
							return false;
						}
					}
					if(DAll.guid_step==7)
					{
						if(i!=1){
							return false;
						}
					}
				   // The shop opens only when StaticValue.haveWeb is set; otherwise a message is
				   // shown instead.
				   if(i==0)
				   {
					   //打开建筑
					   dMscen.mBuild.Init();
				   }
				   else if(i == 1){
					   //打开技能
					   dMscen.mSkill.Init();
				   }
				   else if(i == 2){
					   //打开商店
					   if(StaticValue.haveWeb){
					   dMscen.mShop.init();}
					   else{
						   Message msg = new Message();
						   msg.obj = "很抱歉，由于网络不畅，无法连接到商城\n重试请重开游戏";
						   MainActivity.SHOWMESSAGE.sendMessage(msg);
					   }
				   }
				   else if(i == 3){
					   //打开成就
					   a_count = 0;
					   dMscen.mAchievement.Init();
				   }
				   else if(i == 4){
					   //打开设置
					   dMscen.mSet.init();
				   }
				   return true;
			   }
			}
		return false;
	}

	/**
	 * Formats cd_now seconds as hh:mm:ss. For example, 3725 gives 01:02:05. A null skill gives all
	 * zeros.
	 */
	public String GetCDTime(DSkill skill)
	{
		if(skill==null)
		{
			return "00:00:00";
		}
		int time = skill.cd_now;
		if(time>=3600)//hh
		{
			return  String.format("%02d", (time/60)/60)+":"+String.format("%02d", (time/60)%60)+":"+String.format("%02d", time%60);
		}
		else if(time>=60)//mm
		{
			return "00:"+String.format("%02d", time/60)+":"+String.format("%02d", time%60);
		}
		else //ss
		{
			return "00:00:"+String.format("%02d", time);
		}
	}
	
	/**
	 * Uses one of two income modes, chosen by whether var1_speed is below FPS. In both, var1 is
	 * capped at var1_max unless DAll.isMax, and max_var1 grows only by the amount actually added.
	 */
	public void logic()
	{
		if(StaticValue.data.var1_speed<TempVar.FPS)
		{
			if(wait==0)
			{
				
				if(DAll.isMax){
					StaticValue.data.var1 += StaticValue.data.var1_speed;
					DAll.max_var1+=StaticValue.data.var1_speed;
				}
				else{
				// Slow mode: once per second var1_speed is added. For example, with var1 95, max
				// 100 and speed 10, var1 ends at 100 and max_var1 grows by 5.
				if(StaticValue.data.var1+StaticValue.data.var1_speed>StaticValue.data.var1_max)
				{
					DAll.max_var1+=StaticValue.data.var1_max-StaticValue.data.var1;
				}
				else
				{
					DAll.max_var1+=StaticValue.data.var1_speed;
				}
				StaticValue.data.var1 = StaticValue.data.var1+StaticValue.data.var1_speed>StaticValue.data.var1_max?StaticValue.data.var1_max:StaticValue.data.var1+StaticValue.data.var1_speed;
				}
				wait = TempVar.FPS;
			}
			if(wait>0){
				wait--;
			}
		}
		else
		{
			// Fast mode: add_var runs every frame, and once per second a further speed*20/FPS is
			// added. For example, speed 90 at FPS 30 gives f 3 and add 60.
			StaticValue.data.add_var();
			if(wait>0){
				wait--;
			}
			if(wait==0){
				float f = (StaticValue.data.var1_speed * 1.0f)/ (TempVar.FPS*1.0f);
				int add = (int) (f*20);
				if(DAll.isMax){
				StaticValue.data.var1+=add;
				DAll.max_var1+=add;
				}
				else{
				if(StaticValue.data.var1+add<StaticValue.data.var1_max)
				{
					StaticValue.data.var1+= add;
					DAll.max_var1+=add;
				}
				else
				{
					DAll.max_var1+=StaticValue.data.var1_max-StaticValue.data.var1;
					StaticValue.data.var1 = StaticValue.data.var1_max;
				}
				}
				wait = TempVar.FPS;
			}
		}
		//Up
		int b_count = CanUp();
		// Badges 0 to 3 show the counts from buildings, skills, shop and achievements. Badge 4 is
		// not updated here.
		updateRedDrops(0, b_count);
		//study
		int s_count = CanStudy();
		updateRedDrops(1, s_count);
		//shop
		int o_count = CanShop();
		updateRedDrops(2, o_count);
		//Achievement
		updateRedDrops(3, a_count);
		// Each second, every cooling skill loses one second and its button is kept at full
		// CHeight.
		wait_c++;
		if(wait_c>=TempVar.FPS){
			for(int i=0;i<StaticValue.data.userSkills.length;++i)
			{
				if(StaticValue.data.userSkills[i]!=null)
				{
					if(StaticValue.data.userSkills[i].cd_now>0){
						StaticValue.data.userSkills[i].cd_now--;
						Skils[i].Sprite().CHeight = ((OSprite)(Skils[i].Sprite())).height;
						
					}
				}
			}
		wait_c = 0;
		}
	}
	
	/**
	 * A count of zero or below hides the badge. Otherwise the number is redrawn at size 18,
	 * centred on the badge.
	 */
	public void updateRedDrops(int index,int number)
	{
		if(number>0)
		{
			redDrops[index].visible = true;
			redDrops_text[index].visible = true;
			redDrops_text[index].Clear();
			redDrops_text[index].paint.setTextSize(18);
			redDrops_text[index].DrawTextS(number+"", (redDrops_text[index].width-OFont.GetWidth(number+"", redDrops_text[index].paint))/2, 3, new OColor(255,255,255), 18);
		}
		else
		{
			redDrops_text[index].visible = false;
			redDrops[index].visible = false;
		}
	}
	
	/**
	 * Counts unopened shop entries and subtracts one. For example, 3 unopened gives 2, and none
	 * gives -1, which updateRedDrops hides.
	 */
	public int CanShop()
	{
		int count = 0;
		for(DShop shop:StaticValue.data.shops)
		{
			if(!shop.open){
				count++;
			}
		}
		count--;
		return count;
	}
	
	/**
	 * Counts skills not yet learned whose var3 cost and level requirement are met.
	 */
	public int CanStudy()
	{
		int count = 0;
		DMain data = StaticValue.data;
		for(DSkill skill:data.skills)
		{
			if(skill.open){
				continue;
			}
			
			if(data.var3 >= skill.n_var3 && data.level >= skill.n_lv)
			{
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Counts unopened build items whose level and var1, var2 and var3 requirements are all met.
	 */
	public int CanUp()
	{
		int count = 0;
		for(DBuildClass dbc:StaticValue.data.build)
		{
			for(DBuildItem dbi:dbc.items)
			{
				DMain data = StaticValue.data;
				if(data.level >= dbi.n_lv && data.var1 >= dbi.n_var1
						&& data.var2>=dbi.n_var2 && data.var3>=dbi.n_var3 && !dbi.open )
				{
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * An id of zero or less means no purchase is needed. Otherwise the id is used as a list index
	 * into shops.
	 */
	public boolean IsBuy(int id)
	{
		if(id>0){
		return StaticValue.data.shops.get(id).open;}
		return true;
	}
	TextTask textTask;
	
	/**
	 * Shows at most one banner at a time. It refills the queue, draws the first item, grants its
	 * rewards straight to var1 to var3, marks it open and removes it from the queue.
	 */
	public void updateAchieve()
	{
		if(!isTask)
		{
			if(task==null)
			{
				task = new ArrayList<DAchievementItem>();
			}
			completeAchievement();
			if(task.size()>0)
			{
				//绘制成就解锁
				achieveMsg.SetBitmap(Bitmap.createBitmap(280,100, Bitmap.Config.ARGB_8888));
				// The canvas draws into the banner's fresh 280x100 bitmap, with the frame first
				// and the icon at x 20, centred vertically.
				Canvas g = new Canvas(achieveMsg.GetBitmap());
				Bitmap bmp1 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(), "res/pic/achieve.png");
				Bitmap bmp2 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(), "res/pic/"+task.get(0).icon);
				g.drawBitmap(bmp1, 0, 0, null);
				g.drawBitmap(bmp2, 20, (achieveMsg.height-bmp2.getHeight())/2, null);
				achieveMsg.DrawTextS("获得新的成就", bmp2.getWidth()+40, 10, new OColor("255,255,255"), 24);
				achieveMsg.DrawTextS(task.get(0).name, bmp2.getWidth()+40, 40, new OColor("255,255,255"), 22);
				String s="\\c[255,255,255]\\s[18]";
				// These rewards are added directly, without the add_var methods, and are not
				// counted in the DAll.max totals.
				if(task.get(0).var1>0)
				{
					s+="获得"+StaticValue.data.var1_name+task.get(0).var1+"\\n";
					StaticValue.data.var1 += task.get(0).var1;
				}
				if(task.get(0).var2>0)
				{
					s+="获得"+StaticValue.data.var2_name+task.get(0).var2+"\\n";
					StaticValue.data.var2 += task.get(0).var2;
				}
				if(task.get(0).var3>0)
				{
					s+="获得"+StaticValue.data.var3_name+task.get(0).var3+"\\n";
					StaticValue.data.var3 += task.get(0).var3;
				}
				achieveMsg.DrawText(s, bmp2.getWidth()+40, 65);
				// Starts 50 px below the resting spot and slides up while fading in over 10
				// frames.
				achieveMsg.y = 960-achieveMsg.height*2 + 50;
				achieveMsg.FadeTo(255, 10);
				achieveMsg.SlideTo(((540-achieveMsg.width)/2), 960-achieveMsg.height*2, 10);
				wait_m = 100;
				isTask = true;
				// Marking the item open keeps CanOpenAchieve from queuing it again after it leaves
				// the queue.
				task.get(0).open = true;
				task.remove(0);
				bmp2.recycle();
			}
		}
	}
	
	/**
	 * Fades the banner out while sliding it 50 px above its resting spot, then frees the slot for
	 * the next achievement.
	 */
	public void EndAchieve()
	{
		achieveMsg.FadeTo(0, 10);
		achieveMsg.SlideTo(((540-achieveMsg.width)/2), 960-achieveMsg.height*2-50, 10);
		isTask = false;
	}
	
	/**
	 * Queues every achievement whose requirements are met. indexOf stops an item already waiting
	 * from being added twice, so a_count grows once per item.
	 */
	public void completeAchievement()
	{
		for(DAchievementClass dac:StaticValue.data.achievement)
		{
			for(DAchievementItem dai:dac.items)
			{
				if(CanOpenAchieve(dai)){
					if(task.indexOf(dai)<0)
					{
						task.add(dai);
						a_count++;
					}
				}
			}
		}
	}
	
	/**
	 * The third requirement, n_var3, is compared with DAll.max_d. The purchase requirement goes
	 * through IsBuy.
	 */
	public boolean CanOpenAchieve(DAchievementItem dai)
	{
		return DAll.max_var1>=dai.n_var1 && DAll.max_var2>=dai.n_var2 && DAll.max_d>=dai.n_var3
				&& StaticValue.data.level >= dai.n_lv && IsBuy(dai.n_pay) && !dai.open;
	}
	
	/**
	 * Returns -1 at the last evolution, otherwise the levels left. For example, a next-form level
	 * of 20 at level 17 gives 3.
	 */
	public int GetNextLevel()
	{
		return StaticValue.data.evolution_index>= StaticValue.data.evolutions.size()-1?-1: StaticValue.data.evolutions.get( StaticValue.data.evolution_index+1).level -  StaticValue.data.level;
	}
	
	/**
	 * Returns true whenever the level cube is touched, so the frame is consumed even when no level
	 * is gained.
	 */
	public boolean addExp()
	{
		boolean can = false;
		if(level_cube.IsSelected() && OInput.OnTouchDown)
		{
			can = true;
			// A true result from add_exp is treated as a level-up. Level 10 also grants two
			// refresh cards.
			if(StaticValue.data.add_exp())
			{
				//执行升级动画
				TCAgent.onEvent(StaticValue.activity, "等级提升", String.valueOf( StaticValue.data.level));
				if(StaticValue.data.level == 10)
				{
					DAll.skill_card += 2;
					Message msg = new Message();
					msg.obj = "恭喜您升到10级，赠送技能刷新卡*2";
					MainActivity.SHOWMESSAGE.sendMessage(msg);
				}
				anim.levelup.statr();
				//是否进化？
				if(temp_e_index != StaticValue.data.evolution_index)
				{
					// A changed evolution index means the form changed, so the evolution animation
					// plays instead of the glow.
					evolution();
					temp_e_index = StaticValue.data.evolution_index;
				}
				else
				{
					//底板动画
					actor_g.visible = true;
					// The glow grows to 2x over 10 frames while sliding back by half its size, so
					// it stays centred. For width 200 it moves left 100 as it gains 200 px.
					actor_g.x = actor.x;
					actor_g.y = actor.y;
					actor_g.zoom_x = 1;
					actor_g.zoom_y = 1;
					actor_g.opacity = 255;
					actor_g.ScaleTo(2, 2, 10);
					actor_g.SlideTo(actor_g.x-actor_g.width/2, actor_g.y-actor_g.height/2, 10);
					actor_g.FadeTo(0, 10);
				}
			}
			// Recomputes the bar after exp changed, in the same way as InitScene.
			double f = (StaticValue.data.exp * 1.0f) / (StaticValue.data.exp_max*1.0f);
			bar.value = (int) (100.0 * f);
		}
		return can;
	}

	/**
	 * The old form grows to 4x while sliding back 1.5 times its size, which keeps it centred, and
	 * fades out. The next form grows from 0.05 to full size over 15 frames.
	 */
	public void evolution()
	{
		wait_e = 30;
		actor.ScaleTo(4, 4, 10);
		actor.SlideTo(actor.x-(int)(actor.width*1.5f), actor.y-(int)(actor.height*1.5f), 10);
		actor.FadeTo(0, 10);
		actor_next.zoom_x = 0.05f;
		actor_next.zoom_y = 0.05f;
		actor_next.visible = true;
		actor_next.ScaleTo(1, 1, 15);
		// Vertical centring uses the full 960 height only when the height is exactly 960, and the
		// top 800 otherwise.
		actor_next.SlideTo((540-actor_next.width)/2, actor_next.height==960?(960-actor_next.height)/2:(800-actor_next.height)/2, 15);
		OAudio.PalyerSE("res/audio/evolution.mp3", 80);
	}
	
	public void update_evolution()
	{
		if(wait_e>0)
		{
			wait_e--;
			// At frame 20 of 30, the actor takes the new bitmap at full opacity and scale.
			// actor_next then loads the following form, or is disposed at the last one, and the
			// glow copies the new bitmap.
			if(wait_e==10)
			{
				actor.SetBitmap(actor_next.GetBitmap());
				actor.visible = true;
				actor.opacity = 255;
				actor.zoom_x = 1;
				actor.zoom_y = 1;
				if(StaticValue.data.evolution_index<StaticValue.data.evolutions.size()-1){
				actor_next.SetBitmap(OBitmap.LoadBitmapAssets(TempVar.context.getResources(),
						"res/pic/"+StaticValue.data.evolutions.get(StaticValue.data.evolution_index+1).image));
				actor_next.visible = false;
				}else{actor_next.DisposeMin();}
				actor_g.SetBitmap(actor.GetBitmap());
				actorCenter();
			}
			// When the animation ends, a share prompt is sent to the activity, with an extra line
			// while DAll.FirstShare is set.
			if(wait_e == 0)
			{
				Message msg = new Message();
				String s="好棒！小方又长大了！炫炫你的养成成果吧！";
				if(DAll.FirstShare)
				{
					s+="首次分享可得钻石5颗哦";
				}
				msg.obj = s;
				MainActivity.IsSHARE.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Uses share entry 0 once every building is open, otherwise the entry for the next evolution.
	 * A matching DShare must exist, because its msg is read directly.
	 */
	public static String GetShareText()
	{
		if(IsBuildAll())
		{
			return FindShare(0).msg;
		}
		return FindShare(StaticValue.data.evolution_index+1).msg;
	}

	/**
	 * Returns the first share whose e_index matches, or null.
	 */
	public static DShare FindShare(int id)
	{
		for(DShare ds:StaticValue.data.shares)
		{
			if(ds.e_index == id)
			{
				return ds;
			}
		}
		return null;
	}

	/**
	 * True only when every item in every build class is open. It is also true when there are no
	 * items.
	 */
	public static boolean IsBuildAll()
	{
		for(DBuildClass dbc:StaticValue.data.build)
		{
			for(DBuildItem dbi:dbc.items)
			{
				if(!dbi.open)
				{
					return false;
				}
			}
		}
		return true;
	}
   /**
    * Picks a weighted random talk among those whose level equals evolution_index+1.
    */
   public DTalk GetTalk() {
	   List<DTalk> temps = new ArrayList<DTalk>();
	   for(DTalk t:StaticValue.data.talks)
	   {
		   if(t.level == StaticValue.data.evolution_index+1)
		   {
			   temps.add(t);
		   }
	   }
	   // Each entry gets a range of [start, start+rand). For weights 2 and 3 the ranges are [0,2)
	   // and [2,5), so p 3 picks the second. The total must be positive, because nextInt rejects a
	   // bound of 0.
	   int max = 0;
	   List<Point> rand_b = new ArrayList<Point>();
	   for(DTalk t:temps)
	   {
		   rand_b.add(new Point(max, max+t.rand));
		   max+=t.rand;
	   }
	   Random r = new Random();
	   int p = r.nextInt(max);
	   for(int i=0;i<rand_b.size();++i)
	   {
		   if(p>=rand_b.get(i).x && p<rand_b.get(i).y)
		   {
			   return temps.get(i);
		   }
	   }
	return null;
	}
   /** 每 NEWS_TIME 秒一条新闻 */
   static final int NEWS_TIME = 180;
   /**
    * Runs only after the tutorial. The counter grows only on frames that reach this point, and
    * each time it fills, a news item's three values are granted and shown.
    */
   public void updateNews()
	{
		if(DAll.guid_step>=100)
		{
			wait_n++;
			if(wait_n>=NEWS_TIME*TempVar.FPS)
			{
				wait_n = 0;
				DNews news = GetNews();
				StaticValue.data.add_var1(news.var1);
				StaticValue.data.add_var2(news.var2);
				StaticValue.data.add_var3(news.var3);
				dMscen.mNews.Init(news);
			}
		}
	}
   /**
    * A weighted pick by subtraction. For weights 2 and 3 with p 3: 3-2 leaves 1, then 1-3 goes
    * below zero and picks the second. It needs a positive total.
    */
   public DNews GetNews() {
	   List<DNews> temps = new ArrayList<DNews>();
	   int max = 0;
	   for(DNews n:StaticValue.data.news)
	   {
		   if(n.level == StaticValue.data.evolution_index+1)
		   {
			   temps.add(n);
			   max+=n.rand;
		   }
	   }
	   int p = new Random().nextInt(max);
	   for(DNews n:temps)
	   {
		   p-=n.rand;
		   if(p<0)
		   {
			   return n;
		   }
	   }
	   return null;
   }
   /**
    * After the tutorial, releasing a touch over the actor grants var1 and, if a talk exists for
    * this evolution, shows the gain and a talk bubble.
    */
   public void Etalk()
	{
		if(DAll.guid_step>=100){
			if(OInput.OnTouchUp && actor.IsSelected())
			{
				DTalk t = GetTalk();
				long add;
					// Half of var1_speed, at least 1 when the speed is positive. For example,
					// speed 7 gives 3.
					if (StaticValue.data.var1_speed>0) {
						add = StaticValue.data.var1_speed/2;
						if(add==0){add =1;}
					} else {
						add = StaticValue.data.var1_speed/2;
					}
					// Unless DAll.isMax is set, the grant is cut to the room left under var1_max.
					// For example, var1 98 with max 100 gives 2.
					if (!DAll.isMax && StaticValue.data.var1 + add > StaticValue.data.var1_max) {
						add = StaticValue.data.var1_max - StaticValue.data.var1;
					}
					StaticValue.data.var1 += add;
					DAll.max_var1 += add;
				// The var1 grant above applies even when no talk is found. Only the shake,
				// floating text and bubble depend on t.
				if(t!=null){
				if(add>0){
				actor.Shack(3, 7, 5);
				String s = StaticValue.data.var1_name+" + "+add;
				OSprite skill_draw = new OSprite(Bitmap.createBitmap(270, 50, Bitmap.Config.ARGB_8888));
				skill_draw.SetLevel(101);
				skill_draw.paint.setTypeface(Typeface.DEFAULT_BOLD);
				int w = OFont.GetWidth(s, skill_draw.paint);
				int x = (540-w)/2;
				skill_draw.x = x;
				skill_draw.y = 240;
				skill_draw.DrawText(s,0,5,4);
				skill_draw.opacity = 255;
				Random random = new Random();
				boolean type = random.nextInt(2)==1;
				skill_draw.parabola(-0.05f, random.nextInt(100)+100, 30, type,1);
				skill_draw.FadeTo(0, 30);
				textTask.Add(skill_draw);
				}
				
					// A new text is written only once the previous bubble's 180 frames are over.
					if(wait_t<=0)
					{
						talk.opacity = 0;
						talk_draw.opacity = 0;
						talk_draw.Clear();
						talk_draw.DrawText(t.text, 0, 5);
						wait_t = 180;
					}
			   }
			}
			//对话框按帧显示和消失
			if(wait_t>0)
			{
				// The bubble fades in 5 frames after being set, and starts fading out with 30
				// frames left.
				wait_t--;
				if(wait_t==175)
				{
					talk.FadeTo(255, 10);
					talk_draw.FadeTo(255, 10);
				}
				if(wait_t==30)
				{
					talk.FadeTo(0, 10);
					talk_draw.FadeTo(0, 10);
				}
			}
		}
		 
	}

	
	/**
	 * Skipped while MSet.isRestart is set. Otherwise it repaints every number from scratch on the
	 * cleared overlay.
	 */
	public void redraw() {
		if (!MSet.isRestart) {
			draw.Clear();
			draw.DrawTextS(StaticValue.data.var3 + "", ui.var_3.x,
					ui.var_3.y, TempVar.data.FONT_UI_COLOR,
					TempVar.data.FONT_SIZE);
			draw.DrawTextS(StaticValue.data.var2 + "", ui.var_2.x,
					ui.var_2.y, TempVar.data.FONT_UI_COLOR,
					TempVar.data.FONT_SIZE);
			// var1 turns red once it reaches its cap.
			if (StaticValue.data.var1 >= StaticValue.data.var1_max) {
				draw.DrawTextS(StaticValue.data.var1 + " / "
						+ StaticValue.data.var1_max, ui.var_1.x, ui.var_1.y,
						new OColor(255, 0, 0), TempVar.data.FONT_SIZE);
			} else {
				draw.DrawTextS(StaticValue.data.var1 + " / "
						+ StaticValue.data.var1_max, ui.var_1.x, ui.var_1.y,
						TempVar.data.FONT_UI_COLOR, TempVar.data.FONT_SIZE);
			}
			draw.DrawTextS(StaticValue.data.var1_speed + StaticValue.data.var1_name+" / s",
					ui.var_speed.x, ui.var_speed.y,
					TempVar.data.FONT_UI_COLOR, TempVar.data.FONT_SIZE);
			// At max_level the level is shown as MAX. The evolution name comes from the current
			// index.
			if(StaticValue.data.level>=StaticValue.data.max_level){
				draw.DrawTextS("Lv.MAX  【"
						+ StaticValue.data.evolutions.get(StaticValue.data.evolution_index).name
						+ "】", ui.level.x, ui.level.y,
						TempVar.data.FONT_UI_COLOR, 32);}
			else{
				draw.DrawTextS("Lv." + StaticValue.data.level + "  【"
					+ StaticValue.data.evolutions.get(StaticValue.data.evolution_index).name
					+ "】", ui.level.x, ui.level.y,
					TempVar.data.FONT_UI_COLOR, 32);}
			
			
			if(GetNextLevel()>0){
			draw.DrawTextS("距离下次进化还有["+GetNextLevel()+"]级 ", ui.levelNext.x, ui.levelNext.y,
					TempVar.data.FONT_UI_COLOR, 24);
			}
			else
			{
				draw.DrawTextS("已完成所有进化", ui.levelNext.x, ui.levelNext.y,
						TempVar.data.FONT_UI_COLOR, 24);
			}
			
			// Under each learned skill, a ready skill shows its name and resets CHeight to 0, and
			// a cooling one shows its remaining time, centred on the button.
			for(int i=0;i<StaticValue.data.userSkills.length;++i){
				if(StaticValue.data.userSkills[i]!=null)
				{
					Paint p = new Paint();
					p.setTextSize(16);
					
					if(StaticValue.data.userSkills[i].cd_now<=0)
					{
						int w = OFont.GetWidth(StaticValue.data.userSkills[i].name,p);
						draw.DrawTextS(StaticValue.data.userSkills[i].name, ui.skills[i].x+(Skils[i].Width()-w)/2,
								ui.skills[i].y+Skils[i].Height()+10, TempVar.data.FONT_UI_COLOR, 16);
						Skils[i].Sprite().CHeight = 0;
					}
					else
					{
						int w = OFont.GetWidth("冷却 "+GetCDTime(StaticValue.data.userSkills[i]),p);
						draw.DrawTextS("冷却 "+GetCDTime(StaticValue.data.userSkills[i]), ui.skills[i].x+(Skils[i].Width()-w)/2,
								ui.skills[i].y+Skils[i].Height()+10, TempVar.data.FONT_UI_COLOR, 16);
					}
				}
			}
			// The refresh-card count is shown under slot 3 only after the tutorial.
			if(DAll.skill_card>=0&&DAll.guid_step>=100)
			{
				Paint p = new Paint();
				p.setTextSize(16);
				String drawsmg = "技能刷新卡 *" + DAll.skill_card;
				int w = OFont.GetWidth(drawsmg,p);
				draw.DrawTextS("技能刷新卡 *" + DAll.skill_card, ui.skills[3].x+(Skils[3].Width()-w)/2,
						ui.skills[3].y+Skils[3].Height()+10, TempVar.data.FONT_UI_COLOR, 16);
			}


			// The exp text is centred on the bar and raised 2 px.
			String str = StaticValue.data.exp + " / " + StaticValue.data.exp_max;
			draw.paint.setTextSize(16);
			int x = ui.exp_bar.x + (bar.Width() - OFont.GetWidth(str, draw.paint)) / 2;
			int y = (int) ui.exp_bar.y
					+ (bar.Height() - OFont.GetHeight(str, draw.paint)) / 2-2;
			draw.DrawTextS(str, x, y, new OColor(255, 255, 255), 16);
		}
	}

}
