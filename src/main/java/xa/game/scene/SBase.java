/*
 * An abstract scene base. Both constructors call Init, the second after Bulid, so a subclass's
 * Init runs before that subclass's own field initializers and constructor body.
 */
package xa.game.scene;

public abstract class SBase {

	public SBase() {
		
		Init();
	}
	public SBase(Object o){
		Bulid(o);
		Init();
	}
	public void Bulid(Object o){
		
	}
	public abstract void Init();
	public abstract void update();
	public abstract void dispose();
	@Override
	protected void finalize() {
		try {
			super.finalize();
		} catch (Throwable e) {
			
		}
	}
}
