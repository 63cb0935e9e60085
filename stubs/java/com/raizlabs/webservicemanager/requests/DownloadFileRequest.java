/* Stand-in for the Raizlabs WebServiceManager library (com.raizlabs.webservicemanager), not served by any registry: the members the app's download path calls, over HttpURLConnection. */
package com.raizlabs.webservicemanager.requests;

import com.raizlabs.android.coreutils.listeners.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** GETs a file into saveTo, reporting progress; the result is true once the whole body is written. */
public class DownloadFileRequest extends WebServiceRequest<Boolean> {
    private final File saveTo;
    private final ProgressListener progressListener;

    public DownloadFileRequest(File saveTo, String url, ProgressListener progressListener) {
        super(url);
        this.saveTo = saveTo;
        this.progressListener = progressListener;
    }

    @Override
    protected Boolean translate(InputStream body, long length) throws Exception {
        File parent = saveTo.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(saveTo);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = body.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                if (progressListener != null) {
                    progressListener.onProgressUpdate(done, length);
                }
            }
        } finally {
            out.close();
        }
        return true;
    }
}
