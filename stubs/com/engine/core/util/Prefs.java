// Stand-in for the engine's store: one map in memory, written to the app's files dir by save().
package com.engine.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public final class Prefs {
	private static HashMap<String, Object> values = new HashMap<>();
	private static File file;

	public static void open(Context context, String name) {
		file = new File(context.getFilesDir(), name);
		values = new HashMap<>();
		if (file.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				values = (HashMap<String, Object>) in.readObject();
			} catch (IOException | ClassNotFoundException e) {
				throw new IllegalStateException("cannot read " + file, e);
			}
		}
	}

	public static boolean contains(String key) {
		return values.containsKey(key);
	}

	public static Object get(String key) {
		return values.get(key);
	}

	public static void put(String key, Object value) {
		values.put(key, value);
	}

	public static int getInt(String key) {
		return (Integer) values.get(key);
	}

	public static void putInt(String key, int value) {
		values.put(key, value);
	}

	public static boolean getBoolean(String key) {
		return (Boolean) values.get(key);
	}

	public static void putBoolean(String key, boolean value) {
		values.put(key, value);
	}

	public static void putString(String key, String value) {
		values.put(key, value);
	}

	public static void save() {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(values);
		} catch (IOException e) {
			throw new IllegalStateException("cannot write " + file, e);
		}
	}
}
