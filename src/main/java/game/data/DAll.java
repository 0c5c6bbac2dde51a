/*
 * Holds the whole-game counters and flags as static fields and persists them to the "save_all"
 * preferences file. save writes every field under a key named after it and commits synchronously.
 * load reads the same keys back. The default passed to each getter equals the field's initializer,
 * so a first run without a save file loads the same values the class starts with. Any field added
 * here needs a matching put in save and get in load, or it will not survive a restart.
 */
package game.data;

import android.content.SharedPreferences;

import xa.main.rbrs.TempVar;

public class DAll {
	/** 兑换一个var2需要消耗的var1数量 */
	public static int var_exchange = 20;
	/** 主动技能卡 张数 */
	public static int skill_card = 0;
	/** 游戏内最深的地层 */
	public static int max_d = 0;
	/** 累计获得的var1 */
	public static long max_var1 = 0;
	/** 累计获得的var2 */
	public static long max_var2 = 0;
	/** 最多的var3 */
	public static long max_var3 = 0;
	/** 能量无限 */
	public static boolean isMax = false;
	public static boolean isOffLine = false;
	public static boolean skill_time = false;
	public static boolean skill_pow = false;
	public static boolean is_ad = true;
	public static int guid_step = 0;
	public static boolean first_game = true;
	/** 游戏总时间(秒) */
	public static long one_time = 0;
	public static boolean FirstShare = true;

	/**
	 * commit blocks until the preferences are written to disk, so this call finishes only after
	 * the data is stored.
	 */
	public static void save() {
		SharedPreferences save = TempVar.context.getSharedPreferences(
				"save_all", 0);
		SharedPreferences.Editor s = save.edit();
		s.putInt("var_exchange", DAll.var_exchange);
		s.putInt("skill_card", DAll.skill_card);
		s.putInt("max_d", DAll.max_d);
		s.putInt("guid_step", DAll.guid_step);
		s.putLong("max_var1", DAll.max_var1);
		s.putLong("max_var2", DAll.max_var2);
		s.putLong("max_var3", DAll.max_var3);
		s.putBoolean("isMax", DAll.isMax);
		s.putBoolean("isOffLine", DAll.isOffLine);
		s.putBoolean("skill_time", DAll.skill_time);
		s.putBoolean("skill_pow", DAll.skill_pow);
		s.putBoolean("is_ad", DAll.is_ad);
		s.putBoolean("first_game", DAll.first_game);
		s.putLong("one_time", DAll.one_time);
		s.putBoolean("FirstShare", DAll.FirstShare);
		s.commit();
	}

	/**
	 * Overwrites all statics from storage; calling it after the game has changed them discards
	 * those changes.
	 */
	public static void load() {
		SharedPreferences load = TempVar.context.getSharedPreferences(
				"save_all", 0);
		DAll.var_exchange = load.getInt("var_exchange", 20);
		DAll.skill_card = load.getInt("skill_card", 0);
		DAll.max_d = load.getInt("max_d", 0);
		DAll.guid_step = load.getInt("guid_step", 0);
		DAll.max_var1 = load.getLong("max_var1", 0);
		DAll.max_var2 = load.getLong("max_var2", 0);
		DAll.max_var3 = load.getLong("max_var3", 0);
		DAll.isMax = load.getBoolean("isMax", false);
		DAll.isOffLine = load.getBoolean("isOffLine", false);
		DAll.skill_time = load.getBoolean("skill_time", false);
		DAll.skill_pow = load.getBoolean("skill_pow", false);
		DAll.first_game = load.getBoolean("first_game", true);
		DAll.is_ad = load.getBoolean("is_ad", true);
		DAll.one_time = load.getLong("one_time", 0);
		DAll.FirstShare = load.getBoolean("FirstShare", true);
	}

	/**
	 * Converts the total play time from seconds to whole minutes, truncating: 150 seconds gives 2.
	 */
	public static int GetTime() {
		return (int) (one_time / 60);
	}
}
