package com.melvonex.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.root.PayLogic;
import game.root.StaticValue;
import game.scene.SMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xa.main.opalyer.GamePlay;
import xa.main.rbrs.TempVar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	GamePlay game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void startsSignsInAndReachesMainSceneWithItsData() {
		game = GamePlay.start();
		game.frames(2);
		assertTrue(PayLogic.isLogin);
		assertTrue(TempVar.scene instanceof SMain);
		assertEquals(540, TempVar.Scenewidth);
		assertEquals("能量", StaticValue.data.var1_name);
		assertEquals(3, StaticValue.data.evolutions.size());
		assertEquals(10, StaticValue.data.shops.size());
	}
}
