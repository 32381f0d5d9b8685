package com.zalvanix.PacMan.actor;

import com.engine.core.geom.Rect;
import com.engine.core.sprite.AnimationLoader;
import com.engine.core.sprite.AnimationPlayer;
import com.engine.core.sprite.Sprite;

public final class HomeDoor extends Sprite {
	/**
	 * Starts open, showing the same param value (0) that Ghost.chase sets when it opens the door.
	 */
	public boolean open = true;

	public HomeDoor(float x, float y) {
		super((Sprite)null);
		posX = x;
		posY = y;
		setAnimation(AnimationLoader.load("home_door", 0));
		((AnimationPlayer)drawable).setParam((byte)4, new short[] {0});

		// If the bounds cannot be read, the trace is printed and the size is left unchanged.
		try {
			Rect bounds = ((AnimationPlayer)drawable).data.getFrameBounds(0, false);
			width = bounds.getWidth();
			height = bounds.getHeight();
			setSize(bounds.getWidth(), bounds.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
