/*
 * Stand-in for the Play-services account picker (sign-in is not rebuilt): picks the device's first Google
 * account, or the stand-in account photos.user@example.com when the device has none, and returns at once.
 */
package stubs.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AccountPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        String name = accounts.length > 0 ? accounts[0].name : "photos.user@example.com";
        setResult(RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name)
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        finish();
    }
}
