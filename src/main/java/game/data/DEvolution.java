/*
 * Reads one evolution stage from the data stream: an id, the level at which the stage is reached,
 * an image and a name. DMain.up_level moves to the next stage in list order.
 */
package game.data;

import game.root.StaticValue;

import xa.main.rbrs.OWRFile;

public class DEvolution {
	public int id;
	public int level;
	public String image;
	/** 名称 */
	public String name;

	public DEvolution(OWRFile read) {
		id = StaticValue.parseInt(read);
		level = StaticValue.parseInt(read);
		image = read.read_string();
		name = read.read_string();
	}
}
