/*
 * Touch filter that returns each event it receives unchanged, keeping a reference to its
 * GameScreen.
 */
package com.zalvanix.PacMan.actor;

import com.engine.core.scene.TouchEvent;
import com.engine.core.scene.TouchFilter;

final class PassThroughFilter implements TouchFilter {
	final GameScreen screen;

	PassThroughFilter(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final TouchEvent filter(TouchEvent touch) {
		return touch;
	}
}
