package com.zalvanix.PacMan.actor;

import com.badlogic.gdx.graphics.g2d.x;
import com.engine.core.Engine;
import com.engine.core.sprite.Sprite;

/**
 * Panel with a clipped lifeBar child that slides sideways, plus three stage icons drawn over it
 * when the matching GameScreen stage flag is set.
 */
public final class LifeDisplay extends Sprite {
    public Sprite label;
    public Sprite firstIcon;
    public Sprite secondIcon;
    public Sprite thirdIcon;
    public int maxValue;
    public int total;
    public float spacing;
    public float padding;

    public LifeDisplay(Sprite parent) {
        super(parent);
        spacing = 3.0F;
        padding = 8.0F;
    }

    // Moves the bar by the share of the total width that amount stands for
    public final void addAmount(int amount) {
        // The cast makes this a float division. With amount 2, total 10 and width 200, the bar
        // moves 40 to the right. A total of 0 yields an infinite or NaN ratio, not an exception.
        float ratio = (float) amount / maxValue;
        label.setPosition(ratio * width + label.x, label.y);
        total += amount;
    }

    @Override
    public final void draw(x batch, float offsetX, float offsetY) {
        component.draw(batch, offsetX, offsetY);
        // The bar is clipped to the area right of the padding
        Engine.clipBegin(batch, padding + offsetX, offsetY, width - padding, height);
        // Only the part of the bar inside the clip set above shows up.
        label.draw(batch, label.x + offsetX, label.y + offsetY);
        Engine.clipEnd(batch);
        if (GameScreen.firstStageActive && firstIcon != null) {
            // Icons are drawn at their own x and y without the offsets, unlike the bar.
            firstIcon.draw(batch, firstIcon.x, firstIcon.y);
        }
        if (GameScreen.secondStageActive && secondIcon != null) {
            secondIcon.draw(batch, secondIcon.x, secondIcon.y);
        }
        if (GameScreen.thirdStageActive && thirdIcon != null) {
            thirdIcon.draw(batch, thirdIcon.x, thirdIcon.y);
        }
    }

    @Override
    public final void onLoad() {
        // addAmount and draw both read label, so onLoad must run first.
        label = findChild("label30");
    }
}
