/*
 * Sprite for the ghost home door at the given position, using "home_door" state 0 with property 4
 * set to 0, sized from its first frame. open starts true; Ghost.chase sets it true again after
 * setting the same property.
 */
package com.zalvanix.PacMan.actor;

import android.graphics.Rect;
import com.engine.core.widget.Components;
import com.engine.core.widget.AnimComponent;
import com.engine.core.sprite.Sprite;

public final class HomeDoor extends Sprite {
	public boolean open = true;

	public HomeDoor(float x, float y) {
		super((Sprite)null);
		this.x = x;
		this.y = y;
		setComponent(Components.create("home_door", 0));
		((AnimComponent)component).setProperty((byte)4, new short[] {0});

		try {
			Rect bounds = ((AnimComponent)component).animation.getFrame(0, false);
			width = bounds.width();
			height = bounds.height();
			setSize(bounds.width(), bounds.height());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
