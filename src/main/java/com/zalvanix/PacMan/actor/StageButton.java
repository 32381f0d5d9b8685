/*
 * Stage-select button. onLoad sets "stage" state 0 and finds its "number" and "star" children.
 * copyFrom builds a button from a template with new child sprites of its own. setIndex derives a
 * three-digit level name and looks up stageNumber, then shows the number and sets the star's
 * property 4. A click saves the level and the selected stage and switches to the game form.
 */
package com.zalvanix.PacMan.actor;

import com.engine.core.widget.Components;
import com.engine.core.widget.AnimComponent;
import com.engine.core.sprite.Sprite;
import com.engine.core.widget.TextComponent;
import com.engine.core.form.FormManager;
import com.engine.core.util.Prefs;
import com.zalvanix.PacMan.LevelData;

public final class StageButton extends Sprite {
	private Sprite numberLabel;
	private Sprite starLabel;
	public String levelName;
	public int stageNumber;
	protected byte stars = 0;
	protected int unlockedCount = 0;

	public StageButton(Sprite parent) {
		super(parent);
	}

	public final void setIndex(int index) {
		// Pads to three digits: index 0 gives "001", 9 gives "010", 99 gives "100"; a negative
		// index or one of 200 or more leaves levelName as it was.
		if(index >= 0 && index < 9) {
			levelName = "00" + (index + 1);
		} else if(index >= 9 && index < 99) {
			levelName = "0" + (index + 1);
		} else if(index >= 99 && index < 200) {
			levelName = "" + (index + 1);
		}

		stageNumber = LevelData.getLevelLimit(levelName);
		((TextComponent)numberLabel.component).setText(String.valueOf(index + 1));
		starLabel.setComponent(Components.create("stage", 1));
		((AnimComponent)starLabel.component).setProperty((byte)4, new short[] {(short)stageNumber});
	}

	public final void copyFrom(StageButton template) {
		super.copyFrom(template);
		// New child sprites copied from the template's labels, so the copy does not share the
		// template's children.
		numberLabel = new Sprite(this);
		numberLabel.copyFrom(template.numberLabel);
		addChild(numberLabel);
		starLabel = new Sprite(this);
		starLabel.copyFrom(template.starLabel);
		addChild(starLabel);
		tag = template.tag;
	}

	@Override
	public final boolean onClick(float x, float y) {
		// A stageNumber of 4 makes the click do nothing; the method returns false either way.
		if(stageNumber != 4) {
			Prefs.putString("level", levelName);
			LevelData.saveStageNum(StageForm.selectedStage);
			FormManager.switchForm("GameForm", "gameform", false, new Object[0]);
		}

		return false;
	}

	@Override
	protected final void onLoad() {
		super.onLoad();
		setComponent(Components.create("stage", 0));
		numberLabel = findChild("number");
		starLabel = findChild("star");
	}
}
