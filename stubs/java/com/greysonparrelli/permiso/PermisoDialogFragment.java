/*
 * Stand-in for com.greysonparrelli.permiso.PermisoDialogFragment as this app's build used it (the
 * served 0.3.0 lacks setCancelButtonText and IOnCloseListener.onCancel): the rationale dialog with
 * a title, a message, an OK and an optional Cancel button.
 */
package com.greysonparrelli.permiso;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class PermisoDialogFragment extends DialogFragment {

    public static final String TAG = "PermisoDialogFragment";

    public interface IOnCloseListener {
        void onClose();

        void onCancel();
    }

    public static class Builder {
        private final int title;
        private final int message;
        private final int okText;
        private int cancelText;

        public Builder(int title, int message, int okText) {
            this.title = title;
            this.message = message;
            this.okText = okText;
        }

        public Builder setCancelButtonText(int cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        PermisoDialogFragment build() {
            PermisoDialogFragment fragment = new PermisoDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            args.putInt("message", message);
            args.putInt("ok", okText);
            args.putInt("cancel", cancelText);
            fragment.setArguments(args);
            return fragment;
        }
    }

    private IOnCloseListener closeListener;
    private Permiso.IOnRationaleProvided rationaleCallback;

    void setListeners(IOnCloseListener closeListener, Permiso.IOnRationaleProvided rationaleCallback) {
        this.closeListener = closeListener;
        this.rationaleCallback = rationaleCallback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setPositiveButton(args.getInt("ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (closeListener != null) {
                            closeListener.onClose();
                        }
                        if (rationaleCallback != null) {
                            rationaleCallback.onRationaleProvided();
                        }
                    }
                });
        if (args.getInt("title") != 0) {
            builder.setTitle(args.getInt("title"));
        }
        if (args.getInt("message") != 0) {
            builder.setMessage(args.getInt("message"));
        }
        if (args.getInt("cancel") != 0) {
            builder.setNegativeButton(args.getInt("cancel"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (closeListener != null) {
                        closeListener.onCancel();
                    }
                }
            });
        }
        return builder.create();
    }
}
