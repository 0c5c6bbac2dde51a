/*
 * Holds an RGBA colour with 0-255 channels, alpha opaque by default, and packs it into an Android
 * ARGB int through GetColor.
 */
package xa.main.rbrs;

import android.graphics.Color;

/**
 * 
 * 颜色设置类 xa.main.rbrs
 */

public class OColor {

	public int R;
	public int G;
	public int B;
	public int A;

	public OColor(int R, int G, int B, int A) {
		this.R = R;
		this.G = G;
		this.B = B;
		this.A = A;
	}

	public OColor(int R, int G, int B) {
		this.R = R;
		this.G = G;
		this.B = B;
		A = 255;
	}

	public OColor(String data) {
		// Accepts "r,g,b" or "r,g,b,a"; any other field count gives opaque black, and a
		// non-numeric field throws NumberFormatException.
		String[] rgb = data.split(",");
		if (rgb.length == 3) {
			R = Integer.valueOf(rgb[0]);
			G = Integer.valueOf(rgb[1]);
			B = Integer.valueOf(rgb[2]);
			A = 255;
		} else if (rgb.length == 4) {
			R = Integer.valueOf(rgb[0]);
			G = Integer.valueOf(rgb[1]);
			B = Integer.valueOf(rgb[2]);
			A = Integer.valueOf(rgb[3]);
		} else {
			R = 0;
			G = 0;
			B = 0;
			A = 255;
		}
	}

	public int GetColor() {
		return Color.argb(A, R, G, B);
	}
}
