// Stand-in for the engine's collision test: boxes are {left, top, right, bottom}.
package com.engine.core.util;

public final class Collision {
	/** Strict overlap: boxes that only share an edge do not touch. */
	public static boolean intersects(int[] a, int[] b) {
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}
}
