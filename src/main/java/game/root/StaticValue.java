/*
 * Holds global game data and settings as statics. It also stores the diamond balance and each shop
 * item's open flag in the "save_shop" preferences file. LoadShop and SaveShop both walk data.shops
 * by index, so StaticValue.data must be loaded first. The shop list order must also stay stable,
 * or saved flags will map onto different items.
 */
package game.root;

import android.app.Activity;
import android.content.SharedPreferences;

import game.data.DAll;
import game.data.DMain;
import game.data.DSet;
import game.data.DShop;
import game.data.DUI;

import java.util.List;

import xa.main.rbrs.OWRFile;
import xa.main.rbrs.TempVar;

public class StaticValue {
	public static DMain data;
	public static DAll all;
	public static DUI ui;
	public static DSet set;
	public static boolean isVibrator,isUserVibrator;
	public static int Diamonds = 0;
	public static int[] price;
	public static Activity activity;
	/**
	 * 站点地址
	 */
	public static String BASE_URL ="http://203.0.113.6/api/";
	/**
	 * 刚动后是否已经联网更新过
	 */
	public static boolean haveWeb = false;

	/**
	 * 分享地址
	 */
	public static String Share_URL = "";
	public static int parseInt(OWRFile read){
		String s=  read.read_string();
		// Throws NumberFormatException if the string read is not an integer.
		return Integer.parseInt(s);
	}

	public static void LoadShop(){
		SharedPreferences share = TempVar.context.getSharedPreferences("save_shop", 0);//save,载入
		List<DShop> data = StaticValue.data.shops;
		//游戏设置
		Diamonds = share.getInt("Diamonds", 0);
		for (int i = 0; i < data.size(); i++) {
			// Missing keys give false, and 0 for Diamonds, so a first run starts with every item
			// closed and no diamonds.
			data.get(i).open = share.getBoolean("shop_"+i, false);
		}

	}
	public static void SaveShop(){

		SharedPreferences share = TempVar.context.getSharedPreferences("save_shop", 0);//save,载入
		SharedPreferences.Editor e = share.edit();
		//游戏设置
		e.putInt("Diamonds", Diamonds);
		List<DShop> data = StaticValue.data.shops;
		for (int i = 0; i < data.size(); i++) {
			e.putBoolean("shop_"+i,data.get(i).open);
		}
		// commit writes synchronously before returning.
		e.commit();
	}
}
