// Stand-in for the engine's animation loader: an animation is its name's placeholder image in
// assets/anim, read once.
package com.engine.core.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.engine.core.GameCore;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class Components {
	private static final HashMap<String, Bitmap> images = new HashMap<>();

	public static AnimComponent create(String name, int action) {
		if (!images.containsKey(name)) {
			try (InputStream in = GameCore.instance.getAssets().open("anim/" + name + ".png")) {
				images.put(name, BitmapFactory.decodeStream(in));
			} catch (IOException e) {
				throw new IllegalArgumentException("no animation " + name, e);
			}
		}
		return new AnimComponent(name, action, images.get(name));
	}
}
