/*
 * On selection, sets property 4 of the help screen's pageNum animation to the selected index gid.
 */
package com.zalvanix.PacMan.actor;

import com.engine.core.widget.AnimComponent;
import com.engine.core.form.SelectListener;

final class TileListener implements SelectListener {
	final HelpScreen screen;

	TileListener(HelpScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onSelect(int gid) {
		((AnimComponent)screen.pageNum.component).setProperty((byte)4, new short[] {(short)gid});
	}
}
