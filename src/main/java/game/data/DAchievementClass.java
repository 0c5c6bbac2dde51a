/*
 * Reads one achievement category from the data stream: an id and a message with '|' turned into
 * commas; DAchievementItem constructors later fill its empty item list.
 */
package game.data;

import game.root.StaticValue;

import java.util.ArrayList;
import java.util.List;

import xa.main.rbrs.OWRFile;

public class DAchievementClass {
	public int id;
	public String msg;
	public List<DAchievementItem> items;

	public DAchievementClass(OWRFile read) {
		id = StaticValue.parseInt(read);
		msg = read.read_string().replace('|', ',');
		items = new ArrayList<DAchievementItem>();
	}
}
