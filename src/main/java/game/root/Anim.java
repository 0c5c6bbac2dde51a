/*
 * Builds three frame animations, for level-up and two skills, from the image files in an asset
 * folder, and pairs each with a sound effect. Each Init method lists its folder, turns every entry
 * into a full asset path, then creates the animation hidden, at speed 1, with its sound. A caller
 * must run the matching Init before it uses skill1, skill2 or levelup.
 */
package game.root;

import java.io.IOException;

import xa.main.rbrs.OAnim;
import xa.main.rbrs.OSound;
import xa.main.rbrs.TempVar;

public class Anim {
	public OAnim skill1,skill2,levelup;
	public Anim(){
		
	}
	public void InitLevelup(){
		String[] strs = null;
		try {
			strs = TempVar.context.getAssets().list("res/pic/anim/levelup");
			for (int i = 0; i < strs.length; i++) {
				// The asset listing returns names relative to the folder, so each name gets the
				// folder prefix to make a loadable path.
				strs[i] = "res/pic/anim/levelup/"+strs[i];
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		levelup = new OAnim(strs, true, 1000);
		// Starts hidden, so nothing is drawn until a caller turns the sprite on.
		levelup.sanim.visible = false;
		levelup.setSpeed(1);

		levelup.se = new OSound("res/audio/levelup.mp3", 60);
	}
	public void InitSkill1(){
		String[] strs = null;
		try {
			strs = TempVar.context.getAssets().list("res/pic/anim/skill1");
			for (int i = 0; i < strs.length; i++) {
				strs[i] = "res/pic/anim/skill1/"+strs[i];
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		skill1 = new OAnim(strs, true, 1000);
		skill1.sanim.visible = false;
		skill1.setSpeed(1);

		skill1.se = new OSound("res/audio/skill1.mp3", 60);
	}
	public void InitSkill2(){
		String[] strs = null;
		try {
			strs = TempVar.context.getAssets().list("res/pic/anim/skill2");
			for (int i = 0; i < strs.length; i++) {
				strs[i] = "res/pic/anim/skill2/"+strs[i];
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		skill2 = new OAnim(strs, true, 1000);
		skill2.sanim.visible = false;
		skill2.setSpeed(1);

		skill2.se = new OSound("res/audio/skill2.mp3", 60);
	}
}
