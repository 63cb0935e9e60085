/*
 * Checks text-to-speech data and the device's accessibility state. checkTts remembers the activity
 * and starts the system check for text-to-speech data. The activity must then pass its
 * onActivityResult arguments to handleActivityResult, which opens the installer when the check did
 * not pass. checkTts must run first on the same instance, because handleActivityResult starts the
 * installer through the activity field. The other two methods only read system state: touch
 * exploration, and whether this app's service appears in the enabled-services setting.
 */
package com.selneza.android.photo.accessibility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import com.selneza.android.photo.PniApp;

public class AccessibilityValidator {
    
    private static final String TAG  = AccessibilityValidator.class.getSimpleName();
    
    /**
     * Marks the result of the text-to-speech check so handleActivityResult can tell it apart from
     * other results the activity receives.
     */
    private static final int CHECK_TTS_REQUEST_CODE = 1999;

    private Activity activity;

    public void checkTts(Activity activity) {
        this.activity = activity;
        Intent ttsIntent = new Intent();
        ttsIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        activity.startActivityForResult(ttsIntent, CHECK_TTS_REQUEST_CODE);
    }
    
    /**
     * Returns true for the check's request code whether or not the installer was opened, and false
     * for any other code so the caller can handle that result itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = true;
        if (requestCode == CHECK_TTS_REQUEST_CODE) {
            if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                activity.startActivity(installIntent);
            }
        }
        else {
            handled = false;
        }
        return handled;
    }

    /**
     * True only when accessibility is on and touch exploration is enabled; if the system returns
     * no manager, the result stays false.
     */
    public boolean isTalkBackEnabled() {
        boolean isEnabled = false;
        AccessibilityManager accessibilityManager = (AccessibilityManager) PniApp.getInstance().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager != null) {
            isEnabled = accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
        }

        return isEnabled;
    }
    
    /**
     * Builds "packageName/canonicalClassName" for PniAccessibilityService and looks for it,
     * ignoring case, among the enabled services.
     */
    public boolean isPniAccessibilityServiceOn() {
        int accessibilityEnabled = 0;
        Context context = PniApp.getInstance().getApplicationContext();
        final String service = PniApp.getInstance().getPackageName() + "/" + PniAccessibilityService.class.getCanonicalName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(), android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.w(TAG, "accessibilityEnabled = " + accessibilityEnabled);
        } 
        catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "Error finding setting, default accessibility to not found: " + e.getMessage());
        }
        
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        // Only the value 1 counts as enabled, and a null services list also gives false. The list
        // is colon-separated, so "a/X:b/Y" is checked as "a/X" and then "b/Y".
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service))
                        return true;
                }
            }
        }

        return false;
    }
}
