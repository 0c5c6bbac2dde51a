/*
 * Holds four static MediaPlayers for sound effects, looping background music, looping background
 * sound and voice, and maps 0–100 volume integers to MediaPlayer's 0–1 range (50 becomes 0.5).
 * Update must be called once per frame to drive the music and background-sound fades. Those fades
 * count down TempVar.FPS*seconds frames and then stop the player. Most playback errors are caught
 * and ignored, so a failed load simply stays silent.
 */
package xa.main.rbrs;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class OAudio {
	
	static boolean BGMFade, BGSFade;
	static int BGMFadeTime, BGMFadeTimeMax, BGSFadeTime, BGSFadeTimeMax;
	
	static MediaPlayer SE = new MediaPlayer();
	static MediaPlayer BGM = new MediaPlayer();
	static MediaPlayer BGS = new MediaPlayer();
	static MediaPlayer Voice = new MediaPlayer();
	
	public static boolean HoldSE = false;
	
	public static int SeV = 100, BgmV=100, BgsV=100, VoiceV=100;
	
	static String PlayBGM = "", PlayBGS = "", endIndex = "0";
	
	/**
	 * Each player is paused in its own try so that one player in a state that rejects pause does
	 * not stop the others.
	 */
	public static void AudioStop(){
		try{
			SE.pause();
		} catch(Exception e){}
		try{
			BGM.pause();
		} catch(Exception e){}
		try{
			Voice.pause();
		} catch(Exception e){}
		try{
			BGS.pause();
		} catch(Exception e){}
	}
	
	public static void AudioStart(){
		try{
			SE.start();
		} catch(Exception e){}
		try{
			BGM.start();
		}catch(Exception e){}
		try{
			Voice.start();
		} catch(Exception e){}
		try{
			BGS.start();
		} catch(Exception e){}
	}
	
	  static MediaPlayer.OnErrorListener error = new MediaPlayer.OnErrorListener(){//播放错误的时候
		    public boolean onError(MediaPlayer mp, int what, int extra) {
		     mp.release();
		     return false;
		    }
		    
		   };
		   
		   static MediaPlayer.OnCompletionListener completion = new MediaPlayer.OnCompletionListener(){//播放完的时候
		    public void onCompletion(MediaPlayer mp) {
		     mp.release();
		    }
		   };
		   
	public static void PalyerSE(String fileName, int Volume){//播放音效   
		// While HoldSE is true, effect requests are dropped rather than queued.
		if(HoldSE) return;
		   try {    
			   AssetFileDescriptor afd = TempVar.context.getAssets().openFd(fileName);
			   // reset before setDataSource lets the single SE player be reused for each new
			   // effect, cutting off any effect still playing.
			   SE.reset();
			   SE.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());//设置资源
			   afd.close();
			   SE.prepare();
			   SetSeVolumeGame(Volume);
			   SE.start();    
			      
			  }
			  catch (Exception e) {}
	}
	
	public static void StopSE(){
		SE.stop();
		SE.reset();
	}
	
	public static void SetSeVolumeGame(int v){
		float volume = v/100.0f;
		if(SE != null) SE.setVolume(volume, volume);
	}
	
	public static void PalyerVoice(String fileName, int Volume){//播放语音效果l
		try {    
			// Voice files are read from the game directory with endIndex appended to the name, not
			// from assets. Only IOException is caught here.
			String filePath = new StringBuilder(String.valueOf(TempVar.GamePath)).append(fileName).append(endIndex).toString();
			Voice.reset();
			Voice.setDataSource(filePath);//设置资源  
			Voice.prepare();
			SetVoiceVolumeGame(Volume);
			Voice.start();    
		 }    
		 catch (IOException e) {}    
	}
	
	public static void StopVoice(){
		Voice.stop();
		Voice.reset();
	}
	
	public static void SetVoiceVolumeGame(int v){
		float volume = v/100.0f;
		Voice.setVolume(volume, volume);
	}
	
	//---------------------------------播放背景音乐
	public static void StartBGS(String fileName, int Volume){//播放背景效果l
		try {    
			// The same file already playing is left running so that volume and position do not
			// restart; a null name always reloads.
			if(fileName != null && fileName.equals(PlayBGS) && BGS.isPlaying()){
			}else{
				PlayBGS = fileName;
				BGSFade = false;
				AssetFileDescriptor afd = TempVar.context.getAssets().openFd(fileName);
				BGS.reset();
				BGS.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
				afd.close();
				BGS.prepare();
				SetBGSVolumeGame(Volume);
				BGS.start();    
				BGS.setLooping(true);
			}
		 }  
		 catch (IOException e) {}
	}
	
	public static void StopBGS(){
		BGS.stop();
		BGS.reset();
		BGSFade = false;
	}
	
	public static void BgsFade(int time){
		// For example, with FPS 30 and time 2 the fade lasts 60 Update calls.
		BGSFadeTime = BGSFadeTimeMax = TempVar.FPS*time;
		BGSFade = true;
	}
	
	private static void FadeBGS(){
		if(BGSFade){
			BGSFadeTime--;
			float fd=(float)BGSFadeTime/(float)BGSFadeTimeMax;
			// The fade scales the stored BgsV level, not the Volume passed to StartBGS. With BgsV
			// 80 and 30 of 60 frames left, the volume is 0.8*0.5 = 0.4.
			float fv=GetBGSVolume()*fd;
			if(BGSFadeTime <= 0){
				BGSFadeTime = 0;
				BGSFade = false;
				BGS.stop();
			}  else {
				BGS.setVolume(fv, fv);
			}
		}
	}
	
	public static void SetBGSVolumeGame(int v){
		float volume = v/100.0f;
		BGS.setVolume(volume, volume);
	}
	
	private static float GetBGSVolume(){
		return (float) BgsV/(float)100;
	}
	
	//---------------------------------播放背景音乐
	public static void StartBGM(String fileName,int Volume){//播放背景效果l
		 try {    
			 if(fileName != null && fileName.equals(PlayBGM) && BGM.isPlaying()){
				}else{
					// Stopping first also clears BGMFade, so a new track is not faded out by an
					// earlier BgmFade call.
					StopBGM();
					PlayBGM = fileName;
					AssetFileDescriptor afd = TempVar.context.getAssets().openFd(fileName);
					BGM.reset();
					BGM.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
					afd.close();
					BGM.prepare();
					SetBgmVolumeGame(Volume);
					BGM.start();    
					BGM.setLooping(true);
				}
		 }  
		 catch (IOException e) {}
	}
	
	public static void StopBGM(){
		BGM.stop();
		BGM.reset();
		BGMFade = false;
	}
	
	public static void BgmFade(int time){
		BGMFadeTime = BGMFadeTimeMax = TempVar.FPS*time;
		BGMFade = true;
	}
	
	private static void FadeBGM(){
		if(BGMFade){
			BGMFadeTime--;
			float fd=(float)BGMFadeTime/(float)BGMFadeTimeMax;
			// Same countdown as FadeBGS, but it scales BgmV/100.
			float fv=GetBGMVolume()*fd;
			if(BGMFadeTime <= 0){
				BGMFadeTime = 0;
				BGMFade = false;
				BGM.stop();
			}  else {
				BGM.setVolume(fv, fv);
			}
		}
	}
	
	public static void SetBgmVolumeGame(int v){
		float volume = v*1.0f/100.0f;
		BGM.setVolume(volume, volume);
	}
	
	private static float GetBGMVolume(){
		return (float) BgmV/(float)100;
	}
	
	
	public static void Update(){
		OAudio.FadeBGM();
		OAudio.FadeBGS();
	}
	
	public static byte[] XOR(byte[] soruce,byte[] destination, byte[] key,int l)  
    {  
        // len is the source length rounded down to a multiple of the key length l. For length 10
        // and l 4, len is 8, so bytes 0–7 use key[0..3] twice and bytes 8–9 use key[0..1]. Errors
        // in the block loop are skipped byte by byte. The tail loop has no guard, so destination
        // must be at least as long as source.
        int len = soruce.length - soruce.length%l;  
        for (int i = 0;i < len;i += l)  
        {  
            for (int j = 0;j < l;j++)  
            try{  
                destination[i + j] = (byte) (soruce[i + j] ^ key[j]);  
            }catch(Exception e){}
        }  
        for (int i = 1;i <= soruce.length-len;i++)  
        {  
           destination[len+i-1] = (byte) (soruce[len+i-1] ^ key[i-1]);  
        }  
        return destination;  
    }

}
