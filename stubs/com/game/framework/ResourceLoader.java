// Stand-in for the engine's loader hooks, called by GameCore.
package com.game.framework;

public interface ResourceLoader {
	void loadSounds();

	void initLevelFactory();

	void onPause();

	void onResume();
}
