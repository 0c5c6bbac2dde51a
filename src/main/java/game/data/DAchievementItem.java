/*
 * Reads one achievement from the data stream and attaches itself to its parent category as it is
 * built. Fields must be read in the exact stream order shown. The parent id is read second and
 * looked up among categories loaded earlier. isFirst and open always start false; DMain.loadGame
 * later restores open from saved preferences.
 */
package game.data;

import game.root.StaticValue;

import java.util.List;

import xa.main.rbrs.OWRFile;

public class DAchievementItem {
	public int id;
	public boolean isFirst;// 是否第一次
	public String name;
	public String msg;
	public String icon;
	public int var1, var2, var3;
	public int n_var1, n_var2, n_var3;
	public int n_lv;
	public int n_pay;
	public int n_other;
	public boolean open;

	public DAchievementItem(OWRFile read, List<DAchievementClass> list) {
		id = StaticValue.parseInt(read);
		int f_id = StaticValue.parseInt(read);
		// The parent category must already be in the list; if FindClass finds no matching id it
		// returns null and this add throws.
		FindClass(list, f_id).items.add(this);
		name = read.read_string();
		msg = read.read_string().replace('|', ',');
		icon = read.read_string();
		var1 = StaticValue.parseInt(read);
		var2 = StaticValue.parseInt(read);
		var3 = StaticValue.parseInt(read);
		n_var1 = StaticValue.parseInt(read);
		n_var2 = StaticValue.parseInt(read);
		n_var3 = StaticValue.parseInt(read);
		n_lv = StaticValue.parseInt(read);
		n_pay = StaticValue.parseInt(read);
		n_other = StaticValue.parseInt(read);
		isFirst = false;
		open = false;
	}

	/**
	 * Linear search by id that returns the first match, or null when none matches.
	 */
	public DAchievementClass FindClass(List<DAchievementClass> list, int id) {
		for (DAchievementClass l : list) {
			if (l.id == id) {
				return l;
			}
		}
		return null;
	}

}
