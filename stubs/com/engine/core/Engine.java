// Stand-in for the engine's static entry points: the controller, clipping, the back key, flags.
package com.engine.core;

import com.badlogic.gdx.graphics.g2d.x;
import com.engine.core.form.FormManager;
import com.engine.core.widget.FormHandler;

public final class Engine {
	public static FormHandler controller;
	/** Nothing in the app sets a flag. */
	public static int flags;

	public static void clipBegin(x batch, float left, float top, float width, float height) {
		batch.canvas.save();
		batch.canvas.clipRect(left, top, left + width, top + height);
	}

	public static void clipEnd(x batch) {
		batch.canvas.restore();
	}

	/** Closes the top form; with one open, asks to exit; back on that dialog ends the activity. */
	public static void goBack() {
		if ("exit".equals(FormManager.layoutOf(FormManager.top()))) {
			GameCore.instance.finish();
		} else if (FormManager.forms.size() > 1) {
			FormManager.closeForm(FormManager.top().id);
		} else {
			FormManager.openForm(null, "exit");
		}
	}

	public static boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}
}
