/*
 * Key handler for the pause form. When called, it runs Engine.goBack and reports the key as not
 * consumed.
 */
package com.zalvanix.PacMan.control;

import com.engine.core.Engine;
import com.engine.core.widget.KeyHandler;

final class BackHandler implements KeyHandler {
    final ScreenController controller;

    BackHandler(ScreenController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onKey() {
        Engine.goBack();
        return false;
    }
}
