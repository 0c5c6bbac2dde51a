package com.melvonex.box;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import xa.main.opalyer.GamePlay;

/**
 * The game as a user runs it: MainActivity at 540x960 with GameMainScene's own loop, playing the
 * script that -Dscript names, one command a line ('#' starts a comment):
 * wait MS | tap X Y | hold X Y MS | swipe X1 Y1 X2 Y2 | back | shake | dialog ok|cancel | shot FILE |
 * restart (leaves the game and starts it again; a wait just before it is time away). Shots go to
 * target/shots/. Every message, dialog and Activity the game shows or starts is printed. -Dshop=off runs
 * without the shop server's stand-in. Not part of the test run: mvn test -Dtest=Launcher -Dscript=F
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	GamePlay game;
	int toasts = 0;
	AlertDialog dialog;
	boolean ended = false;

	@Test
	public void play() throws Exception {
		List<String> script = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(System.getProperty("script")).toPath())) {
			if (!line.trim().isEmpty() && !line.trim().startsWith("#")) script.add(line.trim());
		}
		new File("target/shots").mkdirs();
		boolean withShop = !"off".equals(System.getProperty("shop"));
		game = GamePlay.startLoop(withShop);
		boolean left = false;
		try {
			for (int c = 0; c < script.size(); c++) {
				String[] a = script.get(c).split("\\s+");
				System.out.println("> " + script.get(c));
				int[] n = new int[a.length];
				for (int i = 1; i < a.length; i++) {
					n[i] = a[i].matches("-?\\d+") ? Integer.parseInt(a[i]) : 0;
				}
				switch (a[0]) {
				case "wait":
					// a wait just before restart is spent away from the game
					if (c + 1 < script.size() && script.get(c + 1).equals("restart")) {
						game.stop();
						left = true;
						System.out.println("  left the game");
					}
					run(n[1]);
					break;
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
				case "restart":
					if (!left) game.stop();
					left = false;
					ended = false;
					game = GamePlay.startLoop(withShop);
					for (int i = 0; i < 1000 && !game.onTitle(); i++) run(10);
					run(100);
					System.out.println(game.onTitle() ? "  title screen" : "  no title screen");
					break;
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
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				if (Intent.ACTION_CHOOSER.equals(i.getAction())) i = i.getParcelableExtra(Intent.EXTRA_INTENT);
				System.out.println("  starts: " + i.getAction() + " "
						+ (i.getData() != null ? i.getData() : i.getStringExtra(Intent.EXTRA_TEXT)));
			}
			if (!ended && game.activity.isFinishing()) {
				ended = true;
				System.out.println("  the game ended");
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
