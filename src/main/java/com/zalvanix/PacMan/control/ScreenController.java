/*
 * Form handler for the game's screens. createForm maps form names to the game's own sprite
 * classes. onShow prepares each form by its id: level results, times, audio, button frames and the
 * engine mode. Shown forms usually pause the two GameScreen timers. onButton routes button ids,
 * per current form, to form switches, audio toggles, saved preferences, sharing and ads. Closing
 * the setting, tips or rate form resumes the timers. musicState and soundState are shared by the
 * menu and setting forms. In both, 0 means on and 1 means off, and the value is also used as the
 * button frame.
 */
package com.zalvanix.PacMan.control;

import com.androidads.ad.HualeAndroidAd;
import com.engine.core.Config;
import com.engine.core.Engine;
import com.engine.core.GameCore;
import com.engine.core.form.FormManager;
import com.engine.core.util.AppInfo;
import com.engine.core.util.Audio;
import com.engine.core.util.Browser;
import com.engine.core.util.Prefs;
import com.engine.core.util.Timers;
import com.engine.core.widget.AnimComponent;
import com.engine.core.widget.Components;
import com.engine.core.widget.FormHandler;
import com.engine.core.sprite.Sprite;
import com.engine.core.widget.TextComponent;
import com.zalvanix.PacMan.LevelData;
import com.zalvanix.PacMan.actor.GameScreen;
import com.zalvanix.PacMan.actor.HelpScreen;
import com.zalvanix.PacMan.actor.LifeDisplay;
import com.zalvanix.PacMan.actor.StageButton;
import com.zalvanix.PacMan.actor.StageForm;

import java.util.Map;

public class ScreenController extends FormHandler {
    /**
     * Frame index for the tips form. It is read when form 12 is shown.
     */
    public static int tipIndex;
    public static int controlMode = 0;
    public Sprite menuForm;
    public int musicState = 0;
    public int soundState = 0;

    @Override
    public final Sprite createForm(Sprite parent, String name) {
        // Any name not listed here returns null.
        return name.equals("GameForm") ? new GameScreen(parent)
        		: (name.equals("StageForm") ? new StageForm(parent)
        		: (name.equals("Life") ? new LifeDisplay(parent)
        		: (name.equals("Level") ? new StageButton(parent)
        		: (name.equals("HelpForm") ? new HelpScreen(parent) : null))));

    }

    @Override
    public final void onShow(Sprite form) {
        // Runs before every form is prepared, so each case below sees fresh level data.
        LevelData.initData();
        switch (form.id) {
        case 1: // complete screen
        {
        	// GameScreen.level is a zero-padded string, so "007" parses to 7. The next-level
        	// button gets frame 0 only when the first stage is active and this is not level 120.
        	int levelNumber = Integer.parseInt(GameScreen.level);
        	if (GameScreen.firstStageActive && levelNumber != 120) {
        		((AnimComponent) form.findChild("nextLevelBtn").component).setProperty((byte) 4, new short[] { 0 });
        	} else {
        		((AnimComponent) form.findChild("nextLevelBtn").component).setProperty((byte) 4, new short[] { 1 });
        	}
        	// Requires gameMedal to be stored as an Integer. The medal is shifted by 4 to pick its
        	// frame, so medal 1 shows complete frame 5.
        	int medal = ((Integer) Prefs.get("gameMedal")).intValue() + 4;
        	form.findChild("label790").setComponent(Components.create("complete", medal));
        	String level = GameScreen.level;
        	LevelData.timeMap = (Map) Prefs.get("timeMap");
        	// Best time in seconds for this level, split into minutes and seconds: 125 shows 2 and
        	// 5.
        	int bestTime = (Integer) LevelData.timeMap.get(level);
        	int bestMinutes = bestTime / 60;
        	int bestSeconds = bestTime % 60;
        	((TextComponent) form.findChild("label01").component).setText(String.valueOf(bestMinutes));
        	((TextComponent) form.findChild("label012").component).setText(String.valueOf(bestSeconds));
        	// finalScore is read as the seconds used and split the same way as the best time.
        	int usedTime = GameScreen.finalScore;
        	int usedMinutes = usedTime / 60;
        	int usedSeconds = usedTime % 60;
        	((TextComponent) form.findChild("label").component).setText(String.valueOf(usedMinutes));
        	((TextComponent) form.findChild("label0").component).setText(String.valueOf(usedSeconds));
        	Audio.play("s_complete.mp3");
        	break;
        }
        case 3: // fail screen
        	Audio.play("s_fail.mp3");
        	break;
        case 4: // pause screen
        	form.setKeyHandler(4, new BackHandler(this));
        	GameCore.instance.setMode((byte) 9);
        	// Math.random() * 3 lies in [0, 3), so the cast plus one picks m_1, m_2 or m_3.
        	Audio.play("m_" + ((int) (Math.random() * 3.0) + 1) + ".mp3");
        	// Returns before the shared timer pause at the end, so showing the pause form leaves
        	// both timers running.
        	return;
        case 5: // help screen
        	form.findChild("label").setComponent(Components.create("help", 4));
        	return;
        case 7: // menu screen
        {
        	menuForm = form;
        	// The rate button is removed once the player has rated.
        	if (LevelData.isRate()) {
        		form.removeChild("rate");
        	}

        	GameCore.instance.setMode((byte) 7);
        	((AnimComponent) form.findChild("controlBtn").component).setProperty((byte) 4, new short[] { (short) LevelData.getControl() });
        	form.findChild("controlTip").setComponent(Components.create("main", -1));
        	Audio.play("m_bgp.mp3");

        	// The four labels take main frames 8, 10, 12 and 14. Each gets property 4 and then
        	// property 2 set to 0 on a new component.
        	Sprite label0 = form.findChild("label0");
        	Sprite label010 = form.findChild("label010");
        	Sprite label0101 = form.findChild("label0101");
        	Sprite label01 = form.findChild("label01");
        	label010.setComponent(Components.create("main", 14));
        	((AnimComponent) label010.component).setProperty((byte) 4, new short[] { 0 });
        	label0.setComponent(Components.create("main", 8));
        	((AnimComponent) label0.component).setProperty((byte) 4, new short[] { 0 });
        	label0101.setComponent(Components.create("main", 12));
        	((AnimComponent) label0101.component).setProperty((byte) 4, new short[] { 0 });
        	label01.setComponent(Components.create("main", 10));
        	((AnimComponent) label01.component).setProperty((byte) 4, new short[] { 0 });
        	label0.setComponent(Components.create("main", 8));
        	((AnimComponent) label0.component).setProperty((byte) 2, new short[] { 0 });
        	label0101.setComponent(Components.create("main", 12));
        	((AnimComponent) label0101.component).setProperty((byte) 2, new short[] { 0 });
        	label010.setComponent(Components.create("main", 14));
        	((AnimComponent) label010.component).setProperty((byte) 2, new short[] { 0 });
        	label01.setComponent(Components.create("main", 10));
        	((AnimComponent) label01.component).setProperty((byte) 2, new short[] { 0 });
        	// The menu returns early, so it pauses both timers here instead of at the end.
        	Timers.pause(new short[] { GameScreen.timerTimeUp });
        	Timers.pause(new short[] { GameScreen.timerTick });
        	// btn05 toggles the sound, btn0 the music
        	((AnimComponent) form.findChild("btn05").component).setProperty((byte) 4, new short[] { (short) this.soundState });
        	((AnimComponent) form.findChild("btn0").component).setProperty((byte) 4, new short[] { (short) this.musicState });
        	return;
        }
        case 8: // setting screen
        	GameCore.instance.setMode((byte) 7);
        	((AnimComponent) form.findChild("musicBtn").component).setProperty((byte) 4, new short[] { (short) this.musicState });
        	((AnimComponent) form.findChild("soundBtn").component).setProperty((byte) 4, new short[] { (short) this.soundState });
        	break;
        case 10: // select level screen
        	// The select screen returns without pausing the timers.
        	GameCore.instance.setMode((byte) 7);
        	Audio.play("m_bgp.mp3");
        	return;
        case 11: // time up screen
        	Audio.play("s_timeup.mp3");
        	break;
        case 12: // tips screen
        	form.findChild("label").setComponent(Components.create("tips", tipIndex));
        	break;
        case 13:
        	break;
        // Only ids 1, 3, 8, 11, 12 and 13 reach the timer pause below.
        default:
        	return;
        }

        // Setting button 26, tips button 31 and closing the rate dialog resume these timers.
        Timers.pause(new short[] { GameScreen.timerTimeUp });
        Timers.pause(new short[] { GameScreen.timerTick });
    }

    @Override
    protected final boolean onButton(byte button) {
        // The click sound plays for every button, even ids that no case handles.
        Audio.playEffect("s_btn.mp3");
        switch (currentForm.id) {
        case 1: // complete screen
        	switch (button) {
        	case 13:
        		Audio.play("m_bgp.mp3");
        		FormManager.switchForm("StageForm", "stage", false, new Object[0]);
        		// The ad is shown after switching to the stage form. The same steps repeat on the
        		// fail, setting and time-up forms.
        		HualeAndroidAd.$this.showHualeContinueAds();
        		break;
        	case 14:
        		FormManager.switchForm("GameForm", "gameform", true, new Object[0]);
        		break;
        	case 15: // next level
        	{
        		// Pads to three digits: 9 + 1 gives "010", 5 gives "005" and 100 stays "100".
        		// Nothing happens when the first stage is inactive or the level is already 120.
        		int nextLevel = Integer.parseInt(GameScreen.level) + 1;
        		if (GameScreen.firstStageActive && nextLevel < 121) {
        			if (nextLevel > 0 && nextLevel < 10) {
        				GameScreen.level = "00" + nextLevel;
        			} else if (nextLevel >= 10 && nextLevel < 100) {
        				GameScreen.level = "0" + nextLevel;
        			} else {
        				GameScreen.level = "" + nextLevel;
        			}

        			// Saving the new level before the switch means the game form loads the next
        			// level.
        			Prefs.putString("level", GameScreen.level);
        			FormManager.switchForm("GameForm", "gameform", true, new Object[0]);
        		}
        		break;
        	}
        	default:
        		break;
        	}
        	break;
        case 2:
        	switch (button) {
        	case 16:
        		FormManager.closeForm(2);
        		break;
        	default:
        		break;
        	}
        	break;
        case 3: // fail screen
        	switch (button) {
        	case 14:
        		FormManager.switchForm("GameForm", "gameform", true, new Object[0]);
        		break;
        	case 17:
        		Audio.play("m_bgp.mp3");
        		FormManager.switchForm("StageForm", "stage", false, new Object[0]);
        		HualeAndroidAd.$this.showHualeContinueAds();
        		break;
        	default:
        		break;
        	}
        	break;
        case 4: // pause screen
        	switch (button) {
        	case 4:
        		FormManager.openForm(null, "pause");
        		break;
        	default:
        		break;
        	}
        	break;
        case 5: // help screen
        	switch (button) {
        	case 18:
        		FormManager.openForm(null, "main", new Object[] { Boolean.valueOf(true) });
        		break;
        	default:
        		break;
        	}
        	break;
        case 7: // menu screen
        	switch (button) {
        	case 19:
        		FormManager.openForm("StageForm", "stage");
        		break;
        	case 20: // music button
        		// State 0 turns music off and becomes 1. btn0 then shows the new state as its
        		// frame.
        		if (this.musicState == 0) {
        			this.musicState = 1;
        			Audio.setMusicOn(false);
        		} else {
        			this.musicState = 0;
        			Audio.setMusicOn(true);
        		}

        		((AnimComponent) currentForm.findChild("btn0").component).setProperty((byte) 4, new short[] { (short) this.musicState });
        		break;
        	case 21:
        		FormManager.openForm("HelpForm", "help");
        		break;
        	case 22: // sound button
        		if (this.soundState == 0) {
        			this.soundState = 1;
        			Audio.setSoundOn(false);
        		} else {
        			this.soundState = 0;
        			Audio.setSoundOn(true);
        		}

        		((AnimComponent) currentForm.findChild("btn05").component).setProperty((byte) 4, new short[] { (short) this.soundState });
        		break;
        	case 23: // control mode
        		// Reads the saved mode from LevelData rather than controlMode, flips it, shows tip
        		// frame 19 for mode 1 or 18 for mode 0, then saves it under "control".
        		if (LevelData.getControl() == 0) {
        			controlMode = 1;
        			currentForm.findChild("controlTip").setComponent(Components.create("main", 19));
        			((AnimComponent) currentForm.findChild("controlTip").component).setProperty((byte) 2, new short[] { 1 });
        		} else {
        			controlMode = 0;
        			currentForm.findChild("controlTip").setComponent(Components.create("main", 18));
        			((AnimComponent) currentForm.findChild("controlTip").component).setProperty((byte) 2, new short[] { 1 });
        		}

        		((AnimComponent) currentForm.findChild("controlBtn").component).setProperty((byte) 4, new short[] { (short) controlMode });
        		Prefs.putInt("control", controlMode);
        		Prefs.save();
        		break;
        	case 24:
        		GameCore.instance.share();
        		break;
        	case 25: // rate
        		FormManager.openForm(null, "vote");
        		break;
        	default:
        		break;
        	}
        	break;
        case 8: // setting screen
        	switch (button) {
        	case 13:
        		Audio.play("m_bgp.mp3");
        		FormManager.switchForm("StageForm", "stage", false, new Object[0]);
        		HualeAndroidAd.$this.showHualeContinueAds();
        		break;
        	case 14:
        		FormManager.switchForm("GameForm", "gameform", true, new Object[0]);
        		break;
        	case 24:
        		GameCore.instance.share();
        		break;
        	case 26:
        		// Resumes the timers that onShow paused for this form, then closes it.
        		Timers.resume(new short[] { GameScreen.timerTimeUp });
        		Timers.resume(new short[] { GameScreen.timerTick });
        		FormManager.closeForm(8);
        		break;
        	case 27: // music button
        		// Same toggle as the menu's, but drives the setting form's musicBtn.
        		if (this.musicState == 0) {
        			this.musicState = 1;
        			Audio.setMusicOn(false);
        		} else {
        			this.musicState = 0;
        			Audio.setMusicOn(true);
        		}

        		((AnimComponent) currentForm.findChild("musicBtn").component).setProperty((byte) 4, new short[] { (short) this.musicState });
        		break;
        	case 28: // sound button
        		if (this.soundState == 0) {
        			this.soundState = 1;
        			Audio.setSoundOn(false);
        		} else {
        			this.soundState = 0;
        			Audio.setSoundOn(true);
        		}

        		((AnimComponent) currentForm.findChild("soundBtn").component).setProperty((byte) 4, new short[] { (short) this.soundState });
        		break;
        	default:
        		break;
        	}
        	break;
        case 10: // select level screen
        	switch (button) {
        	case 18:
        		// Saves the stage last picked through StageListener before leaving. Button 18
        		// opens main with a true argument, and button 30 switches to it.
        		LevelData.saveStageNum(StageForm.selectedStage);
        		FormManager.openForm(null, "main", new Object[] { Boolean.valueOf(true) });
        		break;
        	case 30:
        		LevelData.saveStageNum(StageForm.selectedStage);
        		FormManager.switchForm(null, "main", true, new Object[0]);
        		break;
        	default:
        		break;
        	}
        	break;
        case 11: // time up screen
        	switch (button) {
        	case 13:
        		Audio.play("m_bgp.mp3");
        		FormManager.switchForm("StageForm", "stage", false, new Object[0]);
        		HualeAndroidAd.$this.showHualeContinueAds();
        		break;
        	case 14:
        		FormManager.switchForm("GameForm", "gameform", true, new Object[0]);
        		break;
        	default:
        		break;
        	}
        	break;
        case 12: // tips screen
        	switch (button) {
        	case 31:
        		Timers.resume(new short[] { GameScreen.timerTimeUp });
        		Timers.resume(new short[] { GameScreen.timerTick });
        		// Closing the tips dialog resumes the timers paused when it was shown.
        		FormManager.closeDialog("tips");
        		break;
        	default:
        		break;
        	}
        	break;
        case 13: // rate screen
        	switch (button) {
        	case 25:
        		// The isRate flag is written and saved only the first time.
        		if (!Prefs.getBoolean("isRate")) {
        			Prefs.putBoolean("isRate", true);
        			Prefs.save();
        		}

        		// menuForm is the form from the last time the menu was shown. It stays null if the
        		// menu has not been shown.
        		if (this.menuForm != null) {
        			this.menuForm.removeChild("rate");
        		}

        		// Opens the rate page, built from Config.rateUrl and the app id, only when engine
        		// flag 128 is set.
        		if (Engine.hasFlag(128)) {
        			Browser.open(String.format(Config.rateUrl, AppInfo.appId));
        		}
        		break;
        	default:
        		break;
        	}
        	// any button closes the rate screen
        	FormManager.closeDialog("vote");
        	// Once the dialog closes, the timers resume only while GameScreen.tipShown is
        	// false.
        	if (!GameScreen.tipShown) {
        		Timers.resume(new short[] { GameScreen.timerTimeUp });
        		Timers.resume(new short[] { GameScreen.timerTick });
        	}
        	break;
        default:
        	break;
        }
        // Returns true for every button, handled or not.
        return true;
    }
}
