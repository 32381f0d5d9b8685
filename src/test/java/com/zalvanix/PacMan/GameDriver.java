package com.zalvanix.PacMan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.engine.core.form.FormManager;
import com.engine.core.form.GridList;
import com.engine.core.sprite.Sprite;
import com.engine.core.widget.AnimComponent;
import com.zalvanix.PacMan.actor.GameScreen;
import com.zalvanix.PacMan.actor.Pacman;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** Drives the app as a user does: launches it, taps, drags, presses back, lets time pass. */
final class GameDriver {
	final ActivityController<MyPacManActivity> controller;
	final MyPacManActivity activity;
	private static final Set<GameScreen> played = new HashSet<>();

	GameDriver() {
		endLevels();
		controller = Robolectric.buildActivity(MyPacManActivity.class).setup();
		activity = controller.get();
		idle(100);
	}

	/** Starts the app again on the same saved data. */
	GameDriver restart() {
		controller.pause().stop().destroy();
		return new GameDriver();
	}

	void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		if (!FormManager.forms.isEmpty() && FormManager.forms.get(0) instanceof GameScreen) {
			played.add(screen());
		}
	}

	/**
	 * Each level runs its ghost house on a thread of its own, which a completion, a failure or the
	 * next level's start ends. A new start ends those of the levels played before, as a new process
	 * would, so that they leave the next test's ghosts alone.
	 */
	private static void endLevels() {
		for (GameScreen screen : played) {
			GameScreen.handleFail(screen);
		}
		played.clear();
	}

	static Sprite top() {
		return FormManager.top();
	}

	/** The open level, under its dialogs. */
	static GameScreen screen() {
		return (GameScreen) FormManager.forms.get(0);
	}

	/** The animation of a node of the top form. */
	static AnimComponent anim(String name) {
		return (AnimComponent) top().findChild(name).component;
	}

	/** A touch at a point of the 480 x 854 virtual screen. */
	void touch(int action, float x, float y) {
		View view = activity.view;
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x * view.getWidth() / 480f, at[1] + y * view.getHeight() / 854f, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	void tapAt(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(50);
	}

	/** Taps the middle of a node of the top form. */
	void tap(String name) {
		tap(top().findChild(name));
	}

	void tap(Sprite node) {
		float x = node.width / 2, y = node.height / 2;
		for (Sprite at = node; at != null; at = at.parent) {
			x += at.x;
			y += at.y;
		}
		tapAt(x, y);
	}

	/** Taps the node of the top form that has this button id. */
	void button(int id) {
		tap(find(top(), id));
	}

	private static Sprite find(Sprite node, int id) {
		for (Object child : node.sprites) {
			Sprite sprite = (Sprite) child;
			Sprite found = sprite.id == id ? sprite : find(sprite, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A finger moved from one point to another. */
	void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		for (int step = 1; step <= 4; step++) {
			touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4);
		}
		touch(MotionEvent.ACTION_UP, toX, toY);
		idle(50);
	}

	static GridList gridList(Sprite form) {
		for (Object child : form.sprites) {
			if (child instanceof GridList) {
				return (GridList) child;
			}
		}
		return null;
	}

	/** From the menu or the stage select: the stage select, the stage button of this index, the tips closed. */
	void openStage(int index) {
		if (top().id != 10) {
			button(19);
		}
		GridList stages = gridList(top());
		while (stages.page != index / 20) {
			drag(stages.page < index / 20 ? 400 : 100, 400, stages.page < index / 20 ? 100 : 400, 400);
		}
		tap((Sprite) stages.sprites.get(index));
		if (top().id == 12) {
			button(31);
		}
	}

	static Pacman player() {
		return (Pacman) field("player");
	}

	/** A private field of the open game screen. */
	static Object field(String name) {
		try {
			Field field = GameScreen.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(screen());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A swipe across the map, 0 up, 1 down, 2 left, 3 right. */
	void swipe(int direction) {
		int[][] moves = { { 0, -1 }, { 0, 1 }, { -1, 0 }, { 1, 0 } };
		drag(240, 360, 240 + 160 * moves[direction][0], 360 + 160 * moves[direction][1]);
	}

	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(50);
	}
}
