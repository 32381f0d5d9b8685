// Stand-in for the engine's tile map. A map asset (assets/maps/<name>.txt) is rows of one-digit
// tile codes, a blank line, then one item a line: name, type, centre x, centre y.
package com.game.engine.map;

import android.graphics.Color;
import android.graphics.Paint;

import com.badlogic.gdx.graphics.g2d.x;
import com.game.framework.util.ResourceReader;

import java.util.ArrayList;

public final class MapManager {
	private static MapManager instance;

	public static final class Layer {
		/** By tile code: path, wall, start, house, house, warp A, warp B, warp C, teleport, scare tile. */
		private static final int[] COLORS = { Color.BLACK, 0xFF1A237E, Color.BLACK, 0xFF424242, 0xFF616161,
				0xFF00838F, 0xFF6A1B9A, 0xFF2E7D32, 0xFFEF6C00, 0xFFC62828 };
		public byte[][] cells;
		public int tileWidth = 30;
		public int tileHeight = 30;

		public void draw(x batch) {
			Paint paint = new Paint();
			for (int row = 0; row < cells.length; row++) {
				for (int column = 0; column < cells[row].length; column++) {
					int code = cells[row][column];
					paint.setColor(COLORS[code >= 0 && code < COLORS.length ? code : 1]);
					batch.canvas.drawRect(column * tileWidth, row * tileHeight, (column + 1) * tileWidth, (row + 1) * tileHeight, paint);
				}
			}
		}
	}

	public static final class Camera {
		public float scroll;

		public void setScroll(float scroll) {
			this.scroll = scroll;
		}
	}

	public final Layer layer = new Layer();
	public final Camera camera = new Camera();
	public final ArrayList objects = new ArrayList();

	public static MapManager getInstance() {
		return instance;
	}

	public static MapManager load(String name) {
		String[] parts = ResourceReader.readText("maps/" + name).split("\n\n", 2);
		String[] rows = parts[0].trim().split("\n");
		MapManager map = new MapManager();
		map.layer.cells = new byte[rows.length][];
		for (int row = 0; row < rows.length; row++) {
			map.layer.cells[row] = new byte[rows[row].length()];
			for (int column = 0; column < rows[row].length(); column++) {
				map.layer.cells[row][column] = (byte) (rows[row].charAt(column) - '0');
			}
		}
		for (String line : parts.length > 1 ? parts[1].trim().split("\n") : new String[0]) {
			String[] fields = line.trim().split("\\s+");
			if (fields.length == 4) {
				MapItem item = new MapItem();
				item.name = fields[0];
				item.type = fields[1];
				item.setPosition(Integer.parseInt(fields[2]), Integer.parseInt(fields[3]));
				map.objects.add(item);
			}
		}
		instance = map;
		return map;
	}
}
