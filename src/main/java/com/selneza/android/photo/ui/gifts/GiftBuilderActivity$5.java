package com.selneza.android.photo.ui.gifts;

import android.net.Uri;

import com.selneza.android.photo.ui.gifts.model.BuilderModel;
import com.selneza.android.photo.util.PniDownloadManager$IDownloadManagerListener;
import com.selneza.model.Media;
import com.selneza.utility.Log;

import java.io.File;

class GiftBuilderActivity$5 implements PniDownloadManager$IDownloadManagerListener {
	final GiftBuilderActivity activity;

	GiftBuilderActivity$5(GiftBuilderActivity giftBuilderActivity) {
		this.activity = giftBuilderActivity;
	}

	/**
	 * Stores the file as a file URI string in the model, while the media keeps the plain local
	 * path.
	 */
	public void onDownloadSuccess(Media media, String localFilePath) {
		Log.w("BUILDER", (new StringBuilder()).append("success: ").append(
			localFilePath).toString());
		File file = new File(localFilePath);
		Uri uri = Uri.fromFile(file);
		String fileUri = uri.toString();
		BuilderModel.getInstance().setSelectedPhotoUrl(fileUri);
		media.setUrl(localFilePath);
		activity.makeImageContainers(media);
	}

	/**
	 * A failed download is only logged; no image containers are built.
	 */
	public void onDownloadError(int errorCode) {
		Log.e("BUILDER", "failed");
	}
}
