// Stand-in for the engine's timer callback.
package com.game.engine.util;

public interface TimerListener {
	void onTimer(short timerId);
}
