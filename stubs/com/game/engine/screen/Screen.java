// Stand-in for the engine's map screen: a form that holds a tile map, renders itself every frame
// and takes the touches that miss its registered buttons.
package com.game.engine.screen;

import com.badlogic.gdx.graphics.g2d.x;
import com.engine.core.form.Form;
import com.engine.core.sprite.Sprite;
import com.game.engine.map.MapManager;

public abstract class Screen extends Form {
	public MapManager map;

	public Screen(Sprite parent) {
		super(parent);
	}

	public void loadStage(String name) {
		map = MapManager.load(name);
	}

	public abstract void render(x batch, float offsetX, float offsetY);

	@Override
	public void draw(x batch, float drawX, float drawY) {
		render(batch, drawX, drawY);
	}

	public void onPause() {
	}

	public boolean onSwipe(int touchX, int touchY, int pointer) {
		return false;
	}

	public boolean onTouchDown(int touchX, int touchY, int pointer, int button) {
		return false;
	}

	public boolean onTouchUp(int touchX, int touchY, int pointer, int button) {
		return false;
	}
}
