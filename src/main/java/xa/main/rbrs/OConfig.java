/*
 * Holds shared font size, UI colour, font style and move-sound settings, all zero or null until
 * set.
 */
package xa.main.rbrs;

/**
 * 
 * 系统设置 xa.main.rbrs
 */

public class OConfig {
	public int FONT_SIZE = 0;
	public OColor FONT_UI_COLOR = null;
	public int FONT_STYLE = 0;
	public OSound MOVE_SE = null;
}
