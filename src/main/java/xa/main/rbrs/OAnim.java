/*
 * Plays a sequence of bitmaps through one OSprite. Each update counts down speed ticks and then
 * shows the next frame. At the end it either wraps back to the start or stops and hides the
 * sprite. index -1 means that no frame has been shown yet in the current run.
 */
package xa.main.rbrs;

import android.graphics.Bitmap;

public class OAnim {
	
	//声音效果
	public OSound se;
	//显示精灵
	public OSprite sanim;
	//显示速度
	private int speed = 1, speed_now;
	//是否开始执行
	private boolean statr = false;
	//是否循环
	public boolean isLoop = false;
	//序号
	private int index;
	//图片缓存
	private Bitmap[] bitmaps;
	
	
	/**
	 * The caller's array is kept as it is, and dispose recycles its bitmaps. An empty array fails
	 * on bitmaps[0].
	 */
	public OAnim(Bitmap[] bitmaps, int Level){
		this.sanim = new OSprite(bitmaps[0]);
		this.sanim.SetLevel(Level);
		index = -1;
		this.bitmaps = bitmaps;
	}
	
	public OAnim(String[] bmps, boolean IsAssets, int Level){
		bitmaps = new Bitmap[bmps.length];
		index = -1;
		for(int i=0; i<bitmaps.length; i++){
			if(IsAssets){
				// With IsAssets false the frames come from the game directory, and a missing file
				// leaves a null entry.
				bitmaps[i] = OBitmap.LoadBitmapAssets(TempVar.context.getResources(), bmps[i]);
			} else {
				bitmaps[i] = OBitmap.LoadBitamp(bmps[i]);
			}
		}
		this.sanim = new OSprite(bitmaps[0]);
		this.sanim.SetLevel(Level);
	}
	
	public void setXY(int x, int y){
		sanim.SetXY(x, y);
	}
	
	//设置速度
	public void setSpeed(int speed){
		// update only advances while speed_now > 0, and speed_now starts at 0, so frames never
		// change until this is called with a positive value.
		this.speed = speed;
		this.speed_now = speed;
	}
	
	public void statr(){
		statr = true;
		sanim.visible = true;
		if(this.index >= bitmaps.length){
			index = -1;
		}
		// The sound plays only when a run begins at index -1, so calling statr again mid-animation
		// does not replay it.
		if(index == -1 && se != null) se.Play();
	}
	
	public void stop(){
		statr = false;
		sanim.visible = false;
		index = -1;
	}
	
	public void update(){
		if(statr && speed_now>0){
			speed_now--;
			if(speed_now == 0){
				speed_now = speed;
				this.index++;
				// With speed 3 and 4 frames, frames 0–3 appear on ticks 3, 6, 9 and 12. On tick 15
				// index reaches 4, and looping resets it to -1 without changing the image, so
				// frame 0 returns on tick 18.
				if(index < bitmaps.length){
					sanim.SetBitmap(bitmaps[this.index]);
				} else if(isLoop){
					this.index = -1;
				} else {
					statr = false;
					this.index = -1;
					sanim.visible = false;
				}
			}
		}
	}
	
	public void dispose(){
		sanim.DisposeMin();
		for(int i=0; i < bitmaps.length; i++){
			if(bitmaps[i] != null){
				if(!bitmaps[i].isRecycled()) bitmaps[i].recycle();
					// The null assignment runs even when the bitmap was already recycled.
					bitmaps[i] = null;
			}
		}
	}
	
}
