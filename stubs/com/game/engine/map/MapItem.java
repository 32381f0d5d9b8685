// Stand-in for the engine's named map item: name, type and centre point from the map file.
package com.game.engine.map;

public final class MapItem extends MapObject {
	public String type;
}
