// Stand-in for the engine's touch on a map screen, in virtual screen coordinates.
package com.engine.core.scene;

public final class TouchEvent {
	public final int action;
	public final int x;
	public final int y;

	public TouchEvent(int action, int x, int y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}
}
