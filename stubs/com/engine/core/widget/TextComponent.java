// Stand-in for the engine's text renderer: readable light text on the node's own colour.
package com.engine.core.widget;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.badlogic.gdx.graphics.g2d.x;

/**
 * Draws the base colour fill, then white shadowed 22-pixel text centred in the owner's box.
 */
public final class TextComponent extends Component {
	public String text;

	public TextComponent(String text, int color) {
		super(color);
		this.text = text;
	}

	@Override
	public Component copy() {
		return new TextComponent(text, color);
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void draw(x batch, float drawX, float drawY) {
		super.draw(batch, drawX, drawY);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(22);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setShadowLayer(2, 1, 1, Color.BLACK);
		RectF box = box(drawX, drawY);
		batch.canvas.drawText(text, box.centerX(), box.centerY() + 8, paint);
	}
}
