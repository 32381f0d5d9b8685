package com.zalvanix.PacMan;

import com.data.record.DataRecord;
import com.data.record.RecordParser;
import com.game.framework.util.ResourceReader;
import com.game.framework.util.Storage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LevelData {
	public static Map levelMap;
	public static Map timeMap;
	private static HashMap timeRecords;

	public static int getLevelLimit(String word) {
		levelMap = (Map) Storage.getObject("madelMap");
		int level = Integer.valueOf(word).intValue();
		// word must parse as an integer and exist as a key, or this throws; the map is reread from
		// Storage on each call.
		return ((Integer) levelMap.get(level)).intValue();
	}

	public static DataRecord getTimeRecord(int stageNum) {
		return (DataRecord) timeRecords.get(stageNum);
	}

	public static void initData() {
		if (!Storage.hasObject("madelMap")) {
			levelMap = new HashMap();
			// Levels 1 to 120 are seeded: level 1 with 5, the rest with 4.
			for (int i = 1; i < 121; i++) {
				if (i == 1) {
					levelMap.put(i, 5);
				} else {
					levelMap.put(i, 4);
				}
			}
			Storage.putObject("madelMap", levelMap);
		} else {
			levelMap = (Map) Storage.getObject("madelMap");
		}
		if (!Storage.hasObject("timeMap")) {
			timeMap = new HashMap();
			Storage.putObject("timeMap", timeMap);
		} else {
			timeMap = (Map) Storage.getObject("timeMap");
		}
		if (!Storage.hasBoolean("isRate")) {
			Storage.putBoolean("isRate", false);
		}
		if (!Storage.hasInt("completeCount")) {
			Storage.putInt("completeCount", 1);
		}
		// One commit persists all defaults written above.
		Storage.commit();

		// The time table is parsed once per process; getTimeRecord needs initData to have run
		// first.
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
		Storage.putObject("level", levelMap);
		Storage.commit();
	}

	public static void saveStageNum(int stageNum) {
		Storage.putInt("stageNum", stageNum);

		Storage.commit();
	}

	public static boolean isRate() {
		return Storage.hasBoolean("isRate") ? Storage.getBoolean("isRate") : false;
	}

	public static int getControl() {
		return Storage.hasInt("control") ? Storage.getInt("control") : 0;
	}
}
