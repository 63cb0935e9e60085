package com.selneza.android.photo.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's own accessibility service, which AccessibilityValidator looks for among the enabled
 * services by its package and class name. It reacts to no events itself.
 */
public class PniAccessibilityService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
