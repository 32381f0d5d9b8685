/*
 * Help form. onLoad finds the named children and moves the "tips" template out of the form. It
 * then fills a GridList with nine clones using "help" states 4 to 12. draw sets a TileListener on
 * that list and paints a 16 by 30 checkered grid of 30-pixel tiles before the form's own children.
 */
package com.zalvanix.PacMan.actor;

import com.badlogic.gdx.graphics.g2d.x;
import com.engine.core.widget.Components;
import com.engine.core.widget.AnimComponent;
import com.engine.core.sprite.Sprite;
import com.engine.core.form.Form;
import com.engine.core.form.GridList;

public final class HelpScreen extends Form {
	private GridList group;
	Sprite pageNum;
	private Sprite label;
	private Sprite tips;
	private Sprite positionRef;

	public HelpScreen(Sprite parent) {
		super(parent);
	}

	@Override
	public final void draw(x batch, float drawX, float drawY) {
		group.setListener(new TileListener(this));

		// checkered background drawn tile by tile
		for(int tileLabel = 0; tileLabel < 16; ++tileLabel) {
			for(int zebraY = 0; zebraY < 30; ++zebraY) {
				// Rows alternate states 1 and 2, and odd columns flip the start: column 0, row 0
				// gets 2, while column 1, row 0 gets 1.
				int animId = zebraY % 2 + 1;
				if(tileLabel % 2 == 0) {
					animId = 2 - zebraY % 2;
				}

				Sprite tile = new Sprite(this);
				tile.copyFrom(label);
				tile.setPosition(tileLabel * 30, zebraY * 30);
				tile.setComponent(Components.create("help", animId));
				tile.draw(batch, tile.x, tile.y);
			}
		}

		// Drawn after the tiles so the form's children sit on the checkered background.
		super.draw(batch, drawX, drawY);
	}

	@Override
	protected final void onLoad() {
		positionRef = findChild("position");
		group = new GridList(this);
		pageNum = findChild("pageNum");
		((AnimComponent)pageNum.component).setProperty((byte)4, new short[] {0});
		label = findChild("label");
		tips = findChild("tips");
		group.setAnchor(positionRef);
		tips.setPosition(group.x - tips.x, group.y - tips.y);
		// Only the clones built below appear, inside the group.
		removeChild(tips);

		for(int i = 0; i < 9; ++i) {
			Sprite tip = new Sprite(group);
			tip.copyFrom(tips);
			tip.setComponent(Components.create("help", i + 4));
			group.addChild(tip);
		}

		group.setGrid(1, 1, 0, 0);
		addChild(group);
	}
}
