/*
 * Stores a sound effect path and volume and plays it through OAudio.PalyerSE.
 */
package xa.main.rbrs;

public class OSound 
{
	private String path;
	private int volume;
	
	public OSound(String url,int volume)
	{
		path=url;
		this.volume=volume;
	}
	
	public void Play()
	{
		// A null or empty path plays nothing.
		if( path!=null && path.length()>0)
		{
			OAudio.PalyerSE(path, volume);
		}
	}
}
