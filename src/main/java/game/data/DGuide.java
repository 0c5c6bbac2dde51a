/*
 * Reads one tutorial step from the data stream: step number, a message with '|' turned into
 * commas, and an x,y position.
 */
package game.data;

import game.root.StaticValue;

import xa.main.rbrs.OWRFile;

public class DGuide {
	public int step;
	public String msg;
	public int x, y;

	public DGuide(OWRFile read) {
		step = StaticValue.parseInt(read);
		msg = read.read_string().replace('|', ',');
		x = StaticValue.parseInt(read);
		y = StaticValue.parseInt(read);
	}
}
