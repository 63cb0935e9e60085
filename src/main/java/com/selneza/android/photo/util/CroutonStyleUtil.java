/*
 * Holds app-wide Crouton styles that share one font taken from the app's string resources, plus a
 * builder for a plain variant. The static styles are built when the class first loads, so
 * PniApp.getInstance() must already return the application by then.
 */
package com.selneza.android.photo.util;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;

import de.keyboardsurfer.android.widget.crouton.Style;

public class CroutonStyleUtil {

    public static Style PniAlert = new Style.Builder()
    .setBackgroundColorValue(0xffff4444)
    .setFontName(PniApp.getInstance().getString(R.string.font_path_300))
    .build();

    public static Style PniInfo = new Style.Builder()
    .setBackgroundColorValue(0xff33b5e5)
    .setFontName(PniApp.getInstance().getString(R.string.font_path_300))
    .build();

    public static Style PniConfirm = new Style.Builder()
    .setBackgroundColorValue(0xff99cc00)
    .setFontName(PniApp.getInstance().getString(R.string.font_path_300))
    .build();

	/**
	 * Returns an unbuilt builder so callers can adjust it before calling build; each call gives a
	 * new builder.
	 */
	public static Style.Builder getAtomCroutonBuilder(){
		Style.Builder b = new Style.Builder()
			.setBackgroundColorValue(0x00ffffff)
			.setTextColor(0x00000000)
			.setPaddingInPixels(10)
			.setTextSize(15)
			.setFontName(PniApp.getInstance().getString(R.string.font_path_300));

		return b;

	}

}
