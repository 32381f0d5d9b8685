/*
 * Static store of per-level progress kept in Prefs, and of stage time records read from the "time"
 * resource. initData must run first: it seeds or reloads levelMap and timeMap, writes default
 * values, saves, and parses timeRecords once. getTimeRecord and saveLevel rely on the fields it
 * sets.
 */
package com.zalvanix.PacMan;

import com.data.record.DataRecord;
import com.data.record.RecordParser;
import com.game.framework.util.ResourceReader;
import com.engine.core.util.Prefs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LevelData {
	public static Map levelMap;
	public static Map timeMap;
	private static HashMap timeRecords;

	public static int getLevelLimit(String word) {
		// Reloads the map from Prefs on every call. The word must parse as an integer level, and a
		// level with no entry makes the unboxing throw.
		levelMap = (Map) Prefs.get("madelMap");
		int level = Integer.valueOf(word).intValue();
		return ((Integer) levelMap.get(level)).intValue();
	}

	public static DataRecord getTimeRecord(int stageNum) {
		return (DataRecord) timeRecords.get(stageNum);
	}

	public static void initData() {
		if (!Prefs.contains("madelMap")) {
			levelMap = new HashMap();
			// Seeds levels 1 through 120: level 1 maps to 5 and every other level maps to 4.
			for (int i = 1; i < 121; i++) {
				if (i == 1) {
					levelMap.put(i, 5);
				} else {
					levelMap.put(i, 4);
				}
			}
			Prefs.put("madelMap", levelMap);
		} else {
			levelMap = (Map) Prefs.get("madelMap");
		}
		if (!Prefs.contains("timeMap")) {
			timeMap = new HashMap();
			Prefs.put("timeMap", timeMap);
		} else {
			timeMap = (Map) Prefs.get("timeMap");
		}
		if (!Prefs.contains("isRate")) {
			Prefs.putBoolean("isRate", false);
		}
		if (!Prefs.contains("completeCount")) {
			Prefs.putInt("completeCount", 1);
		}
		Prefs.save();

		// Time records are parsed only while timeRecords is still null, each keyed by its "id"
		// value.
		if (timeRecords == null) {
			String times = ResourceReader.readText("time");
			List list = RecordParser.parseList(times);
			timeRecords = new HashMap();
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				DataRecord map = (DataRecord) iter.next();
				timeRecords.put(map.getValue("id"), map);
			}
		}
	}

	public static void saveLevel(String word, int level) {
		levelMap.put(Integer.valueOf(word), level);
		Prefs.put("madelMap", levelMap);
		Prefs.save();
	}

	public static void saveStageNum(int stageNum) {
		Prefs.putInt("stageNum", stageNum);

		Prefs.save();
	}

	public static boolean isRate() {
		return Prefs.contains("isRate") ? Prefs.getBoolean("isRate") : false;
	}

	public static int getControl() {
		return Prefs.contains("control") ? Prefs.getInt("control") : 0;
	}
}
