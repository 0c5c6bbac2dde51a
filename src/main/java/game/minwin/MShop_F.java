/*
 * Runs the free-points panel: init builds a background, a close button, a button that asks
 * MainActivity's ShowAd handler to open the points wall, an exchange button and a text sprite, and
 * update is then called each frame until isDispose turns true. The balance lives in f_number,
 * where -1 means a fetch is pending and -2 means it failed, and update prints those states instead
 * of a number. The exchange button turns every full 10 points into one diamond through SpendPoint.
 */
package game.minwin;

import android.graphics.Bitmap;
import android.os.Message;

import com.melvonex.box.MainActivity;
import com.tendcloud.tenddata.TCAgent;

import game.data.DAll;
import game.root.StaticValue;

import xa.main.rbrs.OBitmap;
import xa.main.rbrs.OButton;
import xa.main.rbrs.OSprite;
import xa.main.rbrs.TempVar;

public class MShop_F {
	OSprite back;
	public boolean isDispose = true;
	OButton exit;
	OButton go;
	OSprite draw_d;
	OButton exchange;
	int f_number = -1;
	/**
	 * Diamonds credited by the last exchange; update sets it just before calling SpendPoint, which
	 * reads this field rather than its argument.
	 */
	int num_d = 0;
	
	public void init() {
		isDispose = false;
		back = new OSprite(OBitmap.LoadBitmapAssets(TempVar.context
				.getResources(), "res/pic/shop/free_back.png"));
		back.SetLevel(2000);

		Bitmap exitBitmap = OBitmap.LoadBitmapAssets(TempVar.context
				.getResources(), "res/pic/shop/close.png");
		exit = new OButton(exitBitmap, exitBitmap, true, "", null, false);
		exit.SetZ(2001);
		exit.SetX(450);
		exit.SetY(330);
		
		Bitmap goB = OBitmap.LoadBitmapAssets(TempVar.context
				.getResources(), "res/pic/shop/go_free.png");
		go = new OButton(goB, goB, true, "", null, false);
		go.SetZ(2002);
		// Centres the button on a 540-wide layout: a 200-wide image lands at x = 170.
		go.SetX((540-go.Width())/2);
		go.SetY(465);
		
		Bitmap exchangeB = OBitmap.LoadBitmapAssets(TempVar.context
				.getResources(), "res/pic/shop/int_diamond.png");
		exchange = new OButton(exchangeB, exchangeB, true, "", null, false);
		exchange.SetZ(2003);
		// Right-aligns the exchange button with the go button's right edge.
		exchange.SetX(go.getX()+go.Width()-exchange.Width());
		exchange.SetY(560);
		
		draw_d = new OSprite(Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888));
		draw_d.SetLevel(2006);
		draw_d.x = go.getX();
		draw_d.y = 575;
		f_number = 0;
		TCAgent.onEvent(StaticValue.activity, "开启免费");
	}

	public void update() {
		draw_d.Clear();
		if (f_number==-1) {
			draw_d.DrawTextS("当前积分:" + "读取中请稍后", 0, 0, TempVar.data.FONT_UI_COLOR, 18);
		}
		else if (f_number==-2) {
			draw_d.DrawTextS("当前积分:" + "获取失败", 0, 0, TempVar.data.FONT_UI_COLOR, 18);
		}
		else {
			draw_d.DrawTextS("当前积分:" + f_number, 0, 0, TempVar.data.FONT_UI_COLOR, 18);
		}
		go.update();
		if (go.IsClick()) {
			f_number=-1;
			TCAgent.onEvent(StaticValue.activity, "打开积分墙");
			MainActivity.ShowAd.sendMessage(MainActivity.ShowAd.obtainMessage());
		}else {
			// Static countdown that other code can set; when it reaches zero here the balance
			// falls back to 0. It only ticks on frames where go was not clicked.
			if (wait_n>0) {wait_n--;if (wait_n==0) {f_number=0;}}
			exchange.update();
			if (exchange.IsClick()) {
				// Example: 37 points gives num_d = 3 and spends 30, after which SpendPoint sets
				// the balance to 0; a balance of exactly 10 is not exchanged.
				if (f_number>10) {
					num_d=f_number/10;
					SpendPoint(num_d*10);
				}
			}
			exit.update();
			if (exit.IsClick()) {
				dispose();
			}
		}
		
	}
	public static int wait_n=0;
	public void SpendPoint(int number) {
		boolean isSuccess=true;
		if(isSuccess){
			// Credits num_d to both the diamond count and DAll.max_d, logs the amount as an event,
			// and posts a message text to MainActivity's SHOWMESSAGE handler.
			f_number=0;
			StaticValue.Diamonds +=num_d;
			DAll.max_d +=num_d;
			Message msg = new Message();
			msg.obj = "成功兑换 钻石*" + num_d;
			TCAgent.onEvent(StaticValue.activity, "用积分兑换钻石", num_d+"");
			MainActivity.SHOWMESSAGE.sendMessage(msg);
		}
		else {
			Message msg = new Message();
			msg.obj = "兑换失败_(:\u0437」∠)_";
			MainActivity.SHOWMESSAGE.sendMessage(msg);
			
		}
	}
	public void dispose() {
		isDispose = true;
		back.Dispose();
		exit.Dispose();
		draw_d.Dispose();
		exchange.Dispose();
		go.Dispose();
	}
}
