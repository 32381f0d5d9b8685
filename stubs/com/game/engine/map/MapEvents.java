// Stand-in for the engine's map touch hook: every touch on a map screen passes this filter.
package com.game.engine.map;

import com.engine.core.scene.TouchFilter;

public final class MapEvents {
	public static TouchFilter handler;
}
