/*
 * Builds the game driver under Robolectric, then checks the static state it leaves: form 7 on top,
 * the music channel set, 17 sounds preloaded including one named effect, a ScreenController
 * installed, and the level limits for two level keys.
 */
package com.zalvanix.PacMan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.engine.core.Engine;
import com.engine.core.util.Audio;
import com.zalvanix.PacMan.control.ScreenController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startOpensTheMainMenuWithItsMusic() {
		// The new instance is thrown away; every assertion below reads static state that this
		// construction leaves behind.
		new GameDriver();
		assertEquals(7, GameDriver.top().id);
		assertEquals("m_bgp.mp3", Audio.music);
		assertTrue(Audio.loaded.contains("s_bean.mp3") && Audio.loaded.size() == 17);
		assertTrue(Engine.controller instanceof ScreenController);
		assertEquals(5, LevelData.getLevelLimit("1"));
		assertEquals(4, LevelData.getLevelLimit("120"));
	}
}
