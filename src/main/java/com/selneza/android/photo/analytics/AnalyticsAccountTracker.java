/*
 * Turns account outcomes (login, logout, registration, forgotten password) into analytics events
 * sent through the shared AnalyticsTracker. Login success and registration result each go through
 * one private method, with a boolean that picks the label or action. The public wrappers only fix
 * that boolean. The constructor is package-private, so instances can only be made inside the
 * analytics package.
 */
package com.selneza.android.photo.analytics;

import com.selneza.events.LoginResultEvent;

public class AnalyticsAccountTracker {

	private final AnalyticsTracker tracker;
	
	AnalyticsAccountTracker(AnalyticsTracker tracker) {
		this.tracker = tracker;
	}
	
	public void trackGuestUserLoginSuccess() {
		final boolean isGuestUser = true;
		trackUserLoginSuccess(isGuestUser);
	}
	
	public void trackRegisteredUserLoginSuccess() {
		final boolean isGuestUser = false;
		trackUserLoginSuccess(isGuestUser);
	}

	/**
	 * errorEvent is dereferenced, so it must not be null; its error message becomes the label, and
	 * a null message leaves the event without a label.
	 */
	public void trackUserLoginFail(LoginResultEvent errorEvent) {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.RESULT, AnalyticsTypeAction.LOGIN_FAIL, errorEvent.getErrorMessage()));
	}

	public void trackUserLoggedOut() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.RESULT, AnalyticsTypeAction.LOGOUT));
	}
	
	public void trackRegistrationSuccess() {
		final boolean isSuccess = true;
		trackRegistrationResult(isSuccess);
	}
	
	public void trackRegistrationFail() {
		final boolean isSuccess = false;
		trackRegistrationResult(isSuccess);
	}
	
	public void trackForgotPassword() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.FORGOT_PASSWORD));
	}
	
	/**
	 * Sends a RESULT/LOGIN_SUCCESS event whose label tells guest from registered accounts.
	 */
	private void trackUserLoginSuccess(boolean isGuestUser) {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.RESULT, AnalyticsTypeAction.LOGIN_SUCCESS, getGuestOrRegisteredAccountLabel(isGuestUser)));
	}
	
	private void trackRegistrationResult(boolean isSuccess) {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.RESULT, getRegistrationSuccessOrFailAction(isSuccess)));		
	}

	/**
	 * true gives ACCOUNT_GUEST and false gives ACCOUNT_REGISTERED; the AnalyticsEventInfo
	 * constructor stores the label's toString text.
	 */
	private static AnalyticsTypeLabel getGuestOrRegisteredAccountLabel(boolean isGuestUser) {
		return isGuestUser ? AnalyticsTypeLabel.ACCOUNT_GUEST : AnalyticsTypeLabel.ACCOUNT_REGISTERED;
	}

	/**
	 * true gives REGISTER_SUCCESS and false gives REGISTER_FAIL; no label is attached.
	 */
	private static AnalyticsTypeAction getRegistrationSuccessOrFailAction(boolean isSuccess) {
		return isSuccess ? AnalyticsTypeAction.REGISTER_SUCCESS : AnalyticsTypeAction.REGISTER_FAIL;
	}
}
