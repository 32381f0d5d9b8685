// Stand-in for the engine's draw batch: it holds the Canvas that the game view shows.
package com.badlogic.gdx.graphics.g2d;

import android.graphics.Canvas;

public final class x {
	public Canvas canvas;

	public x(Canvas canvas) {
		this.canvas = canvas;
	}
}
