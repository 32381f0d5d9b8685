// Stand-in for the engine's animation player. Art is missing: each animation name has one small
// solid-shape image; the action (state) and the shown frame (property 4) tint it, so things and
// a control's states look apart. Property 2 is a play count: when it runs out, the owner's
// listeners for event 2 fire once.
package com.engine.core.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import com.badlogic.gdx.graphics.g2d.x;

public final class AnimComponent extends Component {
	/** Steps in one play of any animation. */
	public static final int STEPS = 6;

	/** Every frame is one 30 x 30 tile around the sprite's centre. */
	public static final class Frames {
		public Rect getFrame(int frame, boolean flipped) {
			return new Rect(-15, -15, 15, 15);
		}

		public Rect getCollisionBox(int frame, int box) {
			return new Rect(-15, -15, 15, 15);
		}
	}

	public final String name;
	public final Frames animation = new Frames();
	private final Bitmap image;
	private short state;
	private short frame;
	private int playCount;
	private int steps;

	AnimComponent(String name, int state, Bitmap image) {
		super(0);
		this.name = name;
		this.state = (short) state;
		this.image = image;
	}

	@Override
	public Component copy() {
		AnimComponent copy = new AnimComponent(name, state, image);
		copy.frame = frame;
		return copy;
	}

	public void setProperty(byte property, short[] values) {
		if (property == 4) {
			frame = values[0];
		} else if (property == 2) {
			playCount = values[0];
			steps = 0;
		}
	}

	public void setState(short state) {
		this.state = state;
	}

	public short getState() {
		return state;
	}

	public short getFrame() {
		return frame;
	}

	@Override
	public void draw(x batch, float drawX, float drawY) {
		if (playCount > 0 && ++steps == playCount * STEPS && owner != null) {
			owner.fire(2);
		}
		if (state < 0) {
			return;
		}
		Paint paint = new Paint();
		int tint = Color.HSVToColor(110, new float[] { (state * 53 + frame * 137) % 360, 1f, 1f });
		paint.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP));
		if (image != null) {
			batch.canvas.drawBitmap(image, null, box(drawX, drawY), paint);
		}
	}
}
