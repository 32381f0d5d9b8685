/*
 * Represents a mine as a grid-placed sprite drawn from the "item" component with the given type.
 * Equality and hashing use only position, so list lookups such as contains treat two mines on the
 * same spot as one, and findAt locates a mine from a rectangle's centre.
 */
package com.zalvanix.PacMan.actor;

import android.graphics.Rect;
import com.engine.core.widget.Components;
import com.engine.core.widget.AnimComponent;
import com.engine.core.sprite.Sprite;

import java.util.ArrayList;
import java.util.Iterator;

public final class Mine extends Sprite
{
	public Mine(float x, float y, short type)
	{
		super(null);
		this.x = x;
		this.y = y;
		setComponent(Components.create("item", type));

		try
		{
			Rect bounds = ((AnimComponent)component).animation.getFrame(0, false);
			width = bounds.width();
			height = bounds.height();
			setSize(bounds.width(), bounds.height());
		}
		catch (Exception e) {e.printStackTrace();}
	}

	@Override
	public final boolean equals(Object object)
	{
		if (this == object) return true;
		if (object == null) return false;
		if (getClass() != object.getClass()) return false;
		Mine other = (Mine) object;
		// Only x and y are compared; type and flags play no part in equality.
		if (x != other.x) return false;
		if (y != other.y) return false;
		return true;
	}

	public final Rect getHitRect()
	{
		int centerX = 15 + (int) x;
		int centerY = 15 + (int) y;
		// The collision box is shifted by (x + 15, y + 15): a mine at (60, 90) with a box of (-10,
		// -10, 10, 10) yields (65, 95, 85, 115).
		Rect r = ((AnimComponent)component).animation.getCollisionBox(0, 0);
		r.left += centerX;
		r.top += centerY;
		r.right += centerX;
		r.bottom += centerY;
		return r;
	}

	@Override
	public final int hashCode()
	{
		return (((int)x + 31) * 31) + (int)y;
	}

	public static Mine findAt(ArrayList mines, int[] object)
	{
		// object holds left, top, right, bottom; {60, 90, 90, 120} gives centre (75, 105), which
		// matches a mine at (60, 90); the first match is returned, or null if none.
		int x = object[0] + (object[2] - object[0]) / 2;
		int y = object[1] + (object[3] - object[1]) / 2;

		Iterator i = mines.iterator();
		while(i.hasNext())
		{
			Mine mine = (Mine) i.next();
			if( ((int)mine.x + 15) != x) continue;
			if( ((int)mine.y + 15) != y) continue;
			return mine;
		}
		return null;
	}

	public boolean collected;
	private boolean active = true;
}
