// Stand-in for the engine's activity: a virtual screen drawn onto one view, a frame loop on the
// main looper, the form stack's touches and back key, and the share intent.
package com.engine.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.graphics.g2d.x;
import com.engine.core.form.FormManager;
import com.engine.core.sprite.Sprite;
import com.engine.core.util.AppInfo;
import com.engine.core.util.Prefs;
import com.engine.core.widget.KeyHandler;
import com.game.engine.screen.Screen;
import com.game.framework.ResourceLoader;

public abstract class GameCore extends Activity {
	public static GameCore instance;
	public static int screenWidth;
	public static int screenHeight;
	public byte mode;
	public GameView view;
	private ResourceLoader loader;
	private final Handler looper = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!isFinishing()) {
				view.drawFrame();
				looper.postDelayed(this, 40);
			}
		}
	};

	/** The game's one view: shows the virtual screen scaled, and scales touches back to it. */
	public static final class GameView extends View {
		/** The last frame drawn; each frame gets a fresh one. */
		public Bitmap screen = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);

		GameView(Context context) {
			super(context);
		}

		public void drawFrame() {
			Bitmap next = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
			x batch = new x(new Canvas(next));
			batch.canvas.drawColor(Color.BLACK);
			for (Sprite form : FormManager.forms.toArray(new Sprite[0])) {
				form.draw(batch, form.x, form.y);
			}
			screen = next;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(screen, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float scaleX = getWidth() > 0 ? screenWidth / (float) getWidth() : 1;
			float scaleY = getHeight() > 0 ? screenHeight / (float) getHeight() : 1;
			FormManager.touch(event.getActionMasked(), event.getX() * scaleX, event.getY() * scaleY);
			return true;
		}
	}

	protected final void init(Class config, Class controller, ResourceLoader loader) {
		super.onCreate(null);
		instance = this;
		this.loader = loader;
		AppInfo.appId = getPackageName();
		try {
			screenWidth = config.getField("CONF_SCREEN_WIDTH").getInt(null);
			screenHeight = config.getField("CONF_SCREEN_HEIGHT").getInt(null);
			Prefs.open(this, (String) config.getField("CONF_DATA_FILE").get(null));
			view = new GameView(this);
			setContentView(view);
			loader.loadSounds();
			loader.initLevelFactory();
			FormManager.switchForm(null, (String) config.getField("CONF_LOADING_FORM").get(null), false);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		startGame();
		if (mode == 7) {
			FormManager.switchForm(null, "main", false);
		}
		looper.post(frame);
	}

	protected abstract void startGame();

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void share() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, String.format(Config.rateUrl, AppInfo.appId));
		startActivity(Intent.createChooser(send, null));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		KeyHandler handler = FormManager.top() == null ? null : FormManager.top().keyHandlers.get(4);
		if (handler != null) {
			handler.onKey();
		} else {
			Engine.goBack();
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		loader.onPause();
		for (Sprite form : FormManager.forms) {
			if (form instanceof Screen) {
				((Screen) form).onPause();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loader.onResume();
	}
}
