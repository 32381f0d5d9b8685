// Stand-in for the engine's key list: names of a map screen's nodes that take taps as buttons.
package com.game.engine;

import java.util.ArrayList;
import java.util.Arrays;

public final class Keys {
	public static final ArrayList<String> names = new ArrayList<>();

	public static void register(String[] keys) {
		names.clear();
		names.addAll(Arrays.asList(keys));
	}
}
