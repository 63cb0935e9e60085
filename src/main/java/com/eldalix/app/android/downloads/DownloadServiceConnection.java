package com.eldalix.app.android.downloads;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Wrapper around a download service connection
 */
public class DownloadServiceConnection implements ServiceConnection {

    private DownloadService mService;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Expects the binder to be a DownloadServiceBinder, meaning the service runs in the same
        // process.
        mService = ((DownloadService.DownloadServiceBinder) service).getDownloadService();
        onDownloadServiceConnected(mService);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only clears the reference; subclasses get no callback on disconnect.
        mService = null;
    }

    /**
     * Called once we retrieve the download service when connecting to it
     * @param downloadService The bound service
     */
    protected void onDownloadServiceConnected(DownloadService downloadService) {
        // No op
    }
}
