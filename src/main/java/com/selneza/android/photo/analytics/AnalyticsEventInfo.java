/*
 * Holds one analytics event: a category and action that every constructor sets, plus an optional
 * text label and an optional numeric value. The constructors chain back to the two-argument one.
 * hasLabel and hasValue let a tracker leave out the parts that were never set.
 */
package com.selneza.android.photo.analytics;

public class AnalyticsEventInfo {

	private AnalyticsTypeCategory category;
	private AnalyticsTypeAction action;
	private String label;
	/**
	 * Boxed, so a missing value (null) is distinct from a real 0.
	 */
	private Integer value;
	
	public AnalyticsEventInfo(AnalyticsTypeCategory category, AnalyticsTypeAction action) {
		this.category = category;
		this.action = action;
	}
	
	public AnalyticsEventInfo(AnalyticsTypeCategory category, AnalyticsTypeAction action, AnalyticsTypeLabel label) {
		this(category, action);
		// An enum label is stored as its toString text; a null label stays null, so hasLabel gives
		// false.
		this.label = (label == null) ? null : label.toString();
	}	
	
	public AnalyticsEventInfo(AnalyticsTypeCategory category, AnalyticsTypeAction action, String label) {
		this(category, action);
		this.label = (label == null) ? null : label;
	}
	
	public AnalyticsEventInfo(AnalyticsTypeCategory category, AnalyticsTypeAction action, int value) {
		this(category, action);
		this.value = value;
	}
	
	/**
	 * Chains through the enum-label constructor, so the label is converted to text before the
	 * value is set.
	 */
	public AnalyticsEventInfo(AnalyticsTypeCategory category, AnalyticsTypeAction action, AnalyticsTypeLabel label, int value) {
		this(category, action, label);
		this.value = value;
	}
	
	public AnalyticsTypeCategory category() {
		return category;
	}

	public AnalyticsTypeAction action() {
		return action;
	}

	public String label() {
		return label;
	}

	public Integer value() {
		return value;
	}

	public boolean hasLabel() {
		return (label != null);
	}
	
	public boolean hasValue() {
		return (value != null);
	}
}
