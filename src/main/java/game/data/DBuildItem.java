/*
 * Reads one building upgrade from the data stream and registers itself in its parent category's
 * item list. The fields must be read in the order shown to stay aligned with the stream. open is
 * never read from the stream; DMain.loadGame sets it from the saved preferences.
 */
package game.data;

import game.root.StaticValue;

import java.util.List;

import xa.main.rbrs.OWRFile;

public class DBuildItem {
	public int id;
	public String name;
	public String msg;
	public String icon;
	/** var1自动产出每秒速度 */
	public int var1_speed;
	/** var1兑换var2数量 */
	public int var1_exchange;
	/** var1最大产出值 */
	public int var1_max;
	/** var2升级需要消费数量 */
	public int var2;
	/** var3用于升级其他产出增加 */
	public int var3;
	/** 升级增加var1数量 */
	public int n_var1;
	/** 升级增加var2数量 */
	public int n_var2;
	/** 升级增加var3数量 */
	public int n_var3;
	/**
	 * Read last from the stream, after the three n_ fields.
	 */
	public int n_lv;

	public boolean open;

	public DBuildItem(OWRFile read, List<DBuildClass> list) {
		id = StaticValue.parseInt(read);
		int f_id = StaticValue.parseInt(read);
		// Categories must be loaded before items, because FindClass returns null for an unknown
		// parent id and the add then throws.
		FindClass(list, f_id).items.add(this);
		name = read.read_string();
		msg = read.read_string().replace('|', ',');
		icon = read.read_string();
		var1_speed = StaticValue.parseInt(read);
		var1_exchange = StaticValue.parseInt(read);
		var1_max = StaticValue.parseInt(read);
		var2 = StaticValue.parseInt(read);
		var3 = StaticValue.parseInt(read);
		n_var1 = StaticValue.parseInt(read);
		n_var2 = StaticValue.parseInt(read);
		n_var3 = StaticValue.parseInt(read);
		n_lv = StaticValue.parseInt(read);
	}

	/**
	 * Linear search that returns the first category with this id, or null when none matches.
	 */
	public DBuildClass FindClass(List<DBuildClass> list, int id) {
		for (DBuildClass l : list) {
			if (l.id == id) {
				return l;
			}
		}
		return null;
	}
}
