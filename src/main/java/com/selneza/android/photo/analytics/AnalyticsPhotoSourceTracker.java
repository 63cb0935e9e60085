/*
 * Records photo-selection steps (album, photo source, crop editor entry, orientation change, crop
 * save) as USER_ACTION events. The album name or photo source text becomes the label. The
 * orientation-change and crop-save events carry only their action.
 */
package com.selneza.android.photo.analytics;

public class AnalyticsPhotoSourceTracker {

	private final AnalyticsTracker tracker;
	
	AnalyticsPhotoSourceTracker(AnalyticsTracker tracker) {
		this.tracker = tracker;
	}

	public void trackSelectAlbum(String album) {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.SELECT_ALBUM, album));
	}

	public void trackPhotoSourceSelection(String photoSource) {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.SELECT_PHOTO_SOURCE, photoSource));
	}
	
	/**
	 * The source the photo came from is the label, so editor entries can be grouped by source.
	 */
	public void trackEnteredPhotoCropEditor(String photoSource) {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.ENTERED_CROP_EDITOR, photoSource));
	}

	public void trackChangedOrientation() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.ORIENTATION_CHANGED));
	}

	public void trackPhotoCropSave() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.CROP_SAVED));
	}

}
