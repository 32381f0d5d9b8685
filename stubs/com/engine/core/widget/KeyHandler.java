// Stand-in for the engine's key callback, set on a form for one key code.
package com.engine.core.widget;

public interface KeyHandler {
	boolean onKey();
}
