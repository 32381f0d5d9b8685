// Stand-in for the engine's sprite event callback (event 2: an animation's play count ran out).
package com.engine.core.sprite;

public interface ActionCallback {
	boolean onAction();
}
