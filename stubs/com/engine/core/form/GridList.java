// Stand-in for the engine's paged list: lays its children out in pages of a grid from an anchor,
// shows one page, and pages by a sideways drag.
package com.engine.core.form;

import com.badlogic.gdx.graphics.g2d.x;
import com.engine.core.sprite.Sprite;

public final class GridList extends Sprite {
	private int perPage = 1;
	private Sprite anchor;
	private SelectListener listener;
	public int page;

	public GridList(Sprite parent) {
		super(parent);
	}

	public void select(short index) {
		page = Math.max(0, Math.min(index, pageCount() - 1));
	}

	public void setListener(SelectListener listener) {
		this.listener = listener;
	}

	public void setAnchor(Sprite anchor) {
		this.anchor = anchor;
	}

	/** Places the children in pages of columns x rows, gapX and gapY apart. */
	public void setGrid(int columns, int rows, int gapX, int gapY) {
		perPage = columns * rows;
		for (int i = 0; i < sprites.size(); i++) {
			Sprite child = (Sprite) sprites.get(i);
			int cell = i % perPage;
			child.setPosition(anchor.x + cell % columns * (child.width + gapX), anchor.y + cell / columns * (child.height + gapY));
		}
	}

	public int pageCount() {
		return Math.max(1, (sprites.size() + perPage - 1) / perPage);
	}

	public boolean onPage(Sprite child) {
		return sprites.indexOf(child) / perPage == page;
	}

	/** A drag to the left (step 1) shows the next page, to the right (step -1) the one before. */
	public void drag(int step) {
		int next = Math.max(0, Math.min(page + step, pageCount() - 1));
		if (next != page) {
			page = next;
			if (listener != null) {
				listener.onSelect(page);
			}
		}
	}

	@Override
	public void draw(x batch, float drawX, float drawY) {
		for (Object child : sprites) {
			Sprite sprite = (Sprite) child;
			if (onPage(sprite)) {
				sprite.draw(batch, drawX + sprite.x, drawY + sprite.y);
			}
		}
	}
}
