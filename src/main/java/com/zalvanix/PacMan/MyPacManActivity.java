/*
 * Android game activity that starts the engine in fullscreen and turns accelerometer readings into
 * a direction byte stored under "gravityDir" in Prefs. onCreate initialises the engine with
 * GameConfig, ScreenController and a GameLoader, then registers for sensor updates. onPause
 * unregisters and onResume registers again, so readings arrive only while the activity is in the
 * foreground.
 */
package com.zalvanix.PacMan;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.engine.core.GameCore;
import com.engine.core.util.Prefs;
import com.zalvanix.PacMan.control.ScreenController;

public class MyPacManActivity extends GameCore implements
		SensorEventListener {
	private final byte DIR_NONE = 0;
	private final byte DIR_DOWN = 1;
	private final byte DIR_LEFT = 2;
	private final byte DIR_RIGHT = 3;
	public SensorManager sensorManager;
	public Sensor accelerometer;

	/**
	 * Latest raw accelerometer values, overwritten on each sensor event.
	 */
	public float accelX, accelY, accelZ;

	public byte gravityDir;

	@Override
	protected final void startGame() {
		setMode((byte) 7);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		init(GameConfig.class, ScreenController.class, new GameLoader());

		// 初始化加速传感监听;
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, this.accelerometer,
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// No readings while the game is in the background; onResume asks for them again.
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this, this.accelerometer,
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		byte dir = DIR_NONE;
		accelX = event.values[0];
		accelY = event.values[1];
		accelZ = event.values[2];
		float absX = Math.abs(accelX);
		float absY = Math.abs(accelY);
		// Readings within ±1 on both x and y count as level and give DIR_NONE. Otherwise the axis
		// with the larger magnitude decides; for example, x = 3, y = -0.5 picks x and gives
		// DIR_LEFT.
		if (accelX < 1 && accelX > -1 && accelY < 1 && accelY > -1) {
			// inside the dead zone: no direction
		} else if (absX > absY) {
			if (accelX > 1) {
				dir = DIR_LEFT;
			} else if (accelX < -1) {
				dir = DIR_RIGHT;
			}
		} else {
			if (accelY > 1) {
				dir = DIR_DOWN;
			} else if (accelY < -1) {
				dir = DIR_NONE;
			}
		}
		// Prefs is written only when the direction changes, so a steady tilt causes no repeated
		// writes.
		if (dir != gravityDir) {
			gravityDir = dir;
			Prefs.put("gravityDir", gravityDir);
		}
	}
}
