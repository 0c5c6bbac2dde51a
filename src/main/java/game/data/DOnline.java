/*
 * Holds one global flag read elsewhere to choose whether ads show; it starts false.
 */
package game.data;

public class DOnline {
	public static boolean ShowAd = false;
}
