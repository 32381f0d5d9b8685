// Stand-in for the engine's drawable part of a node; this base one fills the node with one colour.
package com.engine.core.widget;

import android.graphics.Paint;
import android.graphics.RectF;

import com.badlogic.gdx.graphics.g2d.x;
import com.engine.core.sprite.Sprite;

public class Component {
	public Sprite owner;
	public int color;

	public Component(int color) {
		this.color = color;
	}

	public Component copy() {
		return new Component(color);
	}

	/** The owner's box from (drawX, drawY), or a 30 x 30 tile around that point when it has no size. */
	protected final RectF box(float drawX, float drawY) {
		if (owner != null && owner.width > 0 && owner.height > 0) {
			return new RectF(drawX, drawY, drawX + owner.width, drawY + owner.height);
		}
		return new RectF(drawX - 15, drawY - 15, drawX + 15, drawY + 15);
	}

	public void draw(x batch, float drawX, float drawY) {
		if (color != 0) {
			Paint paint = new Paint();
			paint.setColor(color);
			batch.canvas.drawRect(box(drawX, drawY), paint);
		}
	}
}
