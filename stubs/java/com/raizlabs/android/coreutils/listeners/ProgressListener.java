// Stand-in for the Raizlabs CoreUtils ProgressListener (library not served).
package com.raizlabs.android.coreutils.listeners;

public interface ProgressListener {
    void onProgressUpdate(long currentProgress, long maxProgress);
}
