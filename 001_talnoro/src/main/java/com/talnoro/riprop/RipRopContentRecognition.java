package com.talnoro.riprop;

import com.talnoro.a3.a3utils.contentrecognition.api.ContentRecognition;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Recognises RIP/ROP record layout text: it parses as a layout with at least one field.
 */
public class RipRopContentRecognition implements ContentRecognition {

	@Override
	public boolean recognises(String content) {
		if (content == null) {
			return false;
		}
		try {
			RIPROPParser parser = new RIPROPParser();
			parser.parse(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
			return parser.getFieldCount() > 0;
		} catch (Exception e) {
			return false;
		}
	}
}
