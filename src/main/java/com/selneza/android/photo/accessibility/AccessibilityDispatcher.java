/*
 * Pushes spoken-accessibility announcements onto views, and does nothing unless a spoken-feedback
 * service is running. Each public send method first calls isEnabled. It then sets the view's
 * content description to the message, so a screen reader reads the new text, and only after that
 * raises the event or shows the toast. isEnabled gets the system AccessibilityManager through the
 * application context of the PniApp singleton.
 */
package com.selneza.android.photo.accessibility;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import com.selneza.android.photo.PniApp;

import java.util.List;

public class AccessibilityDispatcher {

	private AccessibilityDispatcher() {}
	
	public static void sendNotification(View view, String notification) {
		if (!isEnabled())
			return;
		
		view.setContentDescription(notification);
		Toast.makeText(view.getContext(), notification, Toast.LENGTH_LONG).show();
	}
	
	public static void sendViewClickedEvent(View view, String message) {
		if (!isEnabled())
			return;
		
		view.setContentDescription(message);
		view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
	}
	
	public static void sendViewTextChangedEvent(View view, String message) {
		if (!isEnabled())
			return;
		
		view.setContentDescription(message);
		view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);
	}
	
	/**
	 * The content description is set at once, but requestFocus and the focused event are posted to
	 * the view's message queue, so they run after the work already queued on that thread.
	 */
	public static void sendFocusedEvent(final View view, String message) {
		if (!isEnabled())
			return;
		
		view.setContentDescription(message);
		view.post(new Runnable() {
			@Override
			public void run() {
				view.requestFocus();
				view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
			}
		});
	}
	
	/**
	 * Returns true only when accessibility is on and at least one enabled service gives spoken
	 * feedback; services with only other feedback types give false.
	 */
	public static boolean isEnabled() {
		AccessibilityManager accessibilityManager = (AccessibilityManager) PniApp.getInstance()
				.getApplicationContext()
				.getSystemService(Context.ACCESSIBILITY_SERVICE);
		if (accessibilityManager.isEnabled()) {
			List<AccessibilityServiceInfo> services = getEnabledServicesFor(accessibilityManager, AccessibilityServiceInfo.FEEDBACK_SPOKEN);
			return !services.isEmpty();
		}
		return false;
	}
	
	/**
	 * Returns the services the manager reports as enabled for the given feedback type; isEnabled
	 * treats an empty list as no spoken feedback.
	 */
	private static List<AccessibilityServiceInfo> getEnabledServicesFor(AccessibilityManager am, int feedbackType) {
		return am.getEnabledAccessibilityServiceList(feedbackType);
	}
}
