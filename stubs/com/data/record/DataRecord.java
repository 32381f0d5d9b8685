// Stand-in for the data library's record: named values, whole numbers as Integers.
package com.data.record;

import java.util.HashMap;

public final class DataRecord {
	final HashMap<String, Object> values = new HashMap<>();

	public Object getValue(String key) {
		return values.get(key);
	}

	public int getInt(String key) {
		return (Integer) values.get(key);
	}
}
