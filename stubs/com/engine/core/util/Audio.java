// Stand-in for the engine's sound: there are no sound files. It keeps what the music channel
// and the last effect are, and each is silent while switched off.
package com.engine.core.util;

import java.util.Arrays;
import java.util.LinkedHashSet;

public final class Audio {
	public static final LinkedHashSet<String> loaded = new LinkedHashSet<>();
	public static String music;
	public static String effect;
	public static boolean musicOn = true;
	public static boolean soundOn = true;

	public static void preload(String... names) {
		loaded.addAll(Arrays.asList(names));
	}

	public static void play(String name) {
		music = name;
	}

	public static void playEffect(String name) {
		if (soundOn) {
			effect = name;
		}
	}

	public static void setMusicOn(boolean on) {
		musicOn = on;
	}

	public static void setSoundOn(boolean on) {
		soundOn = on;
	}
}
