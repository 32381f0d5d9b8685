package com.zalvanix.PacMan.actor;

import com.badlogic.gdx.graphics.g2d.x;
import com.engine.core.Engine;
import com.engine.core.widget.Node;

/**
 * Panel with a clipped lifeBar child that slides sideways, plus three stage icons drawn over it
 * when the matching GameScreen stage flag is set.
 */
public final class LifeDisplay extends Node {
    public Node lifeBar;
    public Node firstStageIcon;
    public Node secondStageIcon;
    public Node thirdStageIcon;
    public int total;
    public int progress;
    public float margin;
    public float padding;

    public LifeDisplay(Node parent) {
        super(parent);
        margin = 3.0F;
        padding = 8.0F;
    }

    // Moves the bar by the share of the total width that amount stands for
    public final void addProgress(int amount) {
        // The cast makes this a float division. With amount 2, total 10 and width 200, the bar
        // moves 40 to the right. A total of 0 yields an infinite or NaN ratio, not an exception.
        float ratio = (float) amount / total;
        Node bar = lifeBar;
        float barX = lifeBar.x;
        bar.setPosition(ratio * width + barX, lifeBar.y);
        progress += amount;
    }

    @Override
    public final void draw(x batch, float offsetX, float offsetY) {
        component.draw(batch, offsetX, offsetY);
        // The bar is clipped to the area right of the padding
        Engine.clipBegin(batch, padding + offsetX, offsetY, width - padding, height);
        // Only the part of the bar inside the clip set above shows up.
        lifeBar.draw(batch, lifeBar.x + offsetX, lifeBar.y + offsetY);
        Engine.clipEnd(batch);
        if (GameScreen.firstStageActive && firstStageIcon != null) {
            // Icons are drawn at their own x and y without the offsets, unlike the bar.
            firstStageIcon.draw(batch, firstStageIcon.x, firstStageIcon.y);
        }
        if (GameScreen.secondStageActive && secondStageIcon != null) {
            secondStageIcon.draw(batch, secondStageIcon.x, secondStageIcon.y);
        }
        if (GameScreen.thirdStageActive && thirdStageIcon != null) {
            thirdStageIcon.draw(batch, thirdStageIcon.x, thirdStageIcon.y);
        }
    }

    @Override
    public final void init() {
        // addProgress and draw both read lifeBar, so init must run first.
        lifeBar = findChild("label30");
    }
}
