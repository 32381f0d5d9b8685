// Stand-in for the engine's app facts: the package name, set by GameCore.init.
package com.engine.core.util;

public final class AppInfo {
	public static String appId;
}
