/*
 * Checks DMain's arithmetic on a freshly loaded game, reached after two frames. The tests cover
 * buying experience with var2, levelling up, exchanging var1 for var2, per-frame income and the
 * cap on var1.
 */
package game.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.root.StaticValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xa.main.opalyer.GamePlay;
import xa.main.rbrs.TempVar;

@RunWith(RobolectricTestRunner.class)
public class DMainTest {
	GamePlay game;
	DMain d;

	@Before
	public void start() {
		game = GamePlay.start();
		game.frames(2);
		d = StaticValue.data;
	}

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void addExpSpendsVar2InStepsOfTheExpNeededAndLevelsUpAtTheTop() {
		assertFalse(d.add_exp());
		assertEquals(0, d.exp);
		d.exp_max = 50;
		d.var2 = 3;
		assertFalse(d.add_exp());
		assertEquals(3, d.exp);
		assertEquals(0, d.var2);
		// With exp_max 5000, one call takes 50 from var2: var2 goes from 1000 to 950 and exp from
		// 3 to 53. With exp 4990 only 10 more is needed, so var2 drops to 940 and the level up
		// resets exp to 0. At max_level nothing is spent.
		d.exp_max = 5000;
		d.var2 = 1000;
		d.add_exp();
		assertEquals(53, d.exp);
		assertEquals(950, d.var2);
		d.exp = 4990;
		assertTrue(d.add_exp());
		assertEquals(940, d.var2);
		assertEquals(0, d.exp);
		assertEquals(2, d.level);
		d.level = d.max_level;
		assertFalse(d.add_exp());
		assertEquals(940, d.var2);
	}

	@Test
	public void upLevelRaisesTheMaximaAndEvolvesAtAnEvolutionsLevel() {
		d.level = 4;
		d.var1_max = 100;
		d.up_level();
		assertEquals(5, d.level);
		// The expected values are the test's own expressions. Going from level 4 to 5 adds 30 ×
		// (64 − 27) = 1110 to var1_max, sets exp_max to 73 and reaches evolution 1. The next level
		// sets exp_max to 136, and level 10 reaches evolution 2.
		assertEquals(100 + 30 * (64 - 27), d.var1_max);
		assertEquals(64 + 1 + 8, d.exp_max);
		assertEquals(1, d.evolution_index);
		d.up_level();
		assertEquals(1, d.evolution_index);
		assertEquals(125 + 1 + 10, d.exp_max);
		d.level = 9;
		d.up_level();
		assertEquals(2, d.evolution_index);
		d.up_level();
		assertEquals(2, d.evolution_index);
	}

	@Test
	public void exchangeTakesWholeUnitsOnly() {
		// 45 var1 becomes 2 var2 with 5 left, so each unit costs 20 here. The 5 that remains buys
		// nothing, so the second call changes nothing.
		d.var1 = 45;
		d.exchange_var();
		assertEquals(5, d.var1);
		assertEquals(2, d.var2);
		d.exchange_var();
		assertEquals(5, d.var1);
		assertEquals(2, d.var2);
	}

	@Test
	public void addVarGivesTheWholeSpeedEachSecondAndCountsOnlyWhatItAdds() {
		// Calling add_var once for each of FPS frames adds exactly the speed per second, 45. From
		// 990 with a maximum of 1000, only 10 is added, and only those 10 are counted in max_var1.
		d.var1_speed = 45;
		d.var1_max = 1000;
		long all = DAll.max_var1;
		for (int i = 0; i < TempVar.FPS; i++) {
			d.add_var();
		}
		assertEquals(45, d.var1);
		assertEquals(all + 45, DAll.max_var1);
		d.var1 = 990;
		for (int i = 0; i < TempVar.FPS; i++) {
			d.add_var();
		}
		assertEquals(1000, d.var1);
		assertEquals(all + 45 + 10, DAll.max_var1);
	}

	@Test
	public void addVar1StopsAtTheMaximumUnlessIsMax() {
		// The loaded maximum is 20 here, so 15 + 10 stops at 20. With isMax set, the next 10 goes
		// over it.
		d.var1 = 15;
		d.add_var1(10);
		assertEquals(20, d.var1);
		DAll.isMax = true;
		d.add_var1(10);
		assertEquals(30, d.var1);
	}
}
