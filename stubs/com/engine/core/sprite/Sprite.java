// Stand-in for the engine's base node: position, size, one component, children, listeners.
package com.engine.core.sprite;

import android.util.SparseArray;

import com.badlogic.gdx.graphics.g2d.x;
import com.engine.core.widget.Component;
import com.engine.core.widget.KeyHandler;

import java.util.ArrayList;

public class Sprite {
	public static final int FLAG_HIDDEN = 2;
	public float x, y, width, height;
	public String name = "";
	/** The form id on a form's root, the button id on any other node. */
	public int id;
	public int tag;
	public int flags;
	public int layer;
	public Component component;
	public ArrayList sprites = new ArrayList();
	public Sprite parent;
	public final SparseArray<ArrayList<ActionCallback>> listeners = new SparseArray<>();
	public final SparseArray<KeyHandler> keyHandlers = new SparseArray<>();

	public Sprite(Sprite parent) {
		this.parent = parent;
	}

	public void setComponent(Component component) {
		this.component = component;
		if (component != null) {
			component.owner = this;
		}
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setHidden(boolean hidden) {
		flags = hidden ? flags | FLAG_HIDDEN : flags & ~FLAG_HIDDEN;
	}

	public boolean isHidden() {
		return (flags & FLAG_HIDDEN) != 0;
	}

	/** Draws the component at (drawX, drawY), then the children at their positions from there. */
	public void draw(x batch, float drawX, float drawY) {
		if (isHidden()) {
			return;
		}
		if (component != null) {
			component.draw(batch, drawX, drawY);
		}
		for (Object child : new ArrayList(sprites)) {
			Sprite sprite = (Sprite) child;
			sprite.draw(batch, drawX + sprite.x, drawY + sprite.y);
		}
	}

	public void copyFrom(Sprite other) {
		x = other.x;
		y = other.y;
		width = other.width;
		height = other.height;
		name = other.name;
		id = other.id;
		flags = other.flags;
		layer = other.layer;
		setComponent(other.component == null ? null : other.component.copy());
	}

	/** Depth first, this node included. */
	public Sprite findChild(String childName) {
		if (childName.equals(name)) {
			return this;
		}
		for (Object child : sprites) {
			Sprite found = ((Sprite) child).findChild(childName);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public void addChild(Sprite child) {
		child.parent = this;
		sprites.add(child);
	}

	public void removeChild(Sprite child) {
		if (!sprites.remove(child)) {
			for (Object node : sprites) {
				((Sprite) node).removeChild(child);
			}
		}
	}

	public void removeChild(String childName) {
		Sprite child = findChild(childName);
		if (child != null && child != this) {
			removeChild(child);
		}
	}

	public void addListener(int event, ActionCallback callback) {
		if (listeners.get(event) == null) {
			listeners.put(event, new ArrayList<ActionCallback>());
		}
		listeners.get(event).add(callback);
	}

	public void fire(int event) {
		ArrayList<ActionCallback> callbacks = listeners.get(event);
		if (callbacks != null) {
			for (ActionCallback callback : new ArrayList<>(callbacks)) {
				callback.onAction();
			}
		}
	}

	public boolean onClick(float clickX, float clickY) {
		return false;
	}

	protected void onLoad() {
	}

	/** Runs onLoad on the children, then on this node, as a form is opened. */
	public void load() {
		for (Object child : new ArrayList(sprites)) {
			((Sprite) child).load();
		}
		onLoad();
	}

	public void setKeyHandler(int key, KeyHandler handler) {
		keyHandlers.put(key, handler);
	}

	/** Whether (px, py), given relative to this node's parent, falls inside this node. */
	public boolean contains(float px, float py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}
}
