/*
 * Multipart HTTP entity that reports upload progress. writeTo wraps the destination in a counting
 * stream, and each write through that stream passes the running byte total to the listener
 * supplied at construction.
 */
package com.selneza.android.photo.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class CustomMultipartEntity extends MultipartEntity{
	private ProgressListener listener = null;

	public CustomMultipartEntity(ProgressListener listener){
		super();
		this.listener = listener;
	}

	public CustomMultipartEntity(HttpMultipartMode mode, ProgressListener listener){
		super(mode);
		this.listener = listener;
	}

	public CustomMultipartEntity(HttpMultipartMode mode,
			final String boundary, final Charset charset,
			ProgressListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outputStream) throws IOException {
		// A new counting stream is made for each writeTo call, so the total restarts at zero every
		// time the entity is written.
		super.writeTo(new CountingOutputStream(outputStream, this.listener));
	}

	public static interface ProgressListener {
		void transferred(long num);
	}

	/**
	 * The listener must be non-null, since every write calls it.
	 */
	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred;

		public CountingOutputStream(final OutputStream out,
				final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		@Override
	    public void write(byte[] b, int off, int len) throws IOException {
	        // Passing the whole range straight to the wrapped stream avoids FilterOutputStream's
	        // default of writing it one byte at a time, with a listener call per byte.
	        out.write(b, off, len);
	        // Reports the cumulative count, not the chunk size: chunks of 4096 and 1000 bytes
	        // report 4096, then 5096.
	        this.transferred += len;
	        this.listener.transferred(this.transferred);
	    }

		@Override
	    public void write(int b) throws IOException {
	        out.write(b);
	        this.transferred++;
	        this.listener.transferred(this.transferred);
	    }

	}

}
