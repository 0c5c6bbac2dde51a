/*
 * Exercises engine pieces directly: hit tests of sprites in a scrolled viewport, button polling,
 * font measuring with no glyphs, zoomed bitmaps and scrollbars, zero-frame scaling and
 * background-sound fades. The game is started before each test so the engine's statics exist.
 * Touches are made by setting OInput's fields rather than sending events.
 */
package xa.main.rbrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xa.main.opalyer.GamePlay;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	GamePlay game;
	/**
	 * 20x20 sprite bitmap, filled red in start() once the game is running.
	 */
	Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);

	@Before
	public void start() {
		game = GamePlay.start();
		red.eraseColor(Color.RED);
	}

	@After
	public void stop() {
		// Zoom and OnTouchUp are statics, so they are reset here; otherwise they would carry into
		// later tests.
		TempVar.zoomScene = TempVar.zoomSceneF = 1;
		OInput.OnTouchUp = false;
		game.stop();
	}

	/** The finger rests at the game's x, y. */
	static void touch(int x, int y) {
		// Turns game coordinates into screen ones. For example, with zoom 1 and no margins, (5, 5)
		// stays (5, 5).
		OInput.TouchX = x * TempVar.zoomScene + TempVar.Dleft;
		OInput.TouchY = y * TempVar.zoomScene + TempVar.Dtop;
	}

	@Test
	public void aTouchFindsSpritesInAScrolledViewportAndNotHiddenOnes() {
		// The viewport sits at (100, 200) and is scrolled by oy -30, so the sprite at (10, 40)
		// appears at (110, 210). The touch at (115, 215) falls 5 pixels inside it.
		OViewport v = new OViewport(100, 200, 200, 200);
		v.oy = -30;
		OSprite s = new OSprite(red, v);
		s.x = 10;
		s.y = 40;
		touch(115, 215);
		assertTrue(s.IsSelected());
		assertTrue(s.IsSelectWithOpactiy());
		OButton b = new OButton(red, red, false, "", null, false);
		// A touch-up at (5, 5) lies on the button's 20x20 bitmap. IsClick is false while the
		// button is hidden and true once it is shown again.
		touch(5, 5);
		OInput.OnTouchUp = true;
		b.SetVisible(false);
		assertFalse(b.IsClick());
		b.SetVisible(true);
		assertTrue(b.IsClick());
	}

	@Test
	public void aButtonPolledWithIsClickMoveIsPressedOnlyUnderTheFinger() {
		OButton b = new OButton(red, red, false, "", null, false);
		touch(300, 300);
		// With the finger at (300, 300), off the button, IsClickMove and update are both false.
		// Once IsClickMove is polled with the finger at (5, 5), update reports true.
		assertFalse(b.IsClickMove());
		assertFalse(b.update());
		touch(5, 5);
		b.IsClickMove();
		assertTrue(b.update());
	}

	@Test
	public void aFontWithoutItsPlaceholderGlyphMeasuresMissingTextAsNothing() {
		// A font built from "none" has no glyphs, so widths and heights are 0 and GetFont gives
		// null. DrawNumber with a null font bitmap must still return without throwing.
		OFont f = new OFont("none", 1);
		assertEquals(0, f.GetWidth("小方"));
		assertEquals(0, f.GetHeight("小"));
		assertNull(f.GetFont("小"));
		new OSprite(red).DrawNumber(new OFont((Bitmap) null), 25, 0, 0);
	}

	@Test
	public void zoomedScenesResizeBitmapsAndScrollbarsToTheirOwnSize() {
		// Even at scene zoom 2, Zoom gives exactly the 10x5 size asked for.
		TempVar.zoomScene = 2;
		TempVar.zoomSceneF = 0.5f;
		Bitmap b = OBitmap.Zoom(red, 10, 5);
		assertEquals(10, b.getWidth());
		assertEquals(5, b.getHeight());
		Bitmap w = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
		// The scrollbar spans the full 100-pixel width for values 0 to 100, so a touch at x 75
		// sets value 75.
		OScrollbar bar = new OScrollbar(w, w, 0, 100);
		touch(75, 5);
		bar.UpdateValue();
		assertEquals(75, bar.value);
	}

	@Test
	public void scalingInNoFramesTakesTheEndZoomAtOnce() {
		OSprite s = new OSprite(red);
		// A scale over 0 frames sets zoom_x 2 and zoom_y 3 at once.
		s.ScaleTo(2, 3, 0);
		assertEquals(2, s.zoom_x, 0);
		assertEquals(3, s.zoom_y, 0);
	}

	@Test
	public void aNewBackgroundSoundEndsTheFadeOfTheLastOne() {
		// Starting a new background sound while a fade is running clears BGSFade.
		OAudio.BgsFade(1);
		OAudio.StartBGS("res/audio/skill3.mp3", 80);
		assertFalse(OAudio.BGSFade);
	}
}
