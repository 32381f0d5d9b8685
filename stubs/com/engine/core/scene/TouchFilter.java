// Stand-in for the engine's touch filter on map screens.
package com.engine.core.scene;

public interface TouchFilter {
	TouchEvent filter(TouchEvent touch);
}
