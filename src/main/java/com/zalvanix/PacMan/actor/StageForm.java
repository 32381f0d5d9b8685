/*
 * Stage selection form. onLoad builds a GridList of 120 stage buttons, copied from a template
 * child in six groups of 20. draw restores the saved stage once, installs a StageListener, and
 * tiles a checkered background whose frames depend on stageIndex, then draws the children. onLoad
 * must run before draw, because draw uses stageMenu, countLabel and cellTemplate. The static
 * selectedStage carries the choice out to ScreenController.
 */
package com.zalvanix.PacMan.actor;

import com.badlogic.gdx.graphics.g2d.x;
import com.engine.core.form.Form;
import com.engine.core.form.GridList;
import com.engine.core.util.Prefs;
import com.engine.core.widget.AnimComponent;
import com.engine.core.widget.Components;
import com.engine.core.sprite.Sprite;

public final class StageForm extends Form {
	/**
	 * Static so that ScreenController can save it when the select screen closes. StageListener
	 * writes it on each selection.
	 */
	public static int selectedStage = 0;
	public Sprite positionLabel;
	public Sprite countLabel;
	public Sprite background;
	public Sprite cellTemplate;
	public int stageIndex;
	public GridList stageMenu;
	public boolean initialized = false;

	public StageForm(Sprite parent) {
		super(parent);
	}

	@Override
	public final void draw(x batch, float offsetX, float offsetY) {
		// The saved stage is restored only once, because onLoad resets initialized to false and this
		// sets it back to true.
		if (!this.initialized && Prefs.contains("stageNum")) {
			this.stageIndex = Prefs.getInt("stageNum");
			this.stageMenu.select((short) this.stageIndex);
			this.initialized = true;
			((AnimComponent) this.countLabel.component).setProperty((byte) 4, new short[] { (short) this.stageIndex });
		}

		this.stageMenu.setListener(new StageListener(this));

		// Tiles the background in a checkered pattern that depends on the stage
		for (int column = 0; column < 16; ++column) {
			for (int row = 0; row < 30; ++row) {
				// Odd columns use 4 on even rows and 5 on odd rows, and even columns use the
				// reverse, which makes a checkerboard. Each stage group shifts the pair by 2:
				// stageIndex 7 gives 7 % 6 * 2 = 2, so frames 6 and 7.
				int frame = row % 2 + 4;
				if (column % 2 == 0) {
					frame = 5 - row % 2;
				}

				// A new cell sprite is made for each of the 480 cells on every draw call.
				Sprite cell = new Sprite(this);
				cell.copyFrom(this.cellTemplate);
				cell.setPosition(column * 30, row * 30);
				cell.setComponent(Components.create("stage", (short) (frame + this.stageIndex % 6 * 2)));
				cell.draw(batch, cell.x, cell.y);
			}
		}

		super.draw(batch, offsetX, offsetY);
	}

	@Override
	protected final void onLoad() {
		this.initialized = false;
		this.background = findChild("bg");
		this.cellTemplate = findChild("bgcell");
		// The template is detached so it is never drawn itself. draw only copies it into each
		// cell.
		removeChild(this.cellTemplate);
		this.positionLabel = findChild("position");
		this.countLabel = findChild("label023");
		this.cellTemplate.setComponent(Components.create("stage", 4));
		((AnimComponent) this.countLabel.component).setProperty((byte) 4, new short[] { 0 });

		StageButton template = (StageButton) findChild("level");
		this.stageMenu = new GridList(this);
		this.stageMenu.setAnchor(this.positionLabel);

		for (int index = 0; index < 120; ++index) {
			StageButton button = new StageButton(this.stageMenu);
			button.copyFrom(template);
			short group = 0;
			// Buttons fall into six groups of 20, so index 45 gets group 2, which is stored as
			// property 4 of the button's animation.
			if (index >= 0 && index < 20) {
				group = 0;
			} else if (index >= 20 && index < 40) {
				group = 1;
			} else if (index >= 40 && index < 60) {
				group = 2;
			} else if (index >= 60 && index < 80) {
				group = 3;
			} else if (index >= 80 && index < 100) {
				group = 4;
			} else if (index >= 100 && index < 120) {
				group = 5;
			}

			((AnimComponent) button.component).setProperty((byte) 4, new short[] { group });
			button.setIndex(index);
			this.stageMenu.addChild(button);
		}

		// Removed only after all 120 copies have been taken from it.
		removeChild(template);
		this.stageMenu.setGrid(4, 5, 20, 30);
		addChild(this.stageMenu);
	}
}
