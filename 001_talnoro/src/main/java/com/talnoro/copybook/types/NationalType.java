/*
 * Handles COBOL national fields by passing both directions to the display type with a context
 * whose charset is always UTF-16LE. Only the caller's truncate flag is carried over, by choosing
 * one of two shared constant contexts. No other setting of the caller's context reaches the
 * display type.
 */
package com.talnoro.copybook.types;

import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;
import com.talnoro.type.spi.StringType;
import com.talnoro.utils.throwable.GHException;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

class NationalType extends StringType implements CobolType {

	static final Type INSTANCE = NativeTypes.STRING
			.createAlias("national", new NationalType());
	
	/**
	 * Built once so that forceUTF16 creates no object per call; the two contexts differ only in
	 * isTruncate.
	 */
	private static final IoContext TRUNCATE_TRUE = new IoContext() {
		@Override
		public Charset getCharset() {
			return StandardCharsets.UTF_16LE;
		}
		@Override
		public boolean isTruncate() {
			return true;
		}
	};
	private static final IoContext TRUNCATE_FALSE = new IoContext() {
		@Override
		public Charset getCharset() {
			return StandardCharsets.UTF_16LE;
		}
		@Override
		public boolean isTruncate() {
			return false;
		}
	};

	@Override
	public void serialise(final OutputStream buff, final String metaType, final String expression,
			final IoContext ctx) throws IOException, GHException {
		DisplayType.IMPL.serialise(buff, metaType, expression, forceUTF16(ctx));
	}

	private static IoContext forceUTF16(final IoContext ctx) {
	    return ctx.isTruncate() ? TRUNCATE_TRUE : TRUNCATE_FALSE;
	}

	@Override
	public String deserialise(final String metaType, final byte[] bytesValue, final IoContext ctx) throws GHException {
		return DisplayType.IMPL.deserialise(metaType, bytesValue, forceUTF16(ctx));
	}
}
