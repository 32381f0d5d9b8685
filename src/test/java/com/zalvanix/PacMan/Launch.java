/*
 * Starts the main activity under Robolectric, advances the main looper by one second of virtual
 * time, and then prints each open form's layout and id along with the current music track.
 */
package com.zalvanix.PacMan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.engine.core.form.FormManager;
import com.engine.core.sprite.Sprite;
import com.engine.core.util.Audio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The README's start: launches the game in Robolectric, runs it a moment, prints the open forms. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		Robolectric.buildActivity(MyPacManActivity.class).setup();
		// idleFor moves Robolectric's virtual clock forward and runs every task that falls due in
		// that second, so delayed startup work has run before the forms are listed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (Sprite form : FormManager.forms) {
			System.out.println("open form: " + FormManager.layoutOf(form) + " (id " + form.id + ")");
		}
		System.out.println("music: " + Audio.music);
	}
}
