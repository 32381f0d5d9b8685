// Stand-in for the engine's browser call: a real VIEW intent.
package com.engine.core.util;

import android.content.Intent;
import android.net.Uri;

import com.engine.core.GameCore;

public final class Browser {
	public static void open(String url) {
		GameCore.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
