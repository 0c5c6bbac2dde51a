/*
 * Reads one building category from the data stream: id, name and icon. Its item list starts empty
 * and DBuildItem constructors fill it.
 */
package game.data;

import game.root.StaticValue;

import java.util.ArrayList;
import java.util.List;

import xa.main.rbrs.OWRFile;

public class DBuildClass {
	public int id;
	public String name;
	public String icon;
	public List<DBuildItem> items;

	public DBuildClass(OWRFile read) {
		id = StaticValue.parseInt(read);
		name = read.read_string();
		icon = read.read_string();
		items = new ArrayList<DBuildItem>();
	}
}
