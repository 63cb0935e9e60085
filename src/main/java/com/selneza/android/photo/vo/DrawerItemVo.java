/*
 * Enumerates the navigation drawer entries, each pairing a label string resource, an icon resource
 * and a header flag. Only RETAILER_BANNER is flagged as a header, and its icon is a drawable while
 * the other rows mostly use raw resources.
 */
package com.selneza.android.photo.vo;

import com.selneza.android.photo.R;

public enum DrawerItemVo {
	RETAILER_BANNER(R.string.retailer_banner, R.drawable.pni_homescreen_logo, true),
	UPLOAD(R.string.pni_upload, R.raw.upload_icon, false),
	ORDER_HISTORY(R.string.pni_order_status, R.raw.order_status_icon, false),
	USER_SETTINGS(R.string.pni_settings, R.raw.setting_icon, false),
	/**
	 * HOME reuses the same icon resource as USER_SETTINGS.
	 */
	HOME(R.string.pni_home, R.raw.setting_icon, false),
	TEST(R.string.pni_app_name, R.drawable.app_icon, false);
	
	private int label;
	private int iconId;
	private boolean isHeader;
	
	DrawerItemVo(int labelId, int iconId, boolean isHeader) {
		this.label = labelId;
		this.iconId = iconId;
		this.isHeader = isHeader;
	}
	
	public int getLabel() {
		return this.label;
	}
	
	public int getIconId() {
		return this.iconId;
	}

	/**
	 * @return the isHeader
	 */
	public boolean getIsHeader() {
		return isHeader;
	}
}
