/*
 * Replaces every occurrence of a font tag in CSS text with a string resource's value; null CSS or
 * a null tag returns null.
 */
package com.eldalix.app.android.utils;

import com.eldalix.app.android.CostcoApplication;
import com.eldalix.app.android.ca.R;

public class FontUtils
{
	public static String getFontInjectedString(String aCss, String aFontTag)
	{
		String result = null;
		if (aCss != null && aFontTag != null)
		{
			result = aCss.replace(aFontTag, CostcoApplication.getInstance().getString(R.string.WarehouseOffer_Css_RobotoDefinitions));
		}

		return result;
	}
}
