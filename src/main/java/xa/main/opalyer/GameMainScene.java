/*
 * A SurfaceView that hosts the game loop. When the surface is created it computes the scale and
 * border offsets from the screen and game sizes. It then starts a thread that draws through the
 * shared GraphicsMain, updates the current scene and tracks touches, aiming at TempVar.FPS frames
 * per second. Touch and key events only set static OInput flags, which the loop reads. ExitGame
 * tears down on the loop thread through isdispose; Exit and the confirm button of the
 * GameDataLackDialog dialog do the same teardown through Handlers and end the process.
 */
package xa.main.opalyer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.melvonex.box.baidu.R;

import java.math.BigDecimal;
import java.util.Scanner;

import xa.game.scene.SBase;
import xa.main.rbrs.GraphicsMain;
import xa.main.rbrs.OAudio;
import xa.main.rbrs.OFont;
import xa.main.rbrs.OInput;
import xa.main.rbrs.TempVar;

public class GameMainScene extends SurfaceView implements SurfaceHolder.Callback, 
																		Runnable,View.OnLongClickListener{ 
	
	private Thread GameThread;
	/**
	 * run() loops while this is true; surfaceDestroyed clears it and then waits for the thread.
	 */
	static volatile Boolean GameStart;

	private int time;
	private SurfaceHolder sfh;
	long TimeStart ,TimeEnd;
	/**
	 * Counts the frames the finger has been held down; it is reset on release or on any unhandled
	 * action.
	 */
	int DownTime;
	public GameMainScene(Context context) {
		super(context);

		time = 0;
		DownTime = 0;
		mcontext = context;
		// Shared context used elsewhere for assets and preferences.
		TempVar.context = context;
		sfh = this.getHolder();
		sfh.setType(SurfaceHolder.SURFACE_TYPE_GPU);//选择硬件加速
		sfh.addCallback(this);
		isdispose = false;
		this.setOnLongClickListener(this);
		setFocusableInTouchMode(true);
		setFocusable(true);
	}
	
	public static boolean ReadSuccess = false;
	public static float Loadproess;
	public static boolean loadFail = false;
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	    TempVar.isHD = false;
	    if(TempVar.IsZoom){
		   // zoomScene maps game size to screen size and zoomSceneF is its inverse; both are
		   // rounded to three decimals.
		   TempVar.zoomScene =  RoundFloat((float)TempVar.Sceneheight / (float)TempVar.GameHeight);
		   TempVar.zoomSceneF =  RoundFloat((float)TempVar.GameHeight / (float)TempVar.Sceneheight);
		   if(TempVar.Sceneheight >= TempVar.GameHeight&&
				   	TempVar.Scenewidth >= TempVar.GameWidth){  //开启HD
			   TempVar.isHD = true;
		   } 

		   // Fits by height first and centres horizontally.
		   TempVar.Dleft = (int) (TempVar.Scenewidth - (TempVar.GameWidth * TempVar.zoomScene)) / 2;
		   TempVar.Dtop = (int) (0);
		   // If the height fit is too wide, it switches to fitting by width. For a 540x960 game on
		   // a 720x1600 screen, the zoom is 1.667, the width becomes 900 and Dleft is -90. It then
		   // uses 720/540=1.333, with Dleft 0 and Dtop (1600-1280)/2=160.
		   if(TempVar.Dleft < 0){
			   TempVar.zoomScene =  RoundFloat((float)TempVar.Scenewidth / (float)TempVar.GameWidth);
			   TempVar.zoomSceneF =  RoundFloat((float)TempVar.GameWidth / (float)TempVar.Scenewidth);
			   TempVar.Dleft = 0;
			   TempVar.Dtop = (int) (TempVar.Sceneheight - (TempVar.GameHeight * TempVar.zoomScene)) / 2;
		   }
	    }else{
		   // Without zoom the game is drawn 1:1 and centred.
		   TempVar.zoomScene = 1;
		   TempVar.zoomSceneF = 1;
		   TempVar.Dleft = (int)(TempVar.Scenewidth -  (TempVar.GameWidth * TempVar.zoomScene)) / 2;
		   TempVar.Dtop = (int)(TempVar.Sceneheight - (TempVar.GameHeight * TempVar.zoomScene)) / 2;
	    }
		GameStart = true;
		GameThread = new Thread(this);
		GameThread.start();
	}
	public float RoundFloat(float f){
		 int i = 3;
		 BigDecimal b = new BigDecimal(f);
		 // ROUND_HALF_UP to three places turns 1.6666666 into 1.667.
		 float ret = b.setScale(i, BigDecimal.ROUND_HALF_UP).floatValue();
		 return ret;
	 }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override 
	public void surfaceDestroyed(SurfaceHolder holder) {

		// The flag is cleared before join so the loop leaves its while and join can return.
		GameStart = false;
		try {
			GameThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void run() {		
		while(GameStart){
			long start = System.currentTimeMillis();
			// isdispose is set by ExitGame, so the teardown runs here on the loop thread.
			if(!isdispose){
				 OAudio.Update();
				updateDraw();
				
				update();
			}else{
				OAudio.StopBGM();
				OAudio.StopBGS();
				OAudio.StopVoice();
				TempVar.scene.dispose();
				TempVar.scene = null;
				TempVar.gm.Dispose();		
				GameStart = false;
				// Finishes and removes the most recently added activity.
				TempVar.allActivities.get(TempVar.allActivities.size()-1).finish();
				TempVar.allActivities.remove(TempVar.allActivities.size()-1);
				System.gc();
			}
			long end = System.currentTimeMillis();
			TimeEnd = end;
			TimeStart = start;
			time++;
			// time wraps back to 0 after 1000 and drives the every-fifth-frame check in update.
			if(time>1000){
				time = 0;
			}
			try {
				// Sleeps for the rest of the frame budget. At 30 FPS the budget is 33 ms, so a 10
				// ms frame sleeps 23 ms; slower frames do not sleep.
				if(TimeEnd-TimeStart<1000/(TempVar.FPS)){
				Thread.sleep((1000/TempVar.FPS)-(TimeEnd-TimeStart));
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	public synchronized void updateDraw(){
		if(GameStart){
			Canvas canvas = null;
			try{
				canvas = this.sfh.lockCanvas();
				// GraphicsMain and the first scene are created on the first frame because they
				// need a locked canvas.
				if(TempVar.gm == null){	
					TempVar.gm = new GraphicsMain(canvas);
					TempVar.gm.Init(false);
					TempVar.scene = (SBase) TempVar.startScene.newInstance();
				}
				// Each lock can return a different canvas, so gd is refreshed before drawing.
				TempVar.gm.gd = canvas;
				TempVar.gm.update();
				
				if(TempVar.debug)drawFPS();
				
			}catch(Exception e){
				e.printStackTrace();

			}
			finally{
				try {
					// Posts only when a canvas was obtained.
					if(TempVar.gm.gd != null){
						this.sfh.unlockCanvasAndPost(TempVar.gm.gd);
				  	}
				} catch (Exception e2) {

				}
			}
		}
	}
	public synchronized void update(){
		if(TempVar.scene != null){
			TempVar.scene.update();
		}
		// A scene that sets TempVar.scene to null stops the loop.
		if(TempVar.scene == null){
			GameStart = false;
		}
		// OnTouchUp is cleared only every fifth frame, so a release stays visible to scenes for up
		// to five frames.
		if(time%5==0){
			//按了不 以载入长按 
			if(OInput.OnTouchUp){OInput.OnTouchUp = false;}
		}
		if(OInput.OnTouchDown){
			DownTime++;
		}
		// A long press needs 0.8 seconds' worth of frames: 24 frames at 30 FPS.
		if(DownTime>=((TempVar.FPS*1.0f)*0.8f)){
			OInput.OnTouchLong = true;
		}
	}
	public synchronized void drawFPS(){
		int FPS = TempVar.FPS;
		int time = (int) (TimeEnd-TimeStart);
		// Reports the rate from the last frame's length, so frames within budget show the target
		// FPS. For example, a 50 ms frame shows 20.
		if(time<=1000/TempVar.FPS){
			FPS = TempVar.FPS;
		}else{
			FPS = 1000/time;
		}
		TempVar.gm.p.setColor(Color.BLACK);
		TempVar.gm.p.setAlpha(120);
		int with = OFont.GetWidth("同屏精灵"+TempVar.gm.sb.GetSize(),TempVar.gm.p);
		TempVar.gm.gd.drawRect(new Rect(0,0,20+with,50),TempVar.gm.p);
		TempVar.gm.p.setColor(Color.WHITE);
		TempVar.gm.p.setAlpha(255);
		TempVar.gm.gd.drawText("FPS:"+FPS,10,20,TempVar.gm.p);
		TempVar.gm.gd.drawText("同屏精灵"+TempVar.gm.sb.GetSize(),10,40,TempVar.gm.p);
		
	}
	@Override
	public boolean onLongClick(View v) {
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			OInput.OnTouchDown = true;//手指按下屏幕
			OInput.OnTouchUp = false;//手指离开屏幕
			OInput.TouchX = event.getX();//X坐标
			OInput.TouchY = event.getY();//Y坐标
			// The down position is kept in TouchDX/TouchDY as the press origin, while moves update
			// only TouchX/TouchY.
			OInput.TouchDX = OInput.TouchX;//赋初值一样
			OInput.TouchDY = OInput.TouchY;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			OInput.OnTouchMove = true;//手指移动
			OInput.OnTouchUp = false;
			OInput.TouchX = event.getX();
			OInput.TouchY = event.getY();

		} else if(event.getAction() == MotionEvent.ACTION_UP){
			DownTime = 0;
			OInput.OnTouchUp = true;//离开
			OInput.OnTouchMove = false;//离开
			OInput.OnTouchDown = false;//离开
			OInput.OnTouchLong = false;//离开
			
		}else{
			// Any other action clears all touch state and is reported as unhandled.
			DownTime = 0;
			OInput.OnTouchUp = false;
			OInput.OnTouchMove = false;
			OInput.OnTouchDown = false;
			OInput.OnTouchLong = false;
			return false;
		}
		return true;
	}

	@Override//虚拟键盘
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		

		// Back and Home are consumed, while Menu and other keys return false so the view does not
		// claim them.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			OInput.BackButton = true;
			OInput.MenuButton = false;
			OInput.HomeButton = false;
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_HOME){
			OInput.HomeButton = true;
			OInput.MenuButton = false;
			OInput.BackButton = false;
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			OInput.HomeButton = false;
			OInput.MenuButton = true;
			OInput.BackButton = false;
		}else{		
			OInput.MenuButton = false;
			OInput.HomeButton = false;
			OInput.BackButton = false;
		}
		return false;
	}
 
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any key release clears all button flags.
		OInput.HomeButton = false;
		OInput.BackButton = false;
		OInput.MenuButton = false;
		return false;
	}
	public static void ShowMessage(String title,String msg) {
		try{
		Dialog dialog = new AlertDialog.Builder(TempVar.context)
				.setTitle(title)
				.setMessage(msg)				
				.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void ExitGame(){
		isdispose = true;
		
	}
	public void ReBoxDialog() {
		new AlertDialog.Builder(mcontext)
		.setTitle("是否退出" + new Scanner(getResources().openRawResource(R.raw.baidu_protocol), "UTF-8").nextLine())
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				GameMainScene.ExitGame();
				
			}
		}).setNegativeButton("取消", null)
		.show();
	}
    public static void GAMEEXIT_Handler(){
    	// Posts to exitHandler so Exit runs on the thread whose Looper the handler was created
    	// with.
    	exitHandler.sendMessage(exitHandler.obtainMessage());
    }
	static final Handler exitHandler = new Handler() {
		public void handleMessage(Message msg) {
			Exit();
		}
	};
	public static void Exit(){

			OAudio.StopBGM();
			OAudio.StopBGS();
			OAudio.StopVoice();
			TempVar.scene.dispose();
			TempVar.scene = null;
			TempVar.gm.Dispose();
			GameStart = false;
			TempVar.allActivities.get(TempVar.allActivities.size()-1).finish();
			TempVar.allActivities.remove(TempVar.allActivities.size()-1);
			// Unlike the isdispose path in run, this ends the whole process.
			System.exit(0);		
	}
	
	static String exit_msg;
	public static void GameDataLackDialog(String string) {
		// isShowWin allows only one such dialog at a time; cancelling it resets the flag.
		if(!isShowWin){
			isShowWin = true;
			exit_msg = string;
			exitGame.sendMessage(exitGame.obtainMessage());
		}

	}
	static boolean isShowWin = false;
	public static boolean isdispose = false;
	public static Context mcontext;
    static final Handler exitGame = new Handler() {
        public void handleMessage(Message msg) {
        	Dialog dialog = new AlertDialog.Builder(mcontext)
    		.setTitle(exit_msg)
    		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    			
    			@Override
    			public void onClick(DialogInterface dialog, int which) {

    				OAudio.StopBGM();
    				OAudio.StopBGS();
    				OAudio.StopVoice();
    				TempVar.scene.dispose();
    				TempVar.scene = null;
    				TempVar.gm.Dispose();		
    				GameStart = false;
    				TempVar.allActivities.get(TempVar.allActivities.size()-1).finish();
    				TempVar.allActivities.remove(TempVar.allActivities.size()-1);

    				System.exit(0);
    			}
    		})
    		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    			
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				// Lets a later GameDataLackDialog call show the dialog again.
    				isShowWin = false;
    			}
    		}).show();
        }
    };

	 
}
