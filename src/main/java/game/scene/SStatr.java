/*
 * A start scene that polls each frame. Once login has succeeded it switches to SMain; otherwise it
 * starts a login if none is in progress.
 */
package game.scene;

import game.root.PayLogic;

import xa.game.scene.SBase;
import xa.main.rbrs.TempVar;

public class SStatr extends SBase {

	@Override
	public void dispose() {
	
	}

	@Override
	public void Init() {
		
		
	}

	@Override
	public void update() {
		if (PayLogic.isLogin){
			TempVar.scene = new SMain();//进入菜单场景
		}else if (!PayLogic.isLoging){
			PayLogic.Login();
		}
	}

}
