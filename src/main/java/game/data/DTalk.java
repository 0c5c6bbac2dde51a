/*
 * Reads one dialogue line from the data stream: id, level, a rand value and the text.
 */
package game.data;

import game.root.StaticValue;

import xa.main.rbrs.OWRFile;

public class DTalk {
	public int id;
	public int level;
	public int rand;
	public String text;

	public DTalk(OWRFile read) {
		id = StaticValue.parseInt(read);
		level = StaticValue.parseInt(read);
		rand = StaticValue.parseInt(read);
		text = read.read_string();
	}
}
