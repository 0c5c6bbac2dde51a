/*
 * Reads one shop entry from the data stream: ids, a message with '|' turned into commas, an icon
 * and five reward amounts. Only these fields come from the stream; Other, price and open get fixed
 * starting values, and min_id is not assigned here.
 */
package game.data;

import game.root.StaticValue;

import xa.main.rbrs.OWRFile;

public class DShop {
	public int id;
	public int server_id;
	public String msg;
	public String icon;
	/**
	 * var1_speed，var2，var3 里如果0 表示没得；-1 表示以上三个都是-1的情况下 这个任务不会更新。 0有什么内容就不管了。
	 */
	public int var1_speed, var1_exchange, var1_max, var2, var3;
	public boolean open;
	public int Other;
	public int price;
	public int[] min_id;

	public DShop(OWRFile read) {
		id = StaticValue.parseInt(read);
		server_id = StaticValue.parseInt(read);
		msg = read.read_string().replace('|', ',');
		icon = read.read_string();
		var1_speed = StaticValue.parseInt(read);
		var1_exchange = StaticValue.parseInt(read);
		var1_max = StaticValue.parseInt(read);
		var2 = StaticValue.parseInt(read);
		var3 = StaticValue.parseInt(read);
		// Every entry starts with Other -1, price 10 and closed; later code must change these if
		// an entry needs other values.
		Other = -1;
		price = 10;
		open = false;
	}
}
