/*
 * The top-level draw list, holding viewports and sprites that have no viewport; each frame it
 * updates them in list order, which set_zs keeps in ascending z.
 */
package xa.main.rbrs;

import java.util.ArrayList;
import java.util.List;

public class OSpriteBox {
	private List<ODrawBase> listS;
	
	public OSpriteBox() {
		listS = new ArrayList<ODrawBase>();
	}
	/**
	 * Counts its own entries plus each viewport's sprites that hold a bitmap.
	 */
	public int GetSize() {
		int length = listS.size();
		for(ODrawBase d : listS) {
			if(d instanceof OViewport)
				length += ((OViewport)d).GetSize();
		}
		return length;
	}
	
	public void Dispose() {
		// sprites remove themselves from listS while disposing, so walk a copy
		List<ODrawBase> all = new ArrayList<ODrawBase>(listS);
		for (int i = 0; i < all.size(); i++) {
			all.get(i).Dispose();
		}
		listS.clear();
	}
	public void add(ODrawBase s) {
		listS.add(s);
	}
	
	/**
	 * Bubble sort by ascending z, so a higher z draws later and on top, while equal z values keep
	 * their insertion order.
	 */
	public void set_zs() {
		for (int i = 0; i < listS.size() - 1; i++) {
			for (int j = 0; j < listS.size() - 1 - i; j++) {
				if (listS.get(j).z > listS.get(j + 1).z) {
					ODrawBase tempS = listS.get(j);
					listS.set(j, listS.get(j + 1));
					listS.set(j + 1, tempS);	
				}
			}
		}	
	}
	
	public void Remove(ODrawBase o)
	{
		listS.remove(o);
	}
	
	/**
	 * Sprites that belong to a viewport are skipped here, since the viewport's own update draws
	 * them.
	 */
	public void update() {
		for (int i = 0; i < listS.size(); i++) {
			if(listS.get(i) instanceof OViewport || listS.get(i).viewport == null)	
				listS.get(i).update();
		}
	}
}
