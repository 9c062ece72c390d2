package com.talnoro.riprop;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads a RIP/ROP record layout and writes the COBOL copybook it describes. The layout is line
 * based: "record NAME" (optional, first), "group NAME" ... "end" (groups nest), and field lines
 * "NAME description" (see Group). Blank lines and lines starting with '#' are skipped.
 */
public class RIPROPParser {

	private Group m_record;

	public void parse(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		Group record = null;
		Deque<Group> open = new ArrayDeque<>();
		String line;
		while ((line = reader.readLine()) != null) {
			String text = line.trim();
			if (text.length() == 0 || text.startsWith("#")) {
				continue;
			}
			String[] words = text.split("\\s+");
			if (record == null) {
				boolean named = words.length == 2 && words[0].equals("record");
				record = new Group(named ? words[1] : "RECORD");
				open.push(record);
				if (named) {
					continue;
				}
			}
			if (words.length == 2 && words[0].equals("group")) {
				Group group = new Group(words[1]);
				open.peek().addGroup(group);
				open.push(group);
			} else if (words.length == 1 && words[0].equals("end") && open.size() > 1) {
				open.pop();
			} else {
				open.peek().addField(text);
			}
		}
		m_record = record;
	}

	/** The copybook of the parsed layout; null before a layout with at least one line is parsed. */
	public String getCopybookDefinition() {
		if (m_record == null) {
			return null;
		}
		StringBuilder out = new StringBuilder();
		m_record.write(out, 1);
		return out.toString();
	}

	/** The number of fields of the parsed layout. */
	public int getFieldCount() {
		return m_record == null ? 0 : m_record.getFieldCount();
	}
}
