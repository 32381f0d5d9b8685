package com.zalvanix.PacMan.actor;

import com.engine.core.scene.SceneNode;

import java.util.Comparator;

/**
 * Orders by layer first. Within a layer, lower posY draws first. Differences under 1 px truncate
 * to 0 and count as equal.
 */
final class ZOrderComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		SceneNode a = (SceneNode)first;
		SceneNode b = (SceneNode)second;
		return a.layer == b.layer?(int)(a.posY - b.posY):a.layer - b.layer;
	}
}
