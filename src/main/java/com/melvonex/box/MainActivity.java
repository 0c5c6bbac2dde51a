/*
 * Runs the game as an Android Activity. onCreate fills the engine's shared TempVar state and shows
 * a GameMainScene: a 540x960 game area zoomed to the real screen, 30 frames a second, and files
 * under the app's files directory. LoadGame sets isLoad, and onPause saves only after that;
 * onPause also stops audio and the accelerometer, and onResume starts both again. The static
 * Handlers run on the main looper, so code on any thread can post a message to get a toast, a
 * dialog, a share, a browser page, a payment or the free-window countdown on the UI thread.
 */
package com.melvonex.box;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Toast;

import game.data.DAll;
import game.data.DMain;
import game.logic.DMscen;
import game.minwin.MSet;
import game.minwin.MShop_F;
import game.root.PayLogic;
import game.root.StaticValue;
import game.scene.SMain;
import game.scene.SStatr;

import java.util.Date;

import xa.main.opalyer.GameMainScene;
import xa.main.rbrs.OAudio;
import xa.main.rbrs.OConfig;
import xa.main.rbrs.OInput;
import xa.main.rbrs.TempVar;

public class MainActivity extends Activity implements SensorEventListener {

	static GameMainScene gameScene;
	/** 存档已读入, 之后 onPause 才存档 */
	static boolean isLoad = false;
	SensorManager sensorManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TempVar.context = this;
		TempVar.data = new OConfig();
		TempVar.GameWidth = 540;
		TempVar.GameHeight = 960;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		TempVar.Scenewidth = dm.widthPixels;
		TempVar.Sceneheight = dm.heightPixels;
		TempVar.IsZoom = true;
		TempVar.FPS = 30;
		// The trailing slash lets callers append file names straight to GamePath.
		TempVar.GamePath = getFilesDir().getPath() + "/";
		TempVar.startScene = SStatr.class;
		// The statics outlive an Activity in the same process, so the graphics and the scene of an
		// earlier instance are cleared before the new GameMainScene builds its own.
		TempVar.gm = null;
		TempVar.scene = null;
		TempVar.allActivities.add(this);
		StaticValue.activity = this;
		// This is reset for each new Activity, so a pause that comes before this instance's
		// LoadGame writes nothing.
		isLoad = false;
		PayLogic.Init(this);
		gameScene = new GameMainScene(this);
		setContentView(gameScene);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	/** SMain.Init 读档 */
	public static void LoadGame() {
		DMain data = StaticValue.data;
		data.loadGame();
		DAll.load();
		isLoad = true;
		//离线挂机
		if (DAll.isOffLine && data.time > 0) {
			long var1 = data.var1;
			// The gain is the speed times the whole seconds since the saved time: at speed 2,
			// 100000 ms ago gives 100 s and a gain of 200.
			long gain = data.var1_speed * ((new Date().getTime() - data.time) / 1000);
			// The product is a long, but add_var1 takes an int, so the gain is clamped to
			// Integer.MAX_VALUE before the cast.
			data.add_var1((int) Math.min(gain, Integer.MAX_VALUE));
			// add_var1 may stop at var1's maximum, so the gain is measured again as what was
			// really added. With a maximum of 150, the 200 above counts as 150 both here and in
			// max_var1.
			gain = data.var1 - var1;
			if (gain > 0) {
				DAll.max_var1 += gain;
				DMscen.mOffline.init(gain);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Listening stops while the Activity is in the background and starts again in onResume.
		sensorManager.unregisterListener(this);
		OAudio.AudioStop();
		if (isLoad) {
			StaticValue.data.saveGame();
			DAll.save();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		OAudio.AudioStart();
	}

	/** 摇晃: 技能等待摇晃时, 加速度超过重力 SHAKE 以上 */
	static final float SHAKE = 8;

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// The total acceleration minus gravity must exceed SHAKE. A phone at rest measures about
		// 9.81 and gives about 0, so it takes more than about 17.8 m/s² in total. Shakes count
		// only while isUserVibrator is set.
		if (StaticValue.isUserVibrator
				&& Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH > SHAKE) {
			StaticValue.isVibrator = true;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public static Handler SHOWMESSAGE = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// String.valueOf turns a null msg.obj into the text "null" instead of throwing.
			Toast.makeText(StaticValue.activity, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
		}
	};

	public static Handler EXIT = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// After the dialog is shown, both flags are cleared so that the next back press can
			// ask again.
			gameScene.ReBoxDialog();
			//问过之后, 再按返回键再问
			OInput.BackButton = false;
			SMain.isExit = false;
		}
	};

	public static Handler RESTART = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			new AlertDialog.Builder(StaticValue.activity)
			.setTitle("是否重新开始游戏?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//商城要联网, 不在主线程
					new Thread() {
						public void run() {
							MSet.restart();
						}
					}.start();
				}
			}).setNegativeButton("取消", null)
			.show();
		}
	};

	public static Handler SHARE = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			Share();
		}
	};

	/**
	 * Like SHARE, but it first asks. msg.obj becomes the dialog title, and only the positive
	 * button calls Share.
	 */
	public static Handler IsSHARE = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			new AlertDialog.Builder(StaticValue.activity)
			.setTitle(String.valueOf(msg.obj))
			.setPositiveButton("分享", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Share();
				}
			}).setNegativeButton("取消", null)
			.show();
		}
	};

	/**
	 * Opens the system chooser for a plain-text message made of the share text and Share_URL. The
	 * first-share bonus is paid as soon as the chooser starts, whether or not the user then shares
	 * anything.
	 */
	public static void Share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, SMain.GetShareText() + " " + StaticValue.Share_URL);
		StaticValue.activity.startActivity(Intent.createChooser(intent, "分享"));
		//首次分享送钻石5颗
		if (DAll.FirstShare) {
			// The flag is cleared before the reward is paid, so later calls pay nothing.
			DAll.FirstShare = false;
			StaticValue.Diamonds += 5;
			DAll.max_d += 5;
			// Both saves run at once, so the 5 diamonds and the cleared flag are kept even if no
			// onPause follows.
			StaticValue.SaveShop();
			DAll.save();
		}
	}

	public static Handler MORE = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// Opens BASE_URL with ACTION_VIEW, so the system picks a browser.
			StaticValue.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StaticValue.BASE_URL)));
		}
	};

	public static Handler Pay = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			PayLogic.startPay();
		}
	};

	/** 积分墙: 没有广告SDK, 一秒后免费窗口重新显示积分 */
	public static Handler ShowAd = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			MShop_F.wait_n = TempVar.FPS;
		}
	};
}
