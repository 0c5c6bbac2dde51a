/*
 * Reads one share message from the data stream, keyed by the evolution index it belongs to.
 */
package game.data;

import game.root.StaticValue;

import xa.main.rbrs.OWRFile;

public class DShare {
	public int e_index;
	public String msg;

	public DShare(OWRFile read) {
		e_index = StaticValue.parseInt(read);
		msg = read.read_string();
	}
}
