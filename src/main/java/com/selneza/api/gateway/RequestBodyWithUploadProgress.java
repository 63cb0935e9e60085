/*
 * Streams a file as an OkHttp request body and reports the running byte count after each segment.
 * The length comes from the file's size and the content type from the given mime string. writeTo
 * opens the file afresh on each call, so the body can be written again on a retry, with the count
 * restarting at zero.
 */
package com.selneza.api.gateway;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file upload body that reports the bytes written so far while it is sent.
 */
public class RequestBodyWithUploadProgress extends RequestBody {

    public interface ProgressListener {
        void transferred(long cumulativeBytes);
    }

    private static final int SEGMENT_SIZE = 8192;

    private final File file;
    private final String mimeType;
    private final ProgressListener listener;

    public RequestBodyWithUploadProgress(File file, String mimeType, ProgressListener listener) {
        this.file = file;
        this.mimeType = mimeType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mimeType);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        byte[] buffer = new byte[SEGMENT_SIZE];
        long total = 0;
        InputStream in = new FileInputStream(file);
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                total += read;
                // Flushing each segment makes the reported count follow bytes handed on, not bytes
                // waiting in the buffer; for example, a 20000-byte file reports 8192, 16384, then
                // 20000.
                sink.flush();
                if (listener != null) {
                    listener.transferred(total);
                }
            }
        } finally {
            in.close();
        }
    }
}
