/*
 * Contract for handing on an activity's request code, result code and intent.
 */
package com.selneza.android.photo.ui;

import android.content.Intent;

public interface IActivityResultHandler {

	public void handleActivityResult(int requestCode, int resultCode, Intent data);
}
