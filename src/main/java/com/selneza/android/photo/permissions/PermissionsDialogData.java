/*
 * Holds the string resource IDs for each permissions dialog: title, message, OK button and cancel
 * button. Each permission group has two entries, a request rationale passed to a BasePermissions
 * constructor and a PERM_DENIED variant returned by getPermDeniedData for the dialog whose OK
 * opens app settings. The request entries share one OK label and the denied entries share another,
 * while all six use the same cancel label.
 */
package com.selneza.android.photo.permissions;

import com.selneza.android.photo.R;

public enum PermissionsDialogData {

    READ_EXT_STORAGE(
            R.string.pni_read_ext_storage_dialog_title,
            R.string.pni_read_ext_storage_dialog_message,
            R.string.pni_settings_next,
            R.string.pni_deny),
    GPS(R.string.pni_gps_dialog_title,
            R.string.pni_gps_dialog_message,
            R.string.pni_settings_next,
            R.string.pni_deny),
    GET_ACCOUNTS(R.string.pni_get_acct_dialog_title,
            R.string.pni_get_acct_dialog_message,
            R.string.pni_settings_next,
            R.string.pni_deny),
    READ_EXT_STORAGE_PERM_DENIED(R.string.pni_read_storage_perm_denied_title,
            R.string.pni_read_storage_perm_denied_msg,
            R.string.pni_permissions_settings,
            R.string.pni_deny),
    GPS_PERM_DENIED(R.string.pni_gps_perm_denied_title,
            R.string.pni_gps_perm_denied_msg,
            R.string.pni_permissions_settings,
            R.string.pni_deny),
    GET_ACCT_PERM_DENIED(R.string.pni_get_acct_perm_denied_title,
            R.string.pni_get_acct_perm_denied_msg,
            R.string.pni_permissions_settings,
            R.string.pni_deny);

    /**
     * All four are resource IDs rather than text; buttonText is read through getOkButtonText.
     */
    private int title;
    private int message;
    private int buttonText;
    private int cancelText;

    PermissionsDialogData(int title, int message, int buttonText, int cancelText) {
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.cancelText = cancelText;
    }

    public int getTitle() {
        return title;
    }

    public int getMessage() {
        return message;
    }

    public int getOkButtonText() {
        return buttonText;
    }

    public int getCancelText() {
        return cancelText;
    }

}
