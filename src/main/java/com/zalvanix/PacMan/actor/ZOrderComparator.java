package com.zalvanix.PacMan.actor;

import com.engine.core.sprite.Sprite;

import java.util.Comparator;

/**
 * Orders by layer first. Within a layer, lower y draws first. Differences under 1 px truncate
 * to 0 and count as equal.
 */
final class ZOrderComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		Sprite a = (Sprite)first;
		Sprite b = (Sprite)second;
		return a.layer == b.layer?(int)(a.y - b.y):a.layer - b.layer;
	}
}
