/*
 * The engine's shared state: the Activity's context, the settings, the graphics and the running
 * scene, the game's own size and the screen's, and the zoom and offsets that map one to the other.
 */
package xa.main.rbrs;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import xa.game.scene.SBase;

public class TempVar {
	public static Context context;
	public static OConfig data;
	public static GraphicsMain gm;
	public static SBase scene;
	public static Class<?> startScene;
	public static List<Activity> allActivities = new ArrayList<Activity>();

	public static int FPS = 30;
	/** 游戏画面大小 */
	public static int GameWidth, GameHeight;
	/** 屏幕大小 */
	public static int Scenewidth, Sceneheight;
	public static boolean IsZoom = true;
	public static float zoomScene = 1, zoomSceneF = 1;
	public static int Dleft, Dtop;
	public static boolean isHD;
	public static boolean IsAntiAlias = true, IsHeightAntiAnias = false;
	public static boolean debug = false;
	/** 游戏目录 */
	public static String GamePath = "";
	/** 行距 */
	public static float Space = 1;
}
