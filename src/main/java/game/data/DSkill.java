/*
 * Reads one skill definition from the data stream. cd_now, the remaining cooldown, starts at 0;
 * DMain.loadGame sets it for equipped skills and subtracts the time the game was closed. DMain
 * saves open per skill id and cd_now per equipped slot.
 */
package game.data;

import game.root.StaticValue;

import xa.main.rbrs.OWRFile;

public class DSkill {
	public int id;
	public String name;
	public String msg;
	public String icon;
	public String background;
	public int duration;
	public int lv;
	public int afterSkill;
	public int cd;
	public boolean open;
	/**
	 * 1主动使用 2.使用后激活技能
	 */
	public int type;
	public int var1, var2, var3;
	public int n_var3;
	public int n_lv;
	/**
	 * Remaining cooldown in seconds, going by how DMain.loadGame subtracts elapsed milliseconds
	 * divided by 1000.
	 */
	public int cd_now;
	public String anim;
	public String animEnd;
	public int effect;

	public DSkill(OWRFile read) {
		id = StaticValue.parseInt(read);
		name = read.read_string();
		msg = read.read_string().replace('|', ',');
		icon = read.read_string();
		background = read.read_string();
		// The stream order here, lv, afterSkill, duration, cd, differs from the field declaration
		// order; keep the reads in stream order.
		lv = StaticValue.parseInt(read);
		afterSkill = StaticValue.parseInt(read);
		duration = StaticValue.parseInt(read);
		cd = StaticValue.parseInt(read);
		type = StaticValue.parseInt(read);
		var1 = StaticValue.parseInt(read);
		var2 = StaticValue.parseInt(read);
		var3 = StaticValue.parseInt(read);
		n_var3 = StaticValue.parseInt(read);
		n_lv = StaticValue.parseInt(read);
		anim = read.read_string();
		animEnd = read.read_string();
		effect = StaticValue.parseInt(read);
		cd_now = 0;
	}

}
