/*
 * An AsyncTask typed to turn objects into bitmaps; its background step returns null.
 */
package com.selneza.android.photo.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public class LoadThumbnailTask extends AsyncTask<Object, Bitmap, Bitmap> {

	@Override
	protected Bitmap doInBackground(Object... params) {
		return null;
	}
}
