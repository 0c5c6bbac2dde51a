/*
 * A clipped rectangle of sprites. It adds itself to the global box, and its update translates the
 * shared canvas to x, y, clips to width by height and draws its sprites in ascending z. Sprites
 * add the scroll offset ox, oy to their position, and Shifting animates that offset linearly over
 * a number of updates.
 */
package xa.main.rbrs;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class OViewport extends ODrawBase {

	private List<OSprite> listS;

	public int width;
	public int height;
	public Rect rect;
	/**
	 * Scroll offset that the sprites add to their own position.
	 */
	public int ox;
	public int oy;
	/**
	 * Float accumulators, so that fractional per-frame steps are not lost to int rounding.
	 */
	private float tmpOX = 0;
	private float tmpOY = 0;
	private int endOX = 0;
	private int endOY = 0;
	private float diffOX = 0;
	private float diffOY = 0;
	private int OFrames = 0;
	
	
	/**
	 * Leaves width, height and rect unset, so the clip in update is empty until they are assigned.
	 */
	public OViewport() {
		super.Init();

		TempVar.gm.sb.add(this);
		listS = new ArrayList<OSprite>();
	}
	public OViewport(int x, int y, int width, int height) {
		super.Init();
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		listS = new ArrayList<OSprite>();
		rect = new Rect(x, y, x + width, y + height);
		TempVar.gm.sb.add(this);
	}
	
	public OViewport(Rect r) {	
		super.Init();
		x = r.left;
		y = r.top;
		width = r.width();
		height = r.height();
		rect = r;
		listS = new ArrayList<OSprite>();
		TempVar.gm.sb.add(this);
	}

	public void Remove(OSprite s)
	{
		listS.remove(s);
	}
	
	@Override
	public void Dispose() {	
	}
	
	public ODrawBase SetLevel(int z)
	{
		this.z = z;
		TempVar.gm.sb.set_zs();
		return this;
	}

	protected void add(OSprite s)
	{
		listS.add(s);
		Set_Z();
	}
	
	/**
	 * Counts only the sprites that currently hold a bitmap.
	 */
	public int GetSize() {
		int length = 0;
		for(ODrawBase d : listS) {
			if(d.bitmap != null)
				length++;
		}	
		return length;
	}
	
	/**
	 * The same ascending bubble sort as the global box uses; it runs on every add.
	 */
	protected void Set_Z()
	{
		for (int i = 0; i < listS.size() - 1; i++) {
			for (int j = 0; j < listS.size() - 1 - i; j++) {
				if (listS.get(j).z > listS.get(j + 1).z) {
					OSprite tempS = listS.get(j);
					listS.set(j, listS.get(j + 1));
					listS.set(j + 1, tempS);	
				}
			}
		}	
	}
	
	@Override
	public void update() {
		super.update();
		UpdateShifting();
		g = TempVar.gm.g;
		// save and restore keep the translate and clip from affecting later drawing.
		g.save();
		g.translate(x,y);
		g.clipRect(0, 0, width, height);
		for (int i = 0; i < listS.size(); i++) {
				listS.get(i).update();	
		}

		g.restore();
	}
	
	/**
	 * Uses inclusive bounds in scaled screen coordinates, without the Dleft and Dtop offsets that
	 * OSprite subtracts.
	 */
	public boolean IsIn() {
		int x = (int) (this.x * TempVar.zoomScene);
		int y = (int) (this.y * TempVar.zoomScene);
		int right = x + (int) (width * TempVar.zoomScene);
		int bottow = y + (int) (height * TempVar.zoomScene);
		return OInput.TouchX >= x && OInput.TouchX <= right &&
				OInput.TouchY >= y && OInput.TouchY <= bottow; 
	}
	
	/**
	 * A frames value of 0 or less jumps straight to the end. Otherwise a move from 0 to 100 over 4
	 * frames steps by 25, and the updates give 25, 50, 75, then exactly 100.
	 */
	public void Shifting(int bOX, int bOY, int eOX, int eOY, int frames) {
		if(frames <= 0) {
			this.ox = eOX;
			this.oy = eOY;
		} else {
			this.OFrames = frames;
			this.endOX = eOX;
			this.endOY = eOY;
			diffOX = (eOX - bOX)/(frames * 1.0f);
			diffOY = (eOY - bOY)/(frames * 1.0f);
			tmpOX = bOX;
			tmpOY = bOY;
			this.ox = bOX;	
			this.oy = bOY;
		}
	}
	
	/**
	 * Starts from the current offset.
	 */
	public void ShiftingTo(int eOX, int eOY, int frames){
		Shifting(this.ox, this.oy, eOX, eOY, frames);	
	}
	
	private void UpdateShifting() {
		if(OFrames > 0) {
			OFrames--;
			if(OFrames <= 0) {
				this.ox = endOX;
				this.oy = endOY;
			} else {
				tmpOX += diffOX;
				tmpOY += diffOY;
				this.ox = (int)tmpOX;
				this.oy = (int)tmpOY;
			}
		}
	}

}
