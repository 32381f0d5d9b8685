/*
 * Callback that, on its action, first runs GameScreen.handleFail on its screen and then opens the
 * "fail" form with one true argument, returning true.
 */
package com.zalvanix.PacMan.actor;

import com.engine.core.sprite.ActionCallback;
import com.engine.core.form.FormManager;

final class FailListener implements ActionCallback {
	final GameScreen screen;

	FailListener(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean onAction() {
		GameScreen.handleFail(screen);
		FormManager.openForm(null, "fail", new Object[] {Boolean.valueOf(true)});
		return true;
	}
}
