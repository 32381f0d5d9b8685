/*
 * These tests launch the app with GameDriver, tap menu nodes by name or button id, and then check
 * Audio switches, preferences saved through LevelData and Prefs, the intents Robolectric records
 * and the id of the top form. The ids used are 7 for the menu the app opens on, 10 for the stage
 * select, 5 for help, 13 for the rate dialog and 2 for the exit dialog. restart destroys the
 * activity and builds a new one on the same saved data, which is how persistence across launches
 * is checked. tearDown clears Engine.flags, which one test sets to 128.
 */
package com.zalvanix.PacMan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.engine.core.Engine;
import com.engine.core.form.FormManager;
import com.engine.core.form.GridList;
import com.engine.core.sprite.Sprite;
import com.engine.core.util.Audio;
import com.engine.core.util.Prefs;
import com.engine.core.widget.AnimComponent;
import com.zalvanix.PacMan.actor.StageButton;
import com.zalvanix.PacMan.actor.StageForm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private final GameDriver game = new GameDriver();

	@After
	public void tearDown() {
		// Engine.flags is static, so the 128 set by the rate test would otherwise change how later
		// tests behave.
		Engine.flags = 0;
	}

	static int frame(String name) {
		// Reads the frame of a named node's animation on the top form, which is how the buttons
		// show an on/off state or a page number.
		return GameDriver.anim(name).getFrame();
	}

	@Test
	public void musicAndSoundButtonsSwitchTheirChannelAndShowIt() {
		boolean music = Audio.musicOn;
		game.tap("btn0");
		assertEquals(!music, Audio.musicOn);
		// Frame 1 shows the channel switched off. It reads 1 when music was on before the tap.
		assertEquals(music ? 1 : 0, frame("btn0"));
		game.tap("btn0");
		assertEquals(music, Audio.musicOn);

		boolean sound = Audio.soundOn;
		game.tap("btn05");
		assertEquals(!sound, Audio.soundOn);
		assertEquals(sound ? 1 : 0, frame("btn05"));
		game.tap("btn05");
		assertEquals(sound, Audio.soundOn);
		// With sound switched back on, the click played by the tap is the last effect recorded.
		assertEquals("s_btn.mp3", Audio.effect);
	}

	@Test
	public void controlModeIsShownSavedAndKeptAfterARestart() {
		assertEquals(0, frame("controlBtn"));
		game.tap("controlBtn");
		assertEquals(1, frame("controlBtn"));
		assertEquals(19, GameDriver.anim("controlTip").getState());
		assertEquals(1, LevelData.getControl());

		// restart keeps the saved control mode, so the button opens on frame 1. Tapping it again
		// saves mode 0.
		GameDriver again = game.restart();
		assertEquals(1, frame("controlBtn"));
		again.tap("controlBtn");
		assertEquals(0, frame("controlBtn"));
		assertEquals(0, LevelData.getControl());
	}

	@Test
	public void shareStartsAShareIntent() {
		game.button(24);
		// Robolectric records each started intent. The share button's intent is a chooser that
		// wraps an ACTION_SEND intent.
		Intent chooser = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
	}

	@Test
	public void ratingIsRecordedOnceAndTakesTheRateButtonOff() {
		game.tap("rate");
		// Button 25 in the rate dialog records the rating, returns to the menu and removes the
		// rate node. With no flag set, no activity is started.
		assertEquals(13, GameDriver.top().id);
		game.button(25);
		assertEquals(7, GameDriver.top().id);
		assertTrue(LevelData.isRate());
		assertNull(GameDriver.top().findChild("rate"));
		assertNull(shadowOf(game.activity).getNextStartedActivity());

		game.restart();
		assertNull(GameDriver.top().findChild("rate"));
	}

	@Test
	public void rateOpensTheStorePageWhenTheFlagIsSetAndAnyButtonCloses() {
		game.tap("rate");
		// Button 29 closes the dialog and records no rating.
		game.button(29);
		assertEquals(7, GameDriver.top().id);
		assertFalse(LevelData.isRate());

		// With flag 128 set, button 25 instead starts ACTION_VIEW on this package's store page.
		Engine.flags = 128;
		game.tap("rate");
		game.button(25);
		Intent view = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=com.zalvanix.PacMan", view.getDataString());
	}

	@Test
	public void helpPagesByDragAndItsIndicatorFollows() {
		game.button(21);
		assertEquals(5, GameDriver.top().id);
		GridList pages = GameDriver.gridList(GameDriver.top());
		// Help has nine pages. Two left drags reach page 2 and a right drag goes back to 1, with
		// pageNum's frame tracking the page index.
		assertEquals(9, pages.pageCount());
		game.drag(400, 400, 100, 400);
		game.drag(400, 400, 100, 400);
		assertEquals(2, pages.page);
		assertEquals(2, frame("pageNum"));
		game.drag(100, 400, 400, 400);
		assertEquals(1, frame("pageNum"));
		game.button(18);
		assertEquals(7, GameDriver.top().id);
	}

	@Test
	public void stageSelectShowsEachLevelsValueAndRestoresTheSavedPage() {
		game.button(19);
		StageForm form = (StageForm) GameDriver.top();
		GridList stages = GameDriver.gridList(form);
		// 120 stage buttons at 20 per page make 6 pages. levelName is the one-based stage number
		// padded to three digits, so index 9 reads 010.
		assertEquals(120, stages.sprites.size());
		assertEquals(6, stages.pageCount());
		StageButton first = (StageButton) stages.sprites.get(0);
		StageButton tenth = (StageButton) stages.sprites.get(9);
		StageButton last = (StageButton) stages.sprites.get(119);
		assertEquals("001", first.levelName);
		assertEquals("010", tenth.levelName);
		assertEquals("120", last.levelName);
		assertEquals(5, ((AnimComponent) first.findChild("star").component).getFrame());
		assertEquals(4, ((AnimComponent) tenth.findChild("star").component).getFrame());

		game.drag(400, 400, 100, 400);
		// One left drag moves to page 1, and stageIndex and label023 follow it. Leaving with
		// button 18 saves the page as stageNum, and the next open of the select starts on that
		// page.
		assertEquals(1, form.stageIndex);
		assertEquals(1, frame("label023"));
		game.button(18);
		assertEquals(7, GameDriver.top().id);
		assertEquals(1, Prefs.getInt("stageNum"));

		game.button(19);
		game.idle(100);
		StageForm again = (StageForm) GameDriver.top();
		assertEquals(1, again.stageIndex);
		assertEquals(1, GameDriver.gridList(again).page);
		// Button 30 also leaves the stage select for the menu.
		game.button(30);
		assertEquals(7, GameDriver.top().id);
	}

	@Test
	public void aLockedStageDoesNothingAndAnOpenOneStartsTheGame() {
		game.button(19);
		GridList stages = GameDriver.gridList(GameDriver.top());
		// On fresh data stage 2 is locked, so tapping it leaves the stage select on top. Stage 1
		// starts the game and saves 001 as level.
		game.tap((Sprite) stages.sprites.get(1));
		assertEquals(10, GameDriver.top().id);
		game.tap((Sprite) stages.sprites.get(0));
		assertEquals(4, FormManager.forms.get(0).id);
		assertEquals("001", Prefs.get("level"));
	}

	@Test
	public void backKeyOpensTheExitDialogStayClosesItAndBackAgainLeaves() {
		// Back from the menu opens the exit dialog, and button 16 closes it. A second back leaves
		// the menu, and a third finishes the activity.
		game.back();
		assertEquals(2, GameDriver.top().id);
		game.button(16);
		assertEquals(7, GameDriver.top().id);
		game.back();
		assertNotEquals(7, GameDriver.top().id);
		game.back();
		assertTrue(game.activity.isFinishing());
	}
}
