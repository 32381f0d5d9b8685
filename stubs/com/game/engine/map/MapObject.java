// Stand-in for the engine's map object: a node placed by the map.
package com.game.engine.map;

import com.engine.core.sprite.Sprite;

public class MapObject extends Sprite {
	public boolean visible = true;

	public MapObject() {
		super(null);
	}
}
