package xa.main.opalyer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.melvonex.box.MainActivity;

import game.root.PayLogic;
import game.root.StaticValue;
import game.scene.SMain;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;

import server.ShopServer;

import xa.main.rbrs.OAudio;
import xa.main.rbrs.OInput;
import xa.main.rbrs.TempVar;

/**
 * Starts MainActivity under Robolectric as Android would, creates its surface (the host's part) and
 * plays the game as a player: touches on the 540x960 screen, the back key, a shake, and frames of
 * the game loop. {@link #start()} drives the loop's frames from the calling thread, one by one;
 * {@link #startLoop()} lets GameMainScene's own thread run them.
 */
public class GamePlay {
	public ActivityController<MainActivity> controller;
	public MainActivity activity;
	public GameMainScene view;
	ShadowSensorManager sensors;
	/** The shop server's stand-in, or null: then the shop's address is a closed loopback port. */
	public ShopServer shop;
	/** GameMainScene's own thread runs the loop */
	boolean loop;
	Surface surface;

	GamePlay(boolean withShop) {
		try {
			shop = withShop ? ShopServer.start() : null;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		StaticValue.BASE_URL = withShop ? shop.url() : "http://127.0.0.1:1/api/";
		PayLogic.isLogin = PayLogic.isLoging = false;
		SMain.isExit = false;
		OInput.OnTouchDown = OInput.OnTouchUp = OInput.OnTouchMove = OInput.OnTouchLong = false;
		OInput.BackButton = false;
		controller = Robolectric.buildActivity(MainActivity.class).create();
		activity = controller.get();
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		sensors = shadowOf(sm);
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller.start().resume().visible();
		view = (GameMainScene) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		try {
			Field f = GameMainScene.class.getDeclaredField("sfh");
			f.setAccessible(true);
			f.set(view, surface = new Surface());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The view's surface, as a device's: the loop draws a frame on one bitmap while the frame
	 * posted last shows on the other.
	 */
	static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
		Bitmap drawing = Bitmap.createBitmap(TempVar.Scenewidth, TempVar.Sceneheight, Bitmap.Config.ARGB_8888);
		Bitmap shown = Bitmap.createBitmap(TempVar.Scenewidth, TempVar.Sceneheight, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas() {
			return new Canvas(drawing);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			Bitmap b = shown;
			shown = drawing;
			drawing = b;
		}

		synchronized Bitmap shown() {
			return shown.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/** Waits for the end of GameMainScene's loop thread once GameStart is false. */
	private void join() {
		try {
			Field f = GameMainScene.class.getDeclaredField("GameThread");
			f.setAccessible(true);
			Thread t = (Thread) f.get(view);
			if (t != null) t.join();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void createSurface() {
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(view.getHolder());
		}
	}

	/** The game with its frames run by {@link #frame()}; it has drawn its first frame. */
	public static GamePlay start() {
		return start(false);
	}

	public static GamePlay start(boolean withShop) {
		GamePlay p = new GamePlay(withShop);
		synchronized (p.view) {
			p.createSurface();
			// the loop's thread waits for this lock, then finds the game stopped and ends
			GameMainScene.GameStart = false;
		}
		p.join();
		GameMainScene.GameStart = true;
		p.frame();
		return p;
	}

	/** The game with GameMainScene's own loop running. */
	public static GamePlay startLoop(boolean withShop) {
		GamePlay p = new GamePlay(withShop);
		p.loop = true;
		p.createSurface();
		return p;
	}

	/** A value in the game's save, as an earlier game left it: set before start. */
	public static void saved(String file, String key, Object value) {
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit();
		if (value instanceof Integer) e.putInt(key, (Integer) value);
		else if (value instanceof Long) e.putLong(key, (Long) value);
		else e.putBoolean(key, (Boolean) value);
		e.commit();
	}

	/** The game as it is once the guide is done. */
	public static GamePlay afterGuide(boolean withShop) {
		saved("save_all", "guid_step", 100);
		GamePlay p = start(withShop);
		p.enterMain();
		return p;
	}

	/** Taps the title screen's start button and waits for the main screen. */
	public void enterMain() {
		tap(270, 750);
		for (int i = 0; i < 200 && !((SMain) TempVar.scene).dMscen.mStart.isDispose; i++) frame();
		frame();
	}

	/**
	 * One pass of GameMainScene.run's loop, then the main thread's messages. While the game's own
	 * loop runs, the time of one frame.
	 */
	public void frame() {
		if (loop) {
			try {
				Thread.sleep(1000 / TempVar.FPS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} else if (GameMainScene.isdispose) {
			view.run();
		} else {
			OAudio.Update();
			view.updateDraw();
			view.update();
		}
		idle();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void down(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void move(int x, int y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public void up(int x, int y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap at (x, y): down, a frame, up, a frame. */
	public void tap(int x, int y) {
		down(x, y);
		frame();
		up(x, y);
		frame();
	}

	/** Holds (x, y) for n frames. */
	public void hold(int x, int y, int n) {
		down(x, y);
		frames(n);
		up(x, y);
		frame();
	}

	/**
	 * A drag through the points x0, y0, x1, y1, …: down at the first, a move to each next, up at
	 * the last, a frame after each.
	 */
	public void drag(int... xy) {
		down(xy[0], xy[1]);
		frame();
		for (int i = 2; i < xy.length; i += 2) {
			move(xy[i], xy[i + 1]);
			frame();
		}
		up(xy[xy.length - 2], xy[xy.length - 1]);
		frame();
	}

	public void back() {
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame();
		view.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** The phone shaken hard once. */
	public void shake() {
		Sensor s = ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE))
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s)
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] { 25, 5, 9.8f }).build());
	}

	/** Taps a button of the latest dialog and lets the main thread handle it; gives the dialog's title. */
	public String answer(int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		idle();
		return String.valueOf(shadowOf(d).getTitle());
	}

	/** A pixel of the last frame drawn. */
	public int pixel(int x, int y) {
		return TempVar.gm.drawBitmap.getPixel(x, y);
	}

	/** The screen as the player sees it: the last whole frame posted. */
	public void screenshot(String path) throws Exception {
		Bitmap b = surface.shown();
		FileOutputStream out = new FileOutputStream(path);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The title screen shows: SMain has loaded the save and opened its start window. */
	public boolean onTitle() {
		return TempVar.scene instanceof SMain && !((SMain) TempVar.scene).dMscen.mStart.isDispose;
	}

	/** Ends the loop, then pauses and stops the Activity (which saves), as leaving the game does. */
	public void stop() {
		GameMainScene.GameStart = false;
		join();
		if (shop != null) shop.stop();
		if (!activity.isFinishing()) controller.pause().stop();
	}
}
