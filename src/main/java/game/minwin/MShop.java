/*
 * Runs the shop overlay: init builds the background, close, pay and free buttons and a scrollable
 * viewport with one row and buy button per StaticValue.data.shops item, each button tagged with
 * its DShop. update redraws the diamond count, then gives the frame to whichever of the msr, msf
 * or msn sub-panels is open, or else handles drag scrolling, snap-back and clicks. Buying deducts
 * Diamonds and calls buy, which applies the item's effect to DAll by server_id, recursing into
 * bundled items. dispose saves shop state and frees sprites and the shared button bitmaps.
 */
package game.minwin;

import android.graphics.Bitmap;
import android.os.Message;

import com.melvonex.box.MainActivity;
import com.tendcloud.tenddata.TCAgent;

import game.data.DAll;
import game.data.DShop;
import game.data.DSkill;
import game.data.DUI;
import game.root.PayLogic;
import game.root.StaticValue;

import java.util.List;

import xa.main.rbrs.OBitmap;
import xa.main.rbrs.OButton;
import xa.main.rbrs.OInput;
import xa.main.rbrs.OSprite;
import xa.main.rbrs.OViewport;
import xa.main.rbrs.TempVar;

public class MShop {
	
	public boolean isDispose = true;
	/**
	 * Sets isCard before building, so the list opens scrolled to its bottom.
	 */
	public void init(boolean isCard){
		this.isCard = isCard;
		init();
	}
	
	MShop_R msr = new MShop_R();
	MShop_F msf = new MShop_F();
	MShop_N msn = new MShop_N();
	OViewport viewport;
	OSprite[] backs;
	OButton[] pays;
	
	OButton exit;
	OButton pay;
	OButton free;
	
	Bitmap bpay;
	Bitmap bend;
	
	OSprite back;
	
	OSprite draw_d;
	
	boolean isMove;
	boolean isCard;
	int endPos;
	public void init(){
		isDispose = false;
		DUI.shop ui = StaticValue.ui.ui_shop;
		back = new OSprite(OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/back_shop.png"));
		back.SetLevel(1000);
		
		Bitmap b1 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/shop/close.png");
		exit = new OButton(b1,b1,true,"",null,false);
		exit.SetZ(1001);
		exit.SetX(ui.close_x);
		exit.SetY(ui.close_y);
		
		// The pay button exists only when isFree is false and the free button only when onPay is
		// false; with onPay set, pay takes the free button's position.
		if(!PayLogic.isFree){
			Bitmap p1 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/shop/pay_1.png");
			Bitmap p2 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/shop/pay_2.png");
			pay = new OButton(p1,p2,true,"",null,false);
			pay.SetZ(1002);
			pay.SetX(ui.pay_x);
			pay.SetY(ui.pay_y);
		}
		
		if(!PayLogic.onPay){
			Bitmap f1 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/shop/free_1.png");
			Bitmap f2 = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/shop/free_2.png");
			free = new OButton(f1,f2,true,"",null,false);
			free.SetZ(1003);
			free.SetX(ui.free_x);
			free.SetY(ui.free_y);
		}
		else{
			pay.SetX(ui.free_x);
			pay.SetY(ui.free_y);
		}
		
		viewport = new OViewport(ui.view);
		viewport.SetLevel(1005);
		
		bpay = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/shop/buy_button.png");
		bend = OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/shop/buyed_button.png");
		
		List<DShop> data = StaticValue.data.shops;
		backs = new OSprite[data.size()];
		pays = new OButton[data.size()];
		endPos = 0;
		for(int i=0;i<data.size();i++){
			// Rows are stacked below one another: each starts at the previous row's y plus its
			// height plus ui.spacing, e.g. heights 100 and spacing 10 give offsets 0, 110, 220
			// from the first row.
			backs[i] = new OSprite(OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/shop/"+data.get(i).icon),viewport);
			if(i>0)
				backs[i].y = backs[i-1].y+backs[i-1].height+ui.spacing;
			backs[i].SetLevel(i);
			
			if(data.get(i).open){
				// Owned items show the bought image and no price; others show the buy image with
				// the price drawn onto their sprite.
				pays[i] = new OButton(bend,bend,false,"",viewport,false);
			}else{
				pays[i] = new OButton(bpay,bpay,false,"",viewport,true);
				pays[i].Sprite().DrawText(data.get(i).price+"", 45, 47);
			}
			// The buy button sits 10 pixels in from the row's right edge and is centred vertically
			// in the row.
			pays[i].SetX(backs[i].x+backs[i].width-pays[i].Width()-10);
			pays[i].SetY(backs[i].y+(backs[i].height-pays[i].Height())/2);
			pays[i].SetZ(i+1);
			// The tag links the button to its item; FindObutton matches on this exact reference.
			pays[i].tag = data.get(i);
			
			endPos += backs[i].height+ui.spacing;
		}
		// endPos becomes the maximum scroll: content height minus view height, e.g. three 100-high
		// rows with spacing 10 give 330, minus a 200-high view gives 130, so oy runs from 0 to
		// -130.
		endPos -= ui.view.height();
		
		if(isCard){
			viewport.oy = -endPos;
		}
		
		// A 300x50 sprite redrawn each frame with the diamond count.
		draw_d = new OSprite(Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888));
		draw_d.SetLevel(1006);
		draw_d.x = 120;
		draw_d.y = 158;
		
		TCAgent.onEvent(StaticValue.activity,"开启商城");
	}
	public void update(){
		draw_d.Clear();
		draw_d.DrawTextS(StaticValue.Diamonds+"", 2, 5, TempVar.data.FONT_UI_COLOR,22);
		// Sub-panels are modal: only the first open one is updated and the shop's own controls are
		// skipped.
		if(!msr.isDispose){
			msr.update();
			return;
		}
		if(!msf.isDispose){
			msf.update();
			return;
		}
		if(!msn.isDispose){
			msn.update();
			return;
		}
		// A drag consumes the frame, and while isMove is set only the snap-back runs, so buttons
		// are not polled during scrolling.
		if(this.move_bar())return;
		if(isMove){
			this.auto_bar();
		}else{
			exit.update();
			if(exit.IsClick()){
				dispose();
			}
			if(pay != null){
				pay.update();
				if(pay.IsClick()){
					this.msr.init();
				}
			}
			if(free != null){
				free.update();
				if(free.IsClick()){
					this.msf.init();
				}
			}
			updateButton();
		}
	}
	public void updateButton(){
		for(int i=0;i<pays.length;i++){
			pays[i].update();
			if(pays[i].IsClick()){
				DShop ds = (DShop) pays[i].tag;
				if(ds.open){
					return;
				}
				// With enough diamonds the price is deducted before buy runs; otherwise msr opens
				// when there is no free button, msf when there is no pay button, and msn in all
				// other cases.
				if(StaticValue.Diamonds >= ds.price && !ds.open){
					Message msg = new Message();
					StaticValue.Diamonds -= ds.price;
					buy(ds,pays[i]);
					msg.obj = "成功购买"+ds.msg+":>";
					MainActivity.SHOWMESSAGE.sendMessage(msg);
				}else{
					if(free == null){
						this.msr.init();
						return;
					}
					if(pay == null){
						this.msf.init();
						return;
					}
					this.msn.init(MShop.this);
					return;
				}
			}
		}
	}
	public void buy(DShop ds,OButton pay){
		if(ds == null) return;
		// Item 101 returns before the item is marked open, so it stays purchasable and adds one
		// card each time.
		if(ds.server_id == 101){
			DAll.skill_card++;
			TCAgent.onEvent(StaticValue.activity, "购买商品","技能刷新卡");
			return;
		}
		switch(ds.server_id){
		// Bundles buy each contained item through the recursive call; case 1 also marks item 0 as
		// owned, and case 2 marks items 0 and 1.
		case 0: for(int i=0;i<ds.min_id.length;i++){
					DShop d = this.FindShop(ds.min_id[i]);
					OButton p = this.FindObutton(d);
					buy(d,p);
				}
				DAll.is_ad = false;
				TCAgent.onEvent(StaticValue.activity, "购买商品","购买组合礼包");
				break;
		case 1:
				for(int i=0;i<ds.min_id.length;i++){
					DShop d = this.FindShop(ds.min_id[i]);
					OButton p = this.FindObutton(d);
					buy(d,p);
				}
				DShop d0 = this.FindShop(0);
				OButton p0 = this.FindObutton(d0);
				p0.SetBitmap(bend, bend);
				if(p0.Sprite() != null)
					p0.Sprite().visible = false;
				d0.open = true;
				DAll.is_ad = false;
				DAll.skill_card+=3;
				TCAgent.onEvent(StaticValue.activity, "购买商品","购买钻石礼包");
				break;
		case 2:
				for(int i=0;i<ds.min_id.length;i++){
					DShop d = this.FindShop(ds.min_id[i]);
					OButton p = this.FindObutton(d);
					buy(d,p);
				}
				d0 = this.FindShop(0);
				p0 = this.FindObutton(d0);
				p0.SetBitmap(bend, bend);
				if(p0.Sprite() != null)
					p0.Sprite().visible = false;
				d0.open = true;
				DShop d1 = this.FindShop(1);
				OButton p1 = this.FindObutton(d1);
				p1.SetBitmap(bend, bend);
				if(p1.Sprite() != null)
					p1.Sprite().visible = false;
				d1.open = true;
				DAll.is_ad = false;
				DAll.skill_card+=10;
				TCAgent.onEvent(StaticValue.activity, "购买商品","购买土豪礼包");
				break;
		case 3:
				// Only lowers var_exchange to 10 when it is at or above 10; smaller values are
				// left unchanged.
				if(DAll.var_exchange >= 10){
					DAll.var_exchange = 10;
				}
				TCAgent.onEvent(StaticValue.activity, "购买商品","10:1");
				break;
		case 4:
				DAll.var_exchange = 5;
				// Buying item 4 also marks item 3 as owned.
				DShop d2 = this.FindShop(3);
				OButton p2 = this.FindObutton(d2);
				p2.SetBitmap(bend, bend);
				if(p2.Sprite() != null)
					p2.Sprite().visible = false;
				d2.open = true;
				TCAgent.onEvent(StaticValue.activity, "购买商品","5:1");
				break;
		case 5:
				DAll.isOffLine = true;
				TCAgent.onEvent(StaticValue.activity, "购买商品","离线挂机");
				break;
		case 6:
				DAll.isMax = true;
				TCAgent.onEvent(StaticValue.activity, "购买商品","突破最大值");
				break;
		case 7:
                DAll.skill_time = true;
				for(int i=0;i<3;i++){
                    DSkill s = StaticValue.data.userSkills[i];
					// Remaining cooldown of each of the first three equipped skills drops to a
					// quarter, e.g. 40 becomes 10.
					if(s!=null)s.cd_now = s.cd_now/4;
				}
				TCAgent.onEvent(StaticValue.activity, "购买商品","cd/2");
				break;
		case 8:
				DAll.skill_pow = true;
				TCAgent.onEvent(StaticValue.activity, "购买商品","pw*2");
				break;
		}
		// Every path that reaches here marks the item owned, swaps its button to the bought image
		// and hides that sprite.
		ds.open = true;
		pay.SetBitmap(bend, bend);
		if(pay.Sprite() != null)
			pay.Sprite().visible = false;
	}
	public DShop FindShop(int server_id){
		for(DShop ds:StaticValue.data.shops){
			if(ds.server_id == server_id)
				return ds;
		}
		return null;
	}
	public OButton FindObutton(DShop ds){
		for(OButton p : pays){
			if(p.tag == ds)
				return p;
		}
		return null;
	}
	public void showR(){
		this.msr.init();
	}
	public void showF(){
		this.msf.init();
	}
	/**
	 * A drag starts scrolling only after a scaled movement of 50; once moving, every move is
	 * applied. A move that would take oy more than 300 past either end is dropped but still
	 * consumes the frame. Resetting TouchDY keeps each step incremental.
	 */
	public boolean move_bar(){
		if(OInput.OnTouchMove){
			if(viewport.IsIn()){
				int pos = (int) (viewport.oy-(OInput.TouchDY-OInput.TouchY)*TempVar.zoomSceneF);
				if(isMove || Math.abs(OInput.TouchDY-OInput.TouchY)*TempVar.zoomSceneF >= 50){
					if(pos > 300 || pos < -endPos-300){
						return true;
					}
					viewport.oy -= (OInput.TouchDY-OInput.TouchY)*TempVar.zoomSceneF;
					OInput.TouchDY = OInput.TouchY;
					isMove = true;
					return true;
				}
			}
		}
		return false;
	}
	public void auto_bar(){
		// Eases an overscrolled list back 30 per frame, e.g. oy 75 goes 45, 15, then snaps to 0
		// and clears isMove.
		int speed = 30;
		if(viewport.oy > 0){
			if(viewport.oy - speed <= 0){
				viewport.oy = 0;
				isMove = false;
			}
			else{
				viewport.oy -= speed;
			}
		}else if(viewport.oy < -endPos){
			if(viewport.oy + speed >= -endPos){
				viewport.oy = -endPos;
				isMove = false;
			}else{
				viewport.oy += speed;
			}
		}else{
			isMove = false;
		}
	}
	public void dispose(){
		isDispose = true;
		// Shop state is saved before teardown; the shared bitmaps are recycled after every button
		// using them has been disposed.
		StaticValue.SaveShop();
		back.Dispose();
		exit.Dispose();
		if(pay!=null)pay.Dispose();
		if(free!=null)free.Dispose();
		for(int i=0;i<backs.length;i++){
			backs[i].Dispose();
			pays[i].DisposeMin();
		}
		bend.recycle();
		bend = null;
		bpay.recycle();
		bpay = null;
		draw_d.Dispose();
	}
}
