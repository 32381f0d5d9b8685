package com.zalvanix.PacMan.actor;

import com.engine.core.sprite.AnimationPlayer;
import com.engine.core.ui.PageListener;

/**
 * Pushes the new page index into the same parameter that HelpScreen.onLoad sets to 0, so the
 * indicator follows paging.
 */
final class TileListener implements PageListener {
	final HelpScreen screen;

	TileListener(HelpScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onPageChanged(int gid) {
		((AnimationPlayer)screen.pageNum.drawable).setParam((byte)4, new short[] {(short)gid});
	}
}
