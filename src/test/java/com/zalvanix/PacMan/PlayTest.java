/*
 * These tests play whole rounds of stage 1, mostly by swiping or by sending accelerometer readings
 * through Robolectric's SensorManager shadow, while the looper's virtual time runs the game ticks
 * and timers. Results are read from GameScreen statics and fields, the top form's id, animation
 * states, label text and the saved madelMap and timeMap. The ids seen are 1 for the completion
 * dialog, 3 for fail, 11 for time up, 8 for pause, 13 for vote, 12 for the tips shown before a
 * level, 10 for the stage select and 4 for the level.
 */
package com.zalvanix.PacMan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.androidads.ad.HualeAndroidAd;
import com.engine.core.form.FormManager;
import com.engine.core.util.Audio;
import com.engine.core.util.Prefs;
import com.engine.core.widget.TextComponent;
import com.zalvanix.PacMan.actor.GameScreen;
import com.zalvanix.PacMan.actor.LifeDisplay;
import com.zalvanix.PacMan.actor.Pacman;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private final GameDriver game = new GameDriver();

	/** Stage 1 is a ring: right, down, left and up eat every bean. */
	private void playRing() {
		game.swipe(3);
		// Each wait is in virtual milliseconds: 2000 for a horizontal side of the ring and 1300
		// for a vertical one.
		game.idle(2000);
		game.swipe(1);
		game.idle(1300);
		game.swipe(2);
		game.idle(2000);
		game.swipe(0);
		game.idle(1300);
	}

	private static String text(String name) {
		return ((TextComponent) GameDriver.top().findChild(name).component).text;
	}

	private static int medal(int level) {
		// madelMap is keyed by level number. If a level has no entry, unboxing the null throws.
		return (Integer) ((Map) Prefs.get("madelMap")).get(level);
	}

	@Test
	public void swipesPlayStageOneToAGoldCompletionThatOpensStageTwo() {
		game.openStage(0);
		// Starting a level plays one of m_1, m_2 or m_3. label3's maxValue of 45 is the stage's
		// limit, which timeRunsOut passes at 46 s.
		assertTrue(Audio.music.matches("m_[123]\\.mp3"));
		assertEquals(45, ((LifeDisplay) GameDriver.screen().findChild("label3")).maxValue);
		playRing();
		assertEquals(1, GameDriver.top().id);
		// After a gold finish, label790's state is 4 and madelMap holds 0 for stage 1 and 5 for
		// stage 2. Compare 1 and 4 for the slower finish in medalsAreLost. finalScore is shown in
		// both label0 and label012.
		assertEquals(4, GameDriver.anim("label790").getState());
		int used = GameScreen.finalScore;
		assertTrue(used > 0 && used <= 10);
		assertEquals(String.valueOf(used), text("label0"));
		assertEquals(String.valueOf(used), text("label012"));
		assertEquals(0, medal(1));
		assertEquals(5, medal(2));
		assertEquals(0, GameDriver.anim("nextLevelBtn").getFrame());

		// Button 15 moves on to the next stage, setting GameScreen.level to 002.
		game.button(15);
		assertEquals("002", GameScreen.level);
		assertEquals(4, FormManager.forms.get(0).id);
	}

	@Test
	public void tiltsPlayStageOneWhenTheControlIsTilt() {
		// controlBtn switches to tilt control. Robolectric has no accelerometer by default, so one
		// is added and the activity itself is registered as its listener.
		game.tap("controlBtn");
		SensorManager sensors = game.activity.sensorManager;
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		sensors.registerListener(game.activity, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		// Each reading maps to a direction as the swipes do. tiltsAreNotRead shows x = -5 giving
		// gravityDir 3, the swipe code for right.
		float[] right = { -5, 0, 9 }, down = { 0, 5, 9 }, left = { 5, 0, 9 }, up = { 0, -5, 9 };
		float[][] tilts = { right, down, left, up };
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(right).build());
		game.openStage(0);
		long[] waits = { 2000, 1300, 2000, 1300 };
		for (int i = 0; i < 4; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(tilts[i]).build());
			game.idle(waits[i]);
		}
		assertEquals(1, GameDriver.top().id);
		assertEquals(0, medal(1));

		// Retry (14), close the tips (31), then tilt right, down for one tick and right again.
		// That route ends in the fail dialog (3).
		game.button(14);
		game.button(31);
		for (float[] tilt : new float[][] { right, down, right }) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(tilt).build());
			game.idle(tilt == down ? 40 : 2000);
		}
		assertEquals(3, GameDriver.top().id);
	}

	@Test
	public void tiltsAreNotReadWhileTheAppIsPaused() {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(game.activity.sensorManager).addSensor(accelerometer);
		GameDriver again = game.restart();
		// While the activity is paused, a right reading leaves gravityDir at 0. After resume, the
		// same reading sets it to 3.
		again.controller.pause();
		float[] right = { -5, 0, 9 };
		shadowOf(again.activity.sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(right).build());
		assertEquals(0, again.activity.gravityDir);
		again.controller.resume();
		shadowOf(again.activity.sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(right).build());
		assertEquals(3, again.activity.gravityDir);
	}

	@Test
	public void thePlayerTurnsOnlyOnTileBoundariesWithAPathAndStopsAtWalls() {
		game.openStage(0);
		Pacman player = GameDriver.player();
		game.swipe(3);
		game.idle(100);
		// 100 ms after the right swipe the player is between x 30 and 60 and has eaten a bean.
		assertTrue(player.x > 30 && player.x < 60);
		assertEquals("s_bean.mp3", Audio.effect);
		game.swipe(1);
		game.idle(3500);
		// The down turn ends at (270, 180). y is unchanged after 500 ms more, so a wall stops the
		// player there.
		assertEquals(270, (int) player.x);
		assertEquals(180, (int) player.y);
		game.idle(500);
		assertEquals(180, (int) player.y);
	}

	@Test
	public void medalsAreLostPastTheirLimitsAndOnlyGoldUnlocks() {
		game.openStage(0);
		// After 11 s firstStageActive is off and secondStageActive is on. Finishing now gives
		// state 5, madelMap values 1 and 4, and nextLevelBtn on frame 1.
		game.idle(11000);
		assertFalse(GameScreen.firstStageActive);
		assertTrue(GameScreen.secondStageActive);
		playRing();
		assertEquals(5, GameDriver.anim("label790").getState());
		assertEquals(1, medal(1));
		assertEquals(4, medal(2));
		assertEquals(1, GameDriver.anim("nextLevelBtn").getFrame());
		int best = GameScreen.finalScore;

		game.button(14);
		game.button(31);
		// Retry and a 31 s wait push the next finish further back, giving state 7. madelMap keeps
		// 1 and timeMap keeps the better time, best, which label01 shows as best / 60.
		game.idle(31000);
		playRing();
		assertEquals(7, GameDriver.anim("label790").getState());
		assertEquals(1, medal(1));
		assertEquals(best, LevelData.timeMap.get("001"));
		assertEquals(String.valueOf(best / 60), text("label01"));
		// With nextLevelBtn on frame 1, button 15 leaves the completion dialog on top.
		game.button(15);
		assertEquals(1, GameDriver.top().id);
	}

	@Test
	public void theTimeBonusTakesTenSecondsOffButNotBelowZero() {
		game.openStage(0);
		game.idle(3000);
		// The bonus is set at 3 s, where taking ten off would go below zero. elapsedTime is held
		// at 0 and the flag is cleared once used.
		GameScreen.timeBonus = true;
		game.idle(1000);
		assertEquals(0, GameDriver.screen().elapsedTime);
		assertFalse(GameScreen.timeBonus);
	}

	@Test
	public void timeRunsOutIntoTheTimeUpDialog() {
		game.openStage(0);
		game.idle(46000);
		assertEquals(11, GameDriver.top().id);
		// Retry (14) restarts the level. After the tips and another 46 s, button 13 in the time-up
		// dialog goes to the stage select.
		game.button(14);
		assertEquals(4, FormManager.forms.get(0).id);
		game.button(31);
		game.idle(46000);
		game.button(13);
		assertEquals(10, GameDriver.top().id);
	}

	/** On stage 1's right side the wanted turn right leads into the ghost beside the ring. */
	private void runIntoTheGhost() {
		game.swipe(3);
		game.idle(2000);
		game.swipe(1);
		game.swipe(3);
		game.idle(1000);
	}

	@Test
	public void touchingAGhostKillsThePlayerIntoTheFailDialog() {
		game.openStage(0);
		// The ad count is read before the two deaths. Across both fails and the final button 17
		// that goes to the stage select, it rises by exactly one.
		int ads = HualeAndroidAd.$this.continueAdsShown;
		runIntoTheGhost();
		assertEquals(3, GameDriver.top().id);
		assertEquals("s_fail.mp3", Audio.music);
		game.button(14);
		assertEquals(4, FormManager.forms.get(0).id);
		game.button(31);
		runIntoTheGhost();
		game.button(17);
		assertEquals(10, GameDriver.top().id);
		assertEquals(ads + 1, HualeAndroidAd.$this.continueAdsShown);
	}

	@Test
	public void pauseStopsTheTimersAndItsButtonsWork() throws InterruptedException {
		game.openStage(0);
		game.swipe(3);
		game.button(4);
		// The pause dialog is form 8. Two seconds of ticks change neither the player's x nor
		// elapsedTime.
		assertEquals(8, GameDriver.top().id);
		float x = GameDriver.player().x;
		int seconds = GameDriver.screen().elapsedTime;
		game.idle(2000);
		assertEquals(x, GameDriver.player().x, 0);
		assertEquals(seconds, GameDriver.screen().elapsedTime);
		boolean music = Audio.musicOn;
		game.tap("musicBtn");
		assertEquals(!music, Audio.musicOn);
		game.tap("musicBtn");
		boolean sound = Audio.soundOn;
		game.tap("soundBtn");
		assertEquals(!sound, Audio.soundOn);
		game.tap("soundBtn");
		game.button(24);
		assertEquals(android.content.Intent.ACTION_CHOOSER, shadowOf(game.activity).getNextStartedActivity().getAction());
		// Button 26 resumes the level, and the player goes on moving right from the swipe made
		// before pausing.
		game.button(26);
		game.idle(1000);
		assertTrue(GameDriver.player().x > x);
		assertEquals(4, GameDriver.top().id);

		// The ghost-house thread is taken before leaving the level. Retry (14) must end it within
		// a one-second join.
		Thread ghostHouse = (Thread) GameDriver.field("gameThread");
		game.button(4);
		game.button(14);
		assertEquals(4, FormManager.forms.get(0).id);
		ghostHouse.join(1000);
		assertFalse(ghostHouse.isAlive());
		game.button(31);
		game.button(4);
		game.button(13);
		assertEquals(10, GameDriver.top().id);
	}

	@Test
	public void theBackKeyInTheGameOpensTheExitDialog() {
		game.openStage(0);
		game.back();
		assertEquals(2, GameDriver.top().id);
		game.button(16);
		assertEquals(4, GameDriver.top().id);
	}

	@Test
	public void theVoteDialogOpensOnEverySixthCompletionWhileNotRated() {
		// With completeCount at 5, this completion is the sixth. Button 14 then brings the vote
		// dialog (13), and button 29 there moves on to the tips (12).
		Prefs.putInt("completeCount", 5);
		game.openStage(0);
		playRing();
		game.button(14);
		assertEquals(13, GameDriver.top().id);
		game.button(29);
		assertEquals(12, GameDriver.top().id);
	}

	@Test
	public void theNextStageButtonStopsAtTheLastStage() {
		// The completion dialog is opened directly with stage 120 recorded as finished.
		// nextLevelBtn shows frame 1, and button 15 leaves both form 1 and the level unchanged.
		GameScreen.level = "120";
		GameScreen.firstStageActive = true;
		LevelData.timeMap.put("120", 100);
		Prefs.put("gameMedal", 0);
		FormManager.openForm(null, "complete");
		assertEquals(1, GameDriver.anim("nextLevelBtn").getFrame());
		game.button(15);
		assertEquals(1, GameDriver.top().id);
		assertEquals("120", GameScreen.level);
	}
}
