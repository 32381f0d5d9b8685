// Stand-in for the engine's settings: the store page address for the rating dialog.
package com.engine.core;

public final class Config {
	public static String rateUrl = "market://details?id=%s";
}
