/*
 * Implements the framework's resource loader callbacks: it preloads every sound clip by file name
 * and installs a ScreenController as the engine's controller, while pause and resume do nothing.
 */
package com.zalvanix.PacMan;

import com.engine.core.Engine;
import com.game.framework.ResourceLoader;
import com.engine.core.util.Audio;
import com.zalvanix.PacMan.control.ScreenController;

/**
 * 资源加载
 * 
 */
public final class GameLoader implements ResourceLoader {
	@Override
	public final void loadSounds() {
		Audio.preload("m_1.mp3", "m_2.mp3", "m_3.mp3", "m_bgp.mp3", "s_btn.mp3",
				"s_complete.mp3", "s_daojishiend.mp3", "s_daojishikaishi.mp3",
				"s_die.mp3", "s_fail.mp3", "s_item.mp3", "s_mon_1.mp3",
				"s_mon_2.mp3", "s_mon_3.mp3", "s_timeup.mp3",
				"s_timewarning.mp3", "s_bean.mp3");
	}

	@Override
	public final void initLevelFactory() {
		// Assigning the static field replaces any controller already set, so each call installs a
		// fresh ScreenController.
		Engine.controller = new ScreenController();
	}

	@Override
	public final void onPause() {

	}

	@Override
	public final void onResume() {

	}


}
