/*
 * Stores the music and sound-effect switches in the "set_data" preferences. load also applies them
 * to OAudio.
 */
package game.data;

import android.content.SharedPreferences;

import xa.main.rbrs.OAudio;
import xa.main.rbrs.TempVar;

public class DSet {
	public boolean bgm = true;
	public boolean se = true;

	public void save() {
		SharedPreferences mSharedPreferences = TempVar.context
				.getSharedPreferences("set_data", 0);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("bgm", bgm);
		mEditor.putBoolean("se", se);
		mEditor.commit();
	}

	public void load() {
		SharedPreferences load = TempVar.context.getSharedPreferences(
				"set_data", 0);
		bgm = load.getBoolean("bgm", true);
		se = load.getBoolean("se", true);

		// Music volume is only set here when music is off; when it is on, the volume stays at
		// whatever OAudio already has.
		if (!bgm) {
			OAudio.SetBgmVolumeGame(0);
		}
		if (!se) {
			OAudio.HoldSE = true;
		} else {
			OAudio.HoldSE = false;
		}
	}
}
