// Stand-in for the engine's form stack: opens layouts from assets/layouts as node trees, closes
// them, and hands taps, drags and swipes to the form on top.
package com.engine.core.form;

import android.graphics.Color;
import android.view.MotionEvent;

import com.engine.core.Engine;
import com.engine.core.GameCore;
import com.engine.core.sprite.Sprite;
import com.engine.core.util.Timers;
import com.engine.core.widget.AnimComponent;
import com.engine.core.widget.Component;
import com.engine.core.widget.Components;
import com.engine.core.widget.TextComponent;
import com.game.engine.Keys;
import com.game.engine.map.MapEvents;
import com.game.engine.screen.Screen;
import com.engine.core.scene.TouchEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public final class FormManager {
	/** Open forms, bottom to top. */
	public static final ArrayList<Sprite> forms = new ArrayList<>();
	private static final HashMap<Sprite, String> layouts = new HashMap<>();
	private static float downX, downY;
	private static boolean onMap;

	public static void switchForm(String formClass, String layout, boolean reload, Object... args) {
		while (!forms.isEmpty()) {
			close(forms.get(forms.size() - 1));
		}
		openForm(formClass, layout, args);
	}

	public static void openForm(String formClass, String layout, Object... args) {
		Sprite form;
		try (InputStream in = GameCore.instance.getAssets().open("layouts/" + layout + ".json")) {
			JSONObject root = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			form = build(null, root, formClass != null ? formClass : root.optString("class", null));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("layout " + layout, e);
		}
		form.load();
		forms.add(form);
		layouts.put(form, layout);
		Engine.controller.currentForm = form;
		Engine.controller.onShow(form);
	}

	public static void closeForm(int id) {
		for (int i = forms.size() - 1; i >= 0; i--) {
			if (forms.get(i).id == id) {
				close(forms.get(i));
				return;
			}
		}
	}

	public static void closeDialog(String layout) {
		for (int i = forms.size() - 1; i >= 0; i--) {
			if (layout.equals(layouts.get(forms.get(i)))) {
				close(forms.get(i));
				return;
			}
		}
	}

	private static void close(Sprite form) {
		forms.remove(form);
		layouts.remove(form);
		Timers.cancelFor(form);
	}

	public static Sprite top() {
		return forms.isEmpty() ? null : forms.get(forms.size() - 1);
	}

	public static String layoutOf(Sprite form) {
		return layouts.get(form);
	}

	private static Sprite build(Sprite parent, JSONObject node, String formClass) throws JSONException {
		Sprite sprite = formClass == null ? null : Engine.controller.createForm(parent, formClass);
		if (sprite == null) {
			sprite = new Sprite(parent);
		}
		sprite.name = node.optString("name");
		sprite.id = node.optInt("id");
		sprite.setPosition(node.optInt("x"), node.optInt("y"));
		sprite.setSize(node.optInt("w"), node.optInt("h"));
		int color = node.has("color") ? Color.parseColor(node.getString("color")) : 0;
		if (node.has("anim")) {
			AnimComponent anim = Components.create(node.getString("anim"), node.optInt("action"));
			anim.setProperty((byte) 4, new short[] { (short) node.optInt("frame") });
			sprite.setComponent(anim);
		} else if (node.has("text")) {
			sprite.setComponent(new TextComponent(node.getString("text"), color));
		} else if (color != 0) {
			sprite.setComponent(new Component(color));
		}
		JSONArray children = node.optJSONArray("children");
		for (int i = 0; children != null && i < children.length(); i++) {
			JSONObject child = children.getJSONObject(i);
			sprite.addChild(build(sprite, child, child.optString("class", null)));
		}
		return sprite;
	}

	/** The nodes under (px, py), deepest first; px and py are given in the parent's frame. */
	private static ArrayList<Sprite> hit(Sprite node, float px, float py) {
		ArrayList<Sprite> path = new ArrayList<>();
		if (node.isHidden()) {
			return path;
		}
		for (int i = node.sprites.size() - 1; i >= 0 && path.isEmpty(); i--) {
			Sprite child = (Sprite) node.sprites.get(i);
			if (!(node instanceof GridList) || ((GridList) node).onPage(child)) {
				path = hit(child, px - node.x, py - node.y);
			}
		}
		if (!path.isEmpty() || node.contains(px, py)) {
			path.add(node);
		}
		return path;
	}

	private static GridList findList(Sprite node) {
		for (Object child : node.sprites) {
			GridList list = child instanceof GridList ? (GridList) child : findList((Sprite) child);
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	/** A touch in the virtual screen's coordinates. */
	public static void touch(int action, float px, float py) {
		Sprite form = top();
		if (form == null) {
			return;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			downX = px;
			downY = py;
			onMap = form instanceof Screen;
			for (Sprite node : hit(form, px, py)) {
				onMap &= !Keys.names.contains(node.name);
			}
		}
		if (onMap) {
			TouchEvent event = new TouchEvent(action, (int) px, (int) py);
			if (MapEvents.handler != null) {
				event = MapEvents.handler.filter(event);
			}
			Screen screen = (Screen) form;
			if (event.action == MotionEvent.ACTION_DOWN) {
				screen.onTouchDown(event.x, event.y, 0, 0);
			} else if (event.action == MotionEvent.ACTION_MOVE) {
				screen.onSwipe(event.x, event.y, 0);
			} else if (event.action == MotionEvent.ACTION_UP) {
				screen.onTouchUp(event.x, event.y, 0, 0);
			}
			return;
		}
		if (action != MotionEvent.ACTION_UP) {
			return;
		}
		float dx = px - downX;
		GridList list = findList(form);
		if (Math.abs(dx) > 50 && Math.abs(dx) > Math.abs(py - downY) && list != null) {
			list.drag(dx < 0 ? 1 : -1);
			return;
		}
		for (Sprite node : hit(form, px, py)) {
			if (node == form) {
				break;
			}
			node.onClick(px, py);
			if (node.id > 0) {
				Engine.controller.press(form, (byte) node.id);
				break;
			}
		}
	}
}
