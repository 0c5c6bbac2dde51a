/*
 * Runs the start screen with 50 sprites falling from the top, each drawn from one of three
 * randomly named bitmaps. On a first game it waits for the start button. Clicking it plays a fade,
 * scale and slide on a highlight sprite, then disposes everything 10 frames later and clears
 * DAll.first_game. Otherwise it waits until a sprite passes y=960, fades everything over 20
 * frames, then disposes. Callers poll isDispose to continue.
 */
package game.minwin;

import android.graphics.Bitmap;

import game.data.DAll;
import game.root.StaticValue;

import java.util.Random;

import xa.main.rbrs.OBitmap;
import xa.main.rbrs.OButton;
import xa.main.rbrs.OSprite;
import xa.main.rbrs.TempVar;

public class MStart {
		private boolean isWait;
		private int wait=0;
		 public boolean isDispose;
		 private OSprite statr_g;
		 private OSprite back;
		 private OSprite[] downs;
		 private Bitmap[] bitmaps;
		 private OButton start;
		 public void Init(){
			 
			isDispose=false; 
			back=new OSprite(OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/back_image_1.png"));
			back.SetLevel(100000);
			
			 bitmaps=new Bitmap[]{
			OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/"+StaticValue.data.RandBitmap[0]), 	
			OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/"+StaticValue.data.RandBitmap[1]),		 
			OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/"+StaticValue.data.RandBitmap[2]),		 
			};
		 
			downs=new OSprite[50];
			for(int i=0;i<downs.length;i++){
				Random r=new Random();
				downs[i]=new OSprite(bitmaps[r.nextInt(3)]);
				// tag stores each sprite's fall speed in pixels per frame, 20 to 79. x spans -20
				// to 539, and y starts between one sprite height and up to 959 more above the top,
				// so the sprites enter at staggered times.
				downs[i].tag=r.nextInt(60)+20;
				downs[i].x=r.nextInt(560)-20;
				downs[i].y=-downs[i].height-r.nextInt(960);
				downs[i].SetLevel(100003+i);
			}
			
			StaticValue.haveWeb=MSet.loadUrl();
			if(DAll.first_game){
				Bitmap start_n=OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/start_button.png");
				
				start=new OButton(start_n, start_n, false, "", null, false);
				start.SetZ(100001);
				start.SetY(700);
				
				 
				statr_g=new OSprite(OBitmap.LoadBitmapAssets(TempVar.context.getResources(),"res/pic/start_g.png"));
				statr_g.SetLevel(100002);
				statr_g.y=700;
				statr_g.visible=false;
			}
			
		 }
		 public void dispose(){
			 for(int i=0;i<downs.length;i++){
				downs[i].DisposeMin();
				 
			 }
			 // The three bitmaps are shared by all 50 sprites, so they are recycled once here
			 // rather than per sprite.
			 bitmaps[0].recycle();
			 bitmaps[1].recycle();
			 bitmaps[2].recycle();
			 back.Dispose();
			 // start and statr_g exist only when Init ran with first_game set.
			 if(start!=null){
				 start.Dispose();
				 statr_g.Dispose();
			 }
		 }
		 public void update(){
			if(DAll.first_game){
				
				// wait stays 0 until the start button is clicked, so this countdown is inactive
				// before that.
				if(wait>0){
					wait--;
					if(wait<=0){
						dispose();
						DAll.first_game=false;
						isDispose=true;
						return;
					}
				}
				start.update();
				if(start.IsClick()){
					statr_g.visible=true;
					statr_g.FadeTo(0, 10);
					statr_g.ScaleTo(2, 2, 10);
					
					statr_g.SlideTo(-270, 651, 10);
					start.SetVisible(false);
					back.FadeTo(0, 10);
					wait=10;
					
				}
				for(int i=0;i<downs.length;i++){
					downs[i].y+=(Integer)downs[i].tag;
					
					if(downs[i].y>960 && !isWait){
						for(int i2=0;i2<downs.length;i2++){
							downs[i2].FadeTo(0, 20);
						}
						
					}
				}
				
				
				
				
				
				
				
			}else{
				if(isWait){
					wait--;
					if(wait<=0){
						dispose();
						isDispose=true;
						return;
					}
					
				}
				for(int i=0;i<downs.length;i++){
					downs[i].y+=(Integer)downs[i].tag;
					
					if(downs[i].y>960 && !isWait){
						for(int i2=0;i2<downs.length;i2++){
							downs[i2].FadeTo(0, 20);
						}
						back.FadeTo(0, 20);
						// isWait makes the fade start once; the countdown above then disposes
						// after 20 frames.
						wait=20;
						isWait=true;
						
					}
				}
			}
			
		 }

	
}
