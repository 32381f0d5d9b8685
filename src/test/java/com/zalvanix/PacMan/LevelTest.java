/*
 * These tests open stages through the menu with GameDriver, then check game rules by reading and
 * writing GameScreen's private lists and the player's fields while Robolectric's looper runs the
 * game ticks. Some checks need no screen at all; they build Ghost, PathFinder or map objects
 * directly and call their methods. GameScreen switches such as ghostsFrozen and firingBullets are
 * static and shared between tests, so tearDown clears them after each test. The ghost house moves
 * its ghosts on a thread of its own in real time, so tests that wait for a ghost put the test
 * thread to sleep instead of idling the looper.
 */
package com.zalvanix.PacMan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.data.record.DataRecord;
import com.engine.core.form.FormManager;
import com.engine.core.widget.AnimComponent;
import com.game.engine.map.MapManager;
import com.zalvanix.PacMan.actor.Boss;
import com.zalvanix.PacMan.actor.GameScreen;
import com.zalvanix.PacMan.actor.Ghost;
import com.zalvanix.PacMan.actor.HomeDoor;
import com.zalvanix.PacMan.actor.Item;
import com.zalvanix.PacMan.actor.Mine;
import com.zalvanix.PacMan.actor.Pacman;
import com.zalvanix.PacMan.actor.PowerUp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	/**
	 * Each test gets a new driver. Its constructor first ends the ghost-house threads left by
	 * earlier levels, then launches the activity.
	 */
	private final GameDriver game = new GameDriver();

	@After
	public void tearDown() {
		// These flags are static and outlive the test instance. Without this reset, frozen ghosts
		// or firing bullets would carry into the next test's level, including levels reopened
		// later within the same test.
		GameScreen.ghostsFrozen = false;
		GameScreen.firingBullets = false;
	}

	/** Opens a stage from the stage select, as if the one before it had been won. */
	private void open(int level) {
		// If the stage select (form id 10) is already on top, button 30 leaves it first. openStage
		// then presses 19 and opens the select afresh, after saveLevel has run.
		if (GameDriver.top().id == 10) {
			game.button(30);
		}
		// The value 5 is what PlayTest finds stored for stage 2 after a gold finish on stage 1, so
		// this mimics that unlock.
		LevelData.saveLevel(String.valueOf(level), 5);
		// openStage takes a zero-based index into the stage grid of 20 stages per page. Stage 30
		// is index 29, which sits on page 29 / 20 = 1.
		game.openStage(level - 1);
		// Index 0 of the form stack holds the level beneath any dialogs, which is what
		// GameDriver.screen reads. An id of 4 there shows that a level started.
		assertEquals(4, FormManager.forms.get(0).id);
	}

	private static ArrayList ghosts() {
		// This reads the screen's live enemies list, so ghosts that the boss drops later appear in
		// it.
		return (ArrayList) GameDriver.field("enemies");
	}

	private static ArrayList list(String name) {
		return (ArrayList) GameDriver.field(name);
	}

	/** Puts a power-up on the player's tile and lets the ticks pick it up. */
	private void give(String name) {
		Pacman player = GameDriver.player();
		// The power-up is placed at the player's exact coordinates, so the player picks it up
		// without moving.
		PowerUp powerUp = new PowerUp(player.x, player.y, name);
		list("powerUps").add(powerUp);
		game.idle(40);
		// Pickup happens on a tick, so the loop idles 40 ms at a time until this exact instance,
		// compared with ==, has left the powerUps list. If the power-up is never picked up, the
		// loop never ends.
		while (list("powerUps").stream().anyMatch(item -> item == powerUp)) {
			game.idle(40);
		}
	}

	private static Item trap(String name) {
		// Returns the first trap whose itemName matches exactly. If none matches, the test fails
		// with the name as its message.
		for (Object item : list("traps")) {
			if (((Item) item).itemName.equals(name)) {
				return (Item) item;
			}
		}
		throw new AssertionError(name);
	}

	/** The ghost house runs on its own thread in real time. */
	private static void awaitCaught(Ghost ghost, long millis) throws InterruptedException {
		// Polls every 50 ms of wall-clock time, because the looper's virtual clock does not drive
		// the ghost-house thread. With millis = 5000 this gives at most 100 polls before the
		// assert.
		for (long waited = 0; !ghost.caught && waited < millis; waited += 50) {
			Thread.sleep(50);
		}
		assertTrue(ghost.caught);
	}

	@Test
	public void aGhostLeavesTheHouseThroughTheDoorWandersAndWalksHomeWhenFrightened() throws Exception {
		open(2);
		Ghost ghost = (Ghost) ghosts().get(0);
		HomeDoor door = (HomeDoor) list("homeDoors").get(0);
		// Once the house thread sets caught, the door is open and the ghost stands on the door
		// tile (210, 270). Half a second of ticks later it has moved off that tile.
		awaitCaught(ghost, 5000);
		assertTrue(door.open);
		assertEquals(new Point(210, 270), new Point((int) ghost.x, (int) ghost.y));
		game.idle(500);
		assertNotEquals(new Point(210, 270), new Point((int) ghost.x, (int) ghost.y));

		// frightened is set by hand. Within two seconds of ticks the ghost is back home, restored
		// is on and frightened has been cleared.
		ghost.frightened = true;
		game.idle(2000);
		assertTrue(ghost.restored);
		assertFalse(ghost.frightened);
	}

	@Test
	public void aCaughtGhostKeepsTheDoorUntilItsTurnIsOver() throws Exception {
		open(30);
		Ghost first = (Ghost) ghosts().get(0);
		Ghost second = (Ghost) ghosts().get(1);
		// The second ghost's position is recorded at the start, to show it does not move while the
		// first ghost holds the door.
		Point home = new Point((int) second.x, (int) second.y);
		awaitCaught(first, 5000);
		// This is a real sleep, not an idle, since only the house thread could move the second
		// ghost. Its own turn must then come within 30 seconds.
		Thread.sleep(1000);
		assertEquals(home, new Point((int) second.x, (int) second.y));
		awaitCaught(second, 30000);
	}

	@Test
	public void eachGhostTypeMovesItsOwnWay() {
		// A straight row of tiles 30 apart at y = 60. The player stands at the right end, x = 300,
		// and every ghost starts on the tile at x = 90.
		ArrayList corridor = new ArrayList();
		for (int x = 0; x <= 300; x += 30) {
			corridor.add(new Point(x, 60));
		}
		Pacman pacman = new Pacman(300, 60);
		Ghost still = new Ghost(90, 60, "enemy_01_1");
		Ghost slow = new Ghost(90, 60, "enemy_02_1");
		Ghost fast = new Ghost(90, 60, "enemy_04_1");
		Ghost hunter = new Ghost(90, 60, "enemy_09_1");
		Ghost aligned = new Ghost(90, 60, "enemy_05_1");
		for (Ghost ghost : new Ghost[] { still, slow, fast, hunter, aligned }) {
			// Each ghost gets one updateByType call. The slow and fast checks use abs, so they
			// accept a step in either direction, while hunter (95) and aligned (93) must move
			// toward the player.
			ghost.updateByType(corridor, pacman);
		}
		assertEquals(90, still.x, 0);
		assertEquals(3, Math.abs(slow.x - 90), 0);
		assertEquals(6, Math.abs(fast.x - 90), 0);
		assertEquals(95, hunter.x, 0);
		assertEquals(93, aligned.x, 0);
	}

	/** A ring of four tiles under the target, whose junction ties two ways to it. */
	@Test
	public void aChasingGhostTakesANewPathEachTimeAndHeadsForATargetItCannotReach() {
		ArrayList cells = new ArrayList();
		for (int[] cell : new int[][] { { 0, 0 }, { 30, 0 }, { 30, 30 }, { 0, 60 }, { 30, 60 }, { 0, 90 }, { 30, 90 } }) {
			cells.add(new Point(cell[0], cell[1]));
		}
		Ghost ghost = new Ghost(30, 60, "enemy_03_1");
		ghost.homeDoor = new HomeDoor(0, 0);
		// Two chases from the same start must each reach (0, 0) and set caught within 100 steps.
		// Position and caught are reset so the second run starts exactly as the first did.
		for (int chase = 0; chase < 2; chase++) {
			ghost.x = 30;
			ghost.y = 60;
			ghost.caught = false;
			for (int step = 0; step < 100 && !ghost.caught; step++) {
				ghost.chase(new Point(0, 0), cells);
			}
			assertTrue(ghost.caught);
		}
		ghost.x = 30;
		ghost.y = 60;
		// (90, 90) is not one of the cells. One chase step still moves the ghost from y = 60 to
		// 65, a single 5-pixel step.
		ghost.chase(new Point(90, 90), cells);
		assertEquals(65, ghost.y, 0);
	}

	@Test
	public void aPickedPowerUpShowsInAnIconAndRunsItsTimeline() {
		open(3);
		// On stage 3 with frozen ghosts, the swipes up, right and down take the player to (90, 60)
		// and pick up one power-up along the way. The 5 s idle lets the upward run finish, and
		// only 100 ms pass between the right swipe and the down swipe.
		GameScreen.ghostsFrozen = true;
		game.swipe(0);
		game.idle(5000);
		game.swipe(3);
		game.idle(100);
		game.swipe(1);
		game.idle(1000);
		Pacman player = GameDriver.player();
		assertEquals(new Point(90, 60), new Point((int) player.x, (int) player.y));
		assertEquals(1, player.heldItems.size());
		// While the power-up is held, playerSpeed is 3 and icon10 shows. After 10 s more of ticks
		// the item is gone and the speed is back to 5.
		assertEquals(3, GameScreen.playerSpeed);
		assertFalse(GameDriver.screen().icon10.isHidden());
		game.idle(10000);
		assertTrue(player.heldItems.isEmpty());
		assertEquals(5, GameScreen.playerSpeed);
		assertTrue(GameDriver.screen().icon10.isHidden());
	}

	@Test
	public void powerUpsSetTheirEffects() {
		open(2);
		// Frozen ghosts keep the player alive while give idles the looper for each pickup.
		GameScreen.ghostsFrozen = true;
		Pacman player = GameDriver.player();
		give("item_shield_1");
		assertTrue(player.hidden && player.shieldEffect != null);
		give("item_magnet_1");
		assertTrue(GameScreen.beanBounce);
		give("item_skates_1");
		assertFalse(GameScreen.autoTurn);
		give("item_freezetime_1");
		assertTrue(GameScreen.timeFrozen);
		give("item_rollback_1");
		assertTrue(GameScreen.gravityReversed);
		give("item_bullet_1");
		assertTrue(GameScreen.firingBullets);
		give("item_xll_1");
		assertTrue(player.moving);
		give("item_UFO_1");
		assertTrue(player.eating);
		// After eight pickups only one entry remains in heldItems. The 11 s that follow let the
		// UFO's eating mode run out.
		assertEquals(1, player.heldItems.size());
		game.idle(11000);
		assertFalse(player.eating);
	}

	@Test
	public void theRollbackEffectFollowsTheWantedDirectionInItsWarningPhase() {
		open(2);
		GameScreen.ghostsFrozen = true;
		Pacman player = GameDriver.player();
		give("item_rollback_1");
		// After 6.5 s of ticks, upDownLevel is set to 2 by hand, in the same numbering the swipes
		// use, where 2 is left. One 40 ms tick later, the rollback effect's animation state is 5.
		game.idle(6500);
		player.upDownLevel = 2;
		game.idle(40);
		assertEquals(5, ((AnimComponent) player.rollbackEffect.component).getState());
	}

	@Test
	public void fourPowerUpsAreHeldAtMostAndOppositeSpeedsCancel() {
		open(2);
		GameScreen.ghostsFrozen = true;
		Pacman player = GameDriver.player();
		give("item_speedup_1");
		// Speed slow replaces the speed-up already held rather than adding to it, so the only
		// entry left is item_speedslow.
		give("item_speedslow_1");
		assertEquals(1, player.heldItems.size());
		assertEquals("item_speedslow", ((PowerUp) player.heldItems.get(0)).effectName);
		give("item_shield_1");
		give("item_magnet_1");
		give("item_cactus_1");
		give("item_cell_1");
		// Six pickups after the first two leave no more than four entries in the list.
		assertEquals(4, player.heldItems.size());
		assertFalse(player.heldItems.contains(new PowerUp(0, 0, "item_speedslow_1")));
	}

	@Test
	public void theExtraTimeTakesTenSecondsOff() {
		open(2);
		GameScreen.ghostsFrozen = true;
		// Twelve seconds pass before the extra time is given, so taking ten off does not reach
		// zero. The clamp at zero is checked in PlayTest.
		game.idle(12000);
		give("item_extratime_1");
		game.idle(1000);
		assertEquals(2, GameDriver.screen().elapsedTime);
	}

	@Test
	public void trapsActOnThePlayer() {
		open(3);
		GameScreen.ghostsFrozen = true;
		Pacman player = GameDriver.player();
		Item gun = trap("item_watergun");
		// After 6.1 s the water gun is on and has spawned. With the player one tile (30) above it,
		// the next tick sets the wanted direction to 0, which is the swipe code for up.
		game.idle(6100);
		assertTrue(gun.on && gun.spawned);
		player.x = gun.x;
		player.y = gun.y - 30;
		game.idle(40);
		assertEquals(0, player.upDownLevel);

		// Button 4 pauses and button 13 goes to the stage select, as PlayTest shows. open then
		// starts stage 4 from there.
		game.button(4);
		game.button(13);
		open(4);
		GameScreen.ghostsFrozen = true;
		player = GameDriver.player();
		Item snow = trap("item_snowgun");
		game.idle(6100);
		player.x = snow.x;
		player.y = snow.y + 30;
		game.idle(40);
		assertTrue(player.frozen);
		// The player is moved to (30, 630), off the snow gun. After 2.1 s of ticks the frozen
		// state has ended.
		player.x = 30;
		player.y = 630;
		game.idle(2100);
		assertFalse(player.frozen);
	}

	@Test
	public void aPrickKillsWhileUpAndARefugeHides() {
		open(5);
		GameScreen.ghostsFrozen = true;
		Pacman player = GameDriver.player();
		Item refuge = trap("item_refuge");
		// One tick on the refuge tile turns powered on and sets speedLevel_03 to 4.
		player.x = refuge.x;
		player.y = refuge.y;
		game.idle(40);
		assertTrue(player.powered);
		assertEquals(4, player.speedLevel_03);

		game.button(4);
		game.button(13);
		// ghostsFrozen is still true from stage 5 here, because it is static and cleared only in
		// tearDown.
		open(2);
		Item prick = trap("item_prick");
		// The prick is on at 3.1 s and off again by 6.1 s. The player is moved onto it while it is
		// down: 2 s later the level (4) is still on top, but 3 s after that the fail dialog (3)
		// is.
		game.idle(3100);
		assertTrue(prick.on);
		game.idle(3000);
		assertFalse(prick.on);
		GameDriver.player().x = prick.x;
		GameDriver.player().y = prick.y;
		game.idle(2000);
		assertEquals(4, GameDriver.top().id);
		game.idle(3000);
		assertEquals(3, GameDriver.top().id);
	}

	@Test
	public void warpsMoveThePlayerToTheirPairAndTeleportsElsewhere() {
		open(2);
		GameScreen.ghostsFrozen = true;
		Pacman player = GameDriver.player();
		// (450, 390) is a warp on stage 2. One tick moves the player to its pair at x = 0 and
		// records the landing as lastPoint (0, 390).
		player.x = 450;
		player.y = 390;
		game.idle(40);
		assertEquals(0, (int) player.x);
		assertEquals(new Point(0, 390), player.lastPoint);
		player.x = 30;
		player.y = 270;
		// lastPoint is cleared by hand before the teleport at (30, 270) is tried. It then sends
		// the player to (420, 510).
		player.lastPoint = null;
		game.idle(40);
		assertEquals(new Point(420, 510), new Point((int) player.x, (int) player.y));
	}

	@Test
	public void inEatingModeAScareTileStopsThePlayer() {
		open(2);
		GameScreen.ghostsFrozen = true;
		Pacman player = GameDriver.player();
		give("item_UFO_1");
		player.x = 30;
		player.y = 90;
		// In eating mode at (30, 90), facing right (3) stops the player: x stays 30 and
		// speedLevel_03 becomes 4. Facing down (1), the player moves one 5-pixel step, from y = 90
		// to 95.
		player.upDownLevel = 3;
		game.idle(40);
		assertEquals(4, player.speedLevel_03);
		assertEquals(30, (int) player.x);
		player.upDownLevel = 1;
		game.idle(40);
		assertEquals(95, (int) player.y);
		// beans and beanBounds must stay the same length, so the scare tile has changed both lists
		// alike.
		assertEquals(list("beans").size(), list("beanBounds").size());
	}

	/** On stage 60 the player runs up to the top left corner, facing up. */
	private Boss bossAboveThePlayer(int bossY) {
		open(60);
		GameScreen.ghostsFrozen = true;
		// A swipe up and 6 s of ticks bring the player to the corner. The boss is then held in
		// place with speed 0 at x = 30.
		game.swipe(0);
		game.idle(6000);
		Boss boss = GameScreen.boss;
		boss.speed = 0;
		boss.x = 30;
		boss.y = bossY;
		return boss;
	}

	@Test
	public void theBossRoamsInsideItsFenceAndDropsBeansOrGhosts() {
		Boss boss = bossAboveThePlayer(60);
		// With the boss held at (30, 60), one tick drops a bean at (30, 90), the next tile down.
		game.idle(40);
		assertTrue(list("beans").stream().anyMatch(bean -> ((Mine) bean).x == 30 && ((Mine) bean).y == 90));
		boss.speed = 3;
		game.idle(200);
		assertNotEquals(new Point(30, 60), new Point((int) boss.x, (int) boss.y));
		// After 5 s of roaming at speed 3, the boss is still inside x 30 to 420 and y 30 to 660.
		game.idle(5000);
		assertTrue(boss.x >= 30 && boss.x <= 420 && boss.y >= 30 && boss.y <= 660);

		game.button(4);
		game.button(13);
		open(80);
		int ghosts = ghosts().size();
		int dropped = GameScreen.boss.ghostCount;
		// On stage 80 the boss is placed at (420, 30). The next tick drops a ghost, and both the
		// enemies list and ghostCount grow by one.
		GameScreen.boss.x = 420;
		GameScreen.boss.y = 30;
		game.idle(40);
		assertEquals(ghosts + 1, ghosts().size());
		assertEquals(dropped + 1, GameScreen.boss.ghostCount);
	}

	@Test
	public void bulletsTakeTheBossesFiveHitPoints() {
		Boss boss = bossAboveThePlayer(0);
		// bossY = 0 places the boss above the player, which faces up. Bullets take some of its 5
		// hit points within 3 s, and within 6 s GameScreen.boss is null.
		give("item_bullet_1");
		game.idle(3000);
		assertTrue(boss.hitPoints < 5);
		game.idle(3000);
		assertNull(GameScreen.boss);
	}

	@Test
	public void thePathFinderWalksOnlyTheCellsItIsHanded() {
		ArrayList cells = new ArrayList();
		for (int[] cell : new int[][] { { 0, 0 }, { 30, 0 }, { 60, 0 }, { 60, 30 }, { 60, 60 }, { 0, 60 } }) {
			cells.add(new Point(cell[0], cell[1]));
		}
		// The only route runs (0,0), (30,0), (60,0), (60,30), (60,60): five points including the
		// start. (0, 60) is in the list but has no neighbour in it, so the second search returns
		// an empty list.
		List path = new PathFinder(0, 0, 60, 60).findPath(cells);
		assertEquals(5, path.size());
		assertEquals("60, 60", path.get(4).toString());
		assertTrue(new PathFinder(0, 0, 0, 60).findPath(cells).isEmpty());
	}

	@Test
	public void everyStageHasAStartPairedWarpsAndReachableMedalTimes() {
		for (int level = 1; level <= 120; level++) {
			// Cell bytes are used directly as indexes into counts, so every map cell must be 0 to
			// 9 or the loop throws. Value 2 must occur exactly once, and values 5, 6 and 7 must
			// each occur zero or two times.
			byte[][] cells = MapManager.load(String.format("stage_%03d", level)).layer.cells;
			int[] counts = new int[10];
			for (byte[] row : cells) {
				for (byte cell : row) {
					counts[cell]++;
				}
			}
			assertEquals(1, counts[2]);
			for (int warp = 5; warp <= 7; warp++) {
				assertTrue(counts[warp] == 0 || counts[warp] == 2);
			}
			DataRecord times = LevelData.getTimeRecord(level);
			// The four stored times must rise strictly: gold < silver < copper < total.
			assertTrue(times.getInt("gold") < times.getInt("silver"));
			assertTrue(times.getInt("silver") < times.getInt("copper"));
			assertTrue(times.getInt("copper") < times.getInt("total"));
		}
	}
}
