/*
 * Reads one news entry from the data stream: id, level, a rand value, message text, and three var
 * amounts.
 */
package game.data;

import game.root.StaticValue;

import xa.main.rbrs.OWRFile;

public class DNews {
	public int id;
	public int level;
	public int rand;
	public String meg;
	public int var1, var2, var3;

	public DNews(OWRFile read) {
		id = StaticValue.parseInt(read);
		level = StaticValue.parseInt(read);
		rand = StaticValue.parseInt(read);
		meg = read.read_string();
		var1 = StaticValue.parseInt(read);
		var2 = StaticValue.parseInt(read);
		var3 = StaticValue.parseInt(read);
	}
}
