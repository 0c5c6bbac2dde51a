package com.melvonex.box;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import xa.main.opalyer.GamePlay;

/**
 * The game as a user runs it: MainActivity at 540x960 with GameMainScene's own loop, playing the
 * script that -Dscript names, one command a line ('#' starts a comment):
 * wait MS | tap X Y | hold X Y MS | swipe X1 Y1 X2 Y2 | back | shake | dialog ok|cancel | shot FILE.
 * Shots go to target/shots/. Every message and dialog the game shows is printed. -Dshop=off runs
 * without the shop server's stand-in. Not part of the test run: mvn test -Dtest=Launcher -Dscript=F
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	GamePlay game;
	int toasts = 0;
	AlertDialog dialog;

	@Test
	public void play() throws Exception {
		List<String> script = Files.readAllLines(new File(System.getProperty("script")).toPath());
		new File("target/shots").mkdirs();
		game = GamePlay.startLoop(!"off".equals(System.getProperty("shop")));
		try {
			for (String line : script) {
				String[] a = line.trim().split("\\s+");
				if (a[0].isEmpty() || a[0].startsWith("#")) continue;
				System.out.println("> " + line.trim());
				int[] n = new int[a.length];
				for (int i = 1; i < a.length; i++) {
					n[i] = a[i].matches("-?\\d+") ? Integer.parseInt(a[i]) : 0;
				}
				switch (a[0]) {
				case "wait": run(n[1]); break;
				case "tap": game.down(n[1], n[2]); run(100); game.up(n[1], n[2]); run(100); break;
				case "hold": game.down(n[1], n[2]); run(n[3]); game.up(n[1], n[2]); run(100); break;
				case "swipe":
					game.down(n[1], n[2]);
					for (int i = 1; i <= 10; i++) {
						game.move(n[1] + (n[3] - n[1]) * i / 10, n[2] + (n[4] - n[2]) * i / 10);
						run(40);
					}
					game.up(n[3], n[4]);
					run(100);
					break;
				case "back": game.back(); run(100); break;
				case "shake": game.shake(); run(100); break;
				case "dialog":
					game.answer(a[1].equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
					run(100);
					break;
				case "shot": game.screenshot("target/shots/" + a[1]); System.out.println("  shot target/shots/" + a[1]); break;
				default: System.out.println("  unknown command");
				}
			}
		} finally {
			game.stop();
		}
	}

	/** Lets the game's loop run for ms while the main thread handles its messages. */
	void run(int ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			game.idle();
			if (toasts < ShadowToast.shownToastCount()) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("  message: " + ShadowToast.getTextOfLatestToast());
			}
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && d != dialog) {
				dialog = d;
				System.out.println("  dialog: " + shadowOf(d).getTitle());
			}
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}
}
