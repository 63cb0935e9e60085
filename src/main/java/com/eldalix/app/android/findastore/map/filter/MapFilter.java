/*
 * Plain value holder for one map filter. It pairs a string key with a caption resource id, a type
 * string and an active flag that can be changed.
 */
package com.eldalix.app.android.findastore.map.filter;

public class MapFilter {

	private String mKey;
	private int mNameResId;
	/**
	 * applyFilters sets this from the matching checkbox; resetFilters and the country subsetting
	 * switch it off.
	 */
	private boolean mActive;
	private String mType;

	public MapFilter(String key, int nameResId, boolean active, String type) {
		mKey = key;
		mNameResId = nameResId;
		mActive = active;
		mType = type;
	}

	public String getKey() {
		return mKey;
	}

	public int getNameResId() {
		return mNameResId;
	}

	public boolean isActive() {
		return mActive;
	}

	public void setActive(boolean active) {
		mActive = active;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}

	public static class FILTER_TYPE {
		public static final String REGION = "region";
		public static final String SERVICE = "service";
	}
}
