/*
 * Holds the per-save game state and all table data read from the asset file
 * "data/endless_game.ed". The constructor creates the empty lists and then calls readData.
 * readData reads global settings, then fills each list in a fixed order, with category tables
 * before the item tables that attach to them. loadGame and saveGame copy resources, level,
 * progress and each entry's open flag to and from the "save_data" preferences. loadGame needs the
 * lists that readData filled, so it only makes sense after construction. During play, add_var,
 * exchange_var, add_exp and up_level change the var1/var2/exp counters and the level.
 */
package game.data;

import android.content.SharedPreferences;

import game.minwin.MSkill;
import game.root.StaticValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xa.main.rbrs.OAudio;
import xa.main.rbrs.OColor;
import xa.main.rbrs.OSound;
import xa.main.rbrs.OWRFile;
import xa.main.rbrs.TempVar;

public class DMain {
	public String[] RandBitmap;
	public long var1 = 0, var2 = 0, var3 = 0;
	/**
	 * var1 is capped at var1_max unless DAll.isMax is set; var1_speed is the var1 produced per
	 * second, spread over frames by add_var.
	 */
	public long var1_max = 20, var1_speed = 0;
	public int level = 1, max_level = 60;
	/**
	 * exp_max starts at 1 and is recomputed by up_level each time the level rises.
	 */
	public long exp = 0, exp_max = 1;
	public boolean no_max = false;
	public String bgm;
	public List<DAchievementClass> achievement;
	public List<DBuildClass> build;
	public List<DShop> shops;
	public List<DSkill> skills;
	public List<DEvolution> evolutions;
	/**
	 * Three equipped-skill slots; a null slot is saved as id 0 and stays empty on load.
	 */
	public DSkill[] userSkills;
	public List<DTalk> talks;
	public List<DNews> news;
	/**
	 * Epoch milliseconds of the last saveGame, restored by loadGame and used to reduce skill
	 * cooldowns for the time the game was closed.
	 */
	public long time;

	public List<DGuide> guides;
	public OSound SE = new OSound("", 80);
	public String var1_name = "", var2_name = "", var3_name = "";
	public List<DShare> shares;
	public OSound BGM;
	public List<DLetter> letters;
	/**
	 * Both counts are read from the data file in readData; this class does not use them further.
	 */
	public int a_count, b_count;

	public DMain() {
		// Sets the shared move sound to this object's silent default first; readData replaces it
		// with the sound named in the data file.
		TempVar.data.MOVE_SE = SE;
		achievement = new ArrayList<DAchievementClass>();
		build = new ArrayList<DBuildClass>();
		shops = new ArrayList<DShop>();
		skills = new ArrayList<DSkill>();
		evolutions = new ArrayList<DEvolution>();
		userSkills = new DSkill[3];
		talks = new ArrayList<DTalk>();
		news = new ArrayList<DNews>();
		guides = new ArrayList<DGuide>();
		shares = new ArrayList<DShare>();
		letters = new ArrayList<DLetter>();
		// Reads the tables before any save is loaded, so loadGame can find the items whose open
		// flags it restores.
		readData();
	}

	/**
	 * If the asset cannot be opened, the exception is only printed, read stays null, and every
	 * list stays empty with the field defaults in place.
	 */
	public void readData() {
		OWRFile read = null;
		try {
			InputStream iStream = TempVar.context.getResources().getAssets()
					.open("data/endless_game.ed");
			read = new OWRFile(iStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (read != null) {
			// The header comes first: spacing, font size, UI color (with '|' turned into commas),
			// move sound, background music and three random bitmap names. Changing this order
			// shifts every later read.
			TempVar.Space = Float.parseFloat(read.read_string());
			TempVar.data.FONT_SIZE = Integer.parseInt(read.read_string());
			TempVar.data.FONT_UI_COLOR = new OColor(read.read_string().replace(
					'|', ','));
			TempVar.data.MOVE_SE = new OSound("res/audio/" + read.read_string(),
					80);
			bgm = read.read_string();
			// Starts the background music as soon as its name is read, before the tables load.
			OAudio.StartBGM("res/audio/" + bgm, 80);
			RandBitmap = new String[] { read.read_string(),
					read.read_string(), read.read_string() };

			var1_name = read.read_string();
			var2_name = read.read_string();
			var3_name = read.read_string();

			max_level = StaticValue.parseInt(read);
			b_count = StaticValue.parseInt(read);
			a_count = StaticValue.parseInt(read);

			// The UI settings section follows the header and is read by DUI itself, so it must
			// stay at this position in the stream.
			StaticValue.ui = new DUI();
			StaticValue.ui.read(read);

			// Each table is stored as a 32-bit count followed by that many records. Build and
			// achievement categories must come before their items, because item constructors look
			// up their parent in the list already filled.
			int count = read.read_int32();
			for (int i = 0; i < count; i++) {
				DBuildClass l = new DBuildClass(read);
				build.add(l);
			}
			count = read.read_int32();
			for (int i = 0; i < count; i++) {
				// The item is not kept here; its constructor adds it to its category's item list.
				new DBuildItem(read, build);
			}
			count = read.read_int32();
			for (int i = 0; i < count; i++) {
				DSkill l = new DSkill(read);
				skills.add(l);
			}
			count = read.read_int32();
			for (int i = 0; i < count; i++) {
				DShop l = new DShop(read);
				shops.add(l);
			}
			count = read.read_int32();
			for (int i = 0; i < count; i++) {
				DAchievementClass l = new DAchievementClass(read);
				achievement.add(l);
			}
			count = read.read_int32();
			for (int i = 0; i < count; i++) {
				new DAchievementItem(read, achievement);
			}
			count = read.read_int32();
			for (int i = 0; i < count; i++) {
				DEvolution l = new DEvolution(read);
				evolutions.add(l);
			}
			count = read.read_int32();
			for (int i = 0; i < count; i++) {
				DTalk l = new DTalk(read);
				talks.add(l);
			}
			count = read.read_int32();
			for (int i = 0; i < count; i++) {
				DNews l = new DNews(read);
				news.add(l);
			}
			count = read.read_int32();
			for (int i = 0; i < count; i++) {
				DGuide l = new DGuide(read);
				guides.add(l);
			}
			count = read.read_int32();
			for (int i = 0; i < count; i++) {
				DShare l = new DShare(read);
				shares.add(l);
			}
			count = read.read_int32();
			for (int i = 0; i < count; i++) {
				DLetter l = new DLetter(read);
				letters.add(l);
			}
			read.close_read();
		}
	}

	/**
	 * Keys combine category id and item id, such as "openBuild_2_5", so an item id can repeat
	 * across categories without collision.
	 */
	public void saveGame() {
		SharedPreferences mSharedPreferences = TempVar.context
				.getSharedPreferences("save_data", 0);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putLong("var1", var1);
		mEditor.putLong("var2", var2);
		mEditor.putLong("var3", var3);
		mEditor.putLong("var1_m", var1_max);
		mEditor.putLong("var1_s", var1_speed);
		mEditor.putLong("exp", exp);
		mEditor.putLong("exp_m", exp_max);
		mEditor.putInt("lv", level);
		mEditor.putInt("e_l", evolution_index);
		mEditor.putBoolean("n_m", no_max);
		for (DBuildClass l : build) {
			for (DBuildItem i : l.items) {
				mEditor.putBoolean("openBuild_" + l.id + "_" + i.id, i.open);
			}
		}
		for (DAchievementClass l : achievement) {
			for (DAchievementItem i : l.items) {
				mEditor.putBoolean("openAchieve_" + l.id + "_" + i.id, i.open);
			}
		}
		for (DSkill s : skills) {
			mEditor.putBoolean("openSkill_" + s.id, s.open);
		}
		for (int i = 0; i < userSkills.length; i++) {
			if (userSkills[i] == null) {
				mEditor.putInt("userSkill_" + i, 0);
			} else {
				mEditor.putInt("userSkill_" + i, userSkills[i].id);
				// The remaining cooldown is saved as it is now; loadGame subtracts the time that
				// has passed since the save.
				mEditor.putInt("userSkill_CD_" + i, userSkills[i].cd_now);
			}
		}
		for (DLetter s : letters) {
			mEditor.putBoolean("openLetter_" + s.id, s.open);
		}
		// Stores the current time so the next load can tell how long the game was closed.
		mEditor.putLong("time", new Date().getTime());
		mEditor.commit();
	}

	/**
	 * Each default matches the field initializer, so with no save file the state stays as the
	 * constructor left it.
	 */
	public void loadGame() {
		SharedPreferences mSharedPreferences = TempVar.context
				.getSharedPreferences("save_data", 0);
		var1 = mSharedPreferences.getLong("var1", 0);
		var2 = mSharedPreferences.getLong("var2", 0);
		var3 = mSharedPreferences.getLong("var3", 0);
		var1_max = mSharedPreferences.getLong("var1_m", 20);
		var1_speed = mSharedPreferences.getLong("var1_s", 0);
		exp = mSharedPreferences.getLong("exp", 0);
		exp_max = mSharedPreferences.getLong("exp_m", 1);
		level = mSharedPreferences.getInt("lv", 1);
		evolution_index = mSharedPreferences.getInt("e_l", 0);
		no_max = mSharedPreferences.getBoolean("n_m", false);
		for (DBuildClass l : build) {
			for (DBuildItem i : l.items) {
				i.open = mSharedPreferences.getBoolean("openBuild_" + l.id
						+ "_" + i.id, false);
			}
		}
		for (DAchievementClass l : achievement) {
			for (DAchievementItem i : l.items) {
				i.open = mSharedPreferences.getBoolean("openAchieve_" + l.id
						+ "_" + i.id, false);
			}
		}
		for (DSkill s : skills) {
			s.open = mSharedPreferences.getBoolean("openSkill_" + s.id, false);
		}

		time = mSharedPreferences.getLong("time", 0);
		for (int i = 0; i < userSkills.length; i++) {
			int id = mSharedPreferences.getInt("userSkill_" + i, 0);
			if (id != 0) {
				// MSkill.FindSkill returns the skill object for this id; its cd_now is changed
				// directly below.
				userSkills[i] = MSkill.FindSkill(id);
				int cd_now = mSharedPreferences.getInt("userSkill_CD_" + i, 0);
				// Cooldown left minus whole seconds elapsed since the save: cd 90 saved, reloaded
				// 30,000 ms later, gives 90 - 30 = 60; a result below 0 is set to 0.
				userSkills[i].cd_now = (int) (cd_now - (new Date().getTime() - time) / 1000);
				if (userSkills[i].cd_now < 0) {
					userSkills[i].cd_now = 0;
				}
			}
		}
		for (DLetter s : letters) {
			s.open = mSharedPreferences.getBoolean("openLetter_" + s.id, false);
		}
	}

	/**
	 * Index into evolutions of the current stage; up_level raises it and the save stores it as
	 * "e_l".
	 */
	public int evolution_index = 0;

	/** 不满一帧的产量, 留到下一帧 */
	long var1_rest = 0;

	/**
	 * Spreads the per-second speed across frames with no loss: with speed 45 and FPS 30, frame one
	 * adds 1 and keeps 15, frame two adds (45+15)/30 = 2 and keeps 0, so 45 are added over 30
	 * frames. Unless isMax, the amount is cut so var1 ends exactly at var1_max, and the same
	 * amount is added to the all-time total.
	 */
	public void add_var() {
		long var = (var1_speed + var1_rest) / TempVar.FPS;
		var1_rest = (var1_speed + var1_rest) % TempVar.FPS;
		if (!DAll.isMax && var1 + var > var1_max) {
			var = var1_max - var1;
		}
		var1 += var;
		DAll.max_var1 += var;
	}

	/**
	 * Adds var1 directly, with the same cap as add_var, but does not add to DAll.max_var1.
	 */
	public void add_var1(int count) {
		if (DAll.isMax) {
			var1 += count;
		} else {
			var1 = var1 + count > var1_max ? var1_max : var1 + count;
		}
	}

	public void add_var2(int count) {
		var2 += count;
	}

	public void add_var3(int count) {
		var3 += count;
	}

	/**
	 * Converts as many whole blocks as possible: var1 95 with rate 20 gives 4 var2, leaving var1
	 * at 15; with less than one block nothing changes.
	 */
	public void exchange_var() {
		long var = var1 / DAll.var_exchange;
		if (var > 0) {
			var2 += var;
			var1 -= DAll.var_exchange * var;
			DAll.max_var2 += var;
		}
	}

	/**
	 * Spends var2 to gain exp in steps scaled to exp_max: exp_max 5000 gives 50, exp_max 200 gives
	 * 20, exp_max 10 or less gives 1. The step is capped at the var2 available. If the step
	 * reaches exp_max, only the missing amount is spent, the level rises, and true is returned. It
	 * returns false at max_level or with no var2.
	 */
	public boolean add_exp() {
		if (level < max_level) {
			long var = 1;
			if (exp_max > 1000) {
				var = exp_max / 100;
			} else if (exp_max > 10) {
				var = exp_max / 10;
			}
			if (var2 > 0) {
				if (var2 < var) {
					var = var2;
				}
				if (exp + var >= exp_max) {
					long v = exp_max - exp;
					var2 -= v;
					up_level();
					return true;
				} else {
					exp += var;
					var2 -= var;
				}
			}
		}
		return false;
	}

	/**
	 * Raises the var1 cap by the difference between two GetLevelMax values: at level 5 that is
	 * 3770 - 1940 = 1830. The next exp_max comes from the old level: level 5 gives 1*125 + 1 + 10
	 * = 136. The evolution index moves forward at most one stage per level gained.
	 */
	public void up_level() {
		exp = 0;
		long max = GetLevelMax(level) - GetLevelMax(level - 1);
		var1_max += max;
		exp_max = Math.max(level / 5, 1) * (level * level * level) + 1
				+ level * 2;
		level++;
		if (evolution_index < evolutions.size() - 1) {
			if (level >= evolutions.get(evolution_index + 1).level) {
				evolution_index++;
			}
		}
	}

	/**
	 * Cubic growth plus a base of 20: level 0 gives 20 and level 1 gives 50, the starting var1_max
	 * of 20 plus 30.
	 */
	public long GetLevelMax(int l) {
		return l * l * l * 30 + 20;
	}
}
