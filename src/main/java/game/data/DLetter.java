/*
 * Reads one letter from the data stream: id, level and picture. It starts closed, and
 * DMain.loadGame restores open from saved preferences.
 */
package game.data;

import game.root.StaticValue;

import xa.main.rbrs.OWRFile;

public class DLetter {
	public int id;
	public int lv;
	public String pic;
	public boolean open;

	public DLetter(OWRFile read) {
		id = StaticValue.parseInt(read);
		lv = StaticValue.parseInt(read);
		pic = read.read_string();
		open = false;
	}
}
