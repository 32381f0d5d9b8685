// Stand-in for the data library's parser: a header line of names, then one comma-separated
// record a line.
package com.data.record;

import java.util.ArrayList;
import java.util.List;

public final class RecordParser {
	public static List parseList(String text) {
		String[] lines = text.trim().split("\n");
		String[] names = lines[0].trim().split(",");
		List<DataRecord> records = new ArrayList<>();
		for (int i = 1; i < lines.length; i++) {
			String[] fields = lines[i].trim().split(",");
			DataRecord record = new DataRecord();
			for (int j = 0; j < names.length; j++) {
				String field = fields[j].trim();
				record.values.put(names[j].trim(), field.matches("-?\\d+") ? (Object) Integer.valueOf(field) : field);
			}
			records.add(record);
		}
		return records;
	}
}
