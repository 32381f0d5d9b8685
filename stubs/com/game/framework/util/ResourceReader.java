// Stand-in for the engine's text reader: assets/<name>.txt as UTF-8.
package com.game.framework.util;

import com.engine.core.GameCore;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Returns assets/<name>.txt as UTF-8 text, throwing IllegalArgumentException when unreadable.
 */
public final class ResourceReader {
	public static String readText(String name) {
		try (InputStream in = GameCore.instance.getAssets().open(name + ".txt")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalArgumentException("no text " + name, e);
		}
	}
}
