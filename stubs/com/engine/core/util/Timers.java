// Stand-in for the engine's timers: a Handler on the main looper; mode 1 fires once, mode 2
// repeats. Unknown ids are ignored; a closed form's timers end with it.
package com.engine.core.util;

import android.os.Handler;
import android.os.Looper;

import com.game.engine.util.TimerListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class Timers {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final HashMap<Short, Timer> timers = new HashMap<>();
	private static short lastId;

	private static final class Timer implements Runnable {
		final TimerListener listener;
		final short id;
		final int delay;
		final byte mode;
		boolean paused;

		Timer(TimerListener listener, short id, int delay, byte mode) {
			this.listener = listener;
			this.id = id;
			this.delay = delay;
			this.mode = mode;
		}

		@Override
		public void run() {
			if (mode == 2) {
				handler.postDelayed(this, delay);
			} else {
				timers.remove(id);
			}
			listener.onTimer(id);
		}
	}

	public static short start(TimerListener listener, int delay, byte mode) {
		do {
			lastId++;
		} while (lastId == 0 || timers.containsKey(lastId));
		Timer timer = new Timer(listener, lastId, delay, mode);
		timers.put(lastId, timer);
		handler.postDelayed(timer, delay);
		return lastId;
	}

	public static void pause(short... ids) {
		for (short id : ids) {
			Timer timer = timers.get(id);
			if (timer != null && !timer.paused) {
				handler.removeCallbacks(timer);
				timer.paused = true;
			}
		}
	}

	public static void resume(short... ids) {
		for (short id : ids) {
			Timer timer = timers.get(id);
			if (timer != null && timer.paused) {
				timer.paused = false;
				handler.postDelayed(timer, timer.delay);
			}
		}
	}

	public static void cancel(short... ids) {
		for (short id : ids) {
			Timer timer = timers.remove(id);
			if (timer != null) {
				handler.removeCallbacks(timer);
			}
		}
	}

	public static void cancelFor(Object listener) {
		for (Timer timer : new ArrayList<>(timers.values())) {
			if (timer.listener == listener) {
				cancel(timer.id);
			}
		}
	}
}
