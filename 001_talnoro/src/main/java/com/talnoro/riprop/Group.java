package com.talnoro.riprop;

import com.talnoro.copybook.nls.GHMessages;
import com.talnoro.riprop.elementary.Pic9;
import com.talnoro.riprop.elementary.PicDate;
import com.talnoro.riprop.elementary.PicX;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A group of a RIP/ROP record layout: its fields and inner groups, in order. Each field line is
 * "NAME description"; the description picks the picture by its leading words.
 */
public class Group {

	private static final Pattern FIELD = Pattern.compile("^(\\S+)\\s+(.+)$");

	private static final Pattern PIC9 = Pattern.compile("^(signed (leading )?)?(comp-3 )?pic9 .+$");

	private static final Pattern PICX = Pattern.compile("^picX .+$");

	private static final Pattern DATE = Pattern.compile("^date dd\\.mm\\.yyyy .+$");

	private final String m_name;

	/** Group or String[] {name, PIC statement}. */
	private final List<Object> m_children = new ArrayList<>();

	private int m_fieldCount;

	public Group(String name) {
		m_name = name;
	}

	public void addGroup(Group group) {
		m_children.add(group);
	}

	public void addField(String line) {
		Matcher f = FIELD.matcher(line.trim());
		if (f.matches()) {
			String description = f.group(2).trim().replaceAll("\\s+", " ");
			Picture picture = null;
			Matcher m = PIC9.matcher(description);
			if (m.matches()) {
				picture = new Pic9(description, m.group(1) != null, m.group(2) != null, m.group(3) != null);
			} else if (PICX.matcher(description).matches()) {
				picture = new PicX(description);
			} else if (DATE.matcher(description).matches()) {
				picture = new PicDate(description);
			}
			if (picture != null) {
				m_children.add(new String[] { f.group(1), picture.getPicStatement() });
				m_fieldCount++;
				return;
			}
		}
		throw new RuntimeException(GHMessages.Group_noMatchingPatternException + line);
	}

	/** The number of fields in this group and its inner groups. */
	public int getFieldCount() {
		int count = m_fieldCount;
		for (Object child : m_children) {
			if (child instanceof Group) {
				count += ((Group) child).getFieldCount();
			}
		}
		return count;
	}

	/** Writes this group at the given level, its children five levels deeper. */
	public void write(StringBuilder out, int level) {
		writeLine(out, level, m_name);
		int childLevel = level == 1 ? 5 : level + 5;
		for (Object child : m_children) {
			if (child instanceof Group) {
				((Group) child).write(out, childLevel);
			} else {
				String[] field = (String[]) child;
				writeLine(out, childLevel, field[0] + " " + field[1]);
			}
		}
	}

	private static void writeLine(StringBuilder out, int level, String text) {
		String indent = "       " + "    ".repeat(level / 5);
		out.append(indent).append(level < 10 ? "0" : "").append(level).append("  ").append(text).append(".\n");
	}
}
