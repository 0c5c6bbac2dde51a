/*
 * Keeps touch and button state in static fields that any code can read and clear by polling.
 */
package xa.main.rbrs;

public class OInput 
{
	public static float TouchX;
	public static float TouchY;
	public static float TouchDX;
	public static float TouchDY;
	public static boolean OnTouchUp=false;
	public static boolean OnTouchDown=false;
	public static boolean OnTouchMove=false;
	public static boolean OnTouchLong=false;
	public static boolean MenuButton=false;
	public static boolean HomeButton=false;
	public static boolean BackButton=false;
	
	/**
	 * Consumes one touch release: the flag is cleared and the point set to -1, so only the first
	 * caller per release gets true.
	 */
	public static boolean OnTouchClick()
	{
		boolean isOK=false;
		if(OInput.OnTouchUp)
		{
			OInput.TouchX=-1;
			OInput.TouchY=-1;
			OInput.OnTouchUp=false;
			isOK=true;
		}
		return isOK;
	}
}
