// Stand-in for the Raizlabs widget library's ViewUtility (library not served): soft keyboard helpers.
package com.raizlabs.widget.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtility {

    public static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        getInputMethodManager(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        getInputMethodManager(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
