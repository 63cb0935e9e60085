/*
 * OneDrive SDK callback whose failure path logs the error and, unless the activity is finishing,
 * shows a login-failed dialog whose button dismisses it and goes back. success throws unless it is
 * overridden, so callers subclass this class to handle the result.
 */
package com.selneza.android.photo.media_libraries;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.selneza.android.photo.R;

/**
 * Default login callback method to log in to OneDrive
 *
 */
public class DefaultCallback<T> implements ICallback<T> {

    private static final String SUCCESS_MUST_BE_IMPLEMENTED = "Success must be implemented";
    final Activity activityContext;

    /**
     * @param activity the activity the account callback is being used in
     */
    public DefaultCallback(final Activity activity) {
        activityContext = activity;
    }

    /*
     * (non-Javadoc)
     * @see com.onedrive.sdk.concurrency.ICallback#success(java.lang.Object)
     */
    @Override
    public void success(final T result) {
        throw new RuntimeException(SUCCESS_MUST_BE_IMPLEMENTED);
    }

    /*
     * (non-Javadoc)
     * @see com.onedrive.sdk.concurrency.ICallback#failure(com.onedrive.sdk.core.ClientException)
     */
    @Override
    public void failure(final ClientException ex) {
        // A null exception is ignored: nothing is logged or shown.
        if(ex != null) {
            // String.valueOf keeps a null message from failing the log call; the text null is
            // logged instead.
            Log.e(getClass().getSimpleName(), String.valueOf(ex.getMessage()));
            // Skipping a finishing activity avoids attaching a dialog to a window that is going
            // away.
            if(!activityContext.isFinishing()) {
                new AlertDialog.Builder(activityContext)
                        .setTitle(R.string.pni_one_drive_login_failed)
                        .setMessage(ex.getMessage())
                        .setNegativeButton(
                                R.string.pni_ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        // The back press then leaves the screen as if the user had
                                        // backed out of the login.
                                        activityContext.onBackPressed();
                                    }
                                })
                        .create()
                        .show();
            }
        }
    }
}
