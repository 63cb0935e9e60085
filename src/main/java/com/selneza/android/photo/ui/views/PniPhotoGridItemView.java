/*
 * Grid cell for the photo chooser that passes its selection, preview, crop and album events to the
 * owning ChoosePhotoActivity, which holds the selection state. Checkbox changes and album picks
 * refresh the activity's selection count. A preview goes either to the listener or straight to the
 * builder, depending on PniAppState. In single-selection mode the cell either mirrors the
 * activity's chosen photo or makes its own media the selection once its metadata is usable. Before
 * cropping, the cell checks whether the media still needs metadata and, if so, starts that
 * download instead of opening the editor.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.selneza.android.photo.R;
import com.selneza.android.photo.constants.RequestCodeConstants;
import com.selneza.android.photo.crop.CropUtil;
import com.selneza.android.photo.media_libraries.MetadataDownloadUtil;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.choosePhotoScreen.ChoosePhotoActivity;
import com.selneza.android.photo.ui.choosePhotoScreen.ChoosePhotoActivityState;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.UriDetailManager.FileMetadata;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.model.Album;
import com.selneza.model.Media;

import java.util.Collections;
import java.util.List;

/**
 * This view represents an item that appears in the photo grid of the
 * {@link ChoosePhotoActivity}
 */
public class PniPhotoGridItemView extends PhotoGridItemView {
	private static final String TAG = PniPhotoGridItemView.class.getSimpleName();

	public interface FullImagePreviewListener {
		void onImageSelected(PniPhotoGridItemView item);
	}

	private ChoosePhotoActivity activity;
	private FullImagePreviewListener listener;
	private boolean showHighlight;

	public PniPhotoGridItemView(Context context) {
		super(context);
	}

	public PniPhotoGridItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Stores the activity and the preview listener that the callbacks below call into.
	 */
	public PniPhotoGridItemView(ChoosePhotoActivity activity, int itemHeight, FullImagePreviewListener listener) {
		super(activity, itemHeight);
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void changed(boolean checked) {
		activity.updateSelectionCount();
	}

	@Override
	public void onItemSelectedForFullPreview(Media media) {
		// With full preview enabled, the listener receives this item; otherwise, picking a photo
		// moves straight on to the builder.
		if (PniAppState.getInstance().fullImagePreviewEnabled()) {
			listener.onImageSelected(this);
		}
		else {
			activity.gotoBuilder();
		}
	}

	@Override
	protected void selectFirstPhoto() {
		// Applies only in single-selection mode; with multi-selection enabled, the cell leaves its
		// checked state alone.
		if (!PniAppState.getInstance().isMultiPhotoSelectionEnabled()) {
			if (activity.isPhotoSelected()) {
				// When the activity already has a selection, the cell is checked only if its media
				// URL equals the selected media's URL; every other cell is unchecked.
				if (activity.getSelectedMedia() != null && media.getUrl().equals(activity.getSelectedMedia().getUrl())) {
					setChecked(true);
				}
				else {
					setChecked(false);
				}
			}
			else {
				FileMetadata metadata = getMetadata(media);

				// If not waiting for metadata from uriDetailManager AND the file is ok
				if (isMetadataReady(metadata) && isFileMetadataAcceptable(metadata)) {
					// With no selection yet, this cell's media becomes the selection, but only
					// once its metadata has arrived and passes the acceptance check.
					activity.setSelectedItem(media);
				}
			}
		}
	}

	public void setShowHighlight(boolean showHighlight) {
		this.showHighlight = showHighlight;
	}

	@Override
	public boolean isShowHighlight() {
		return showHighlight;
	}

	@Override
	protected void clickedCrop(String url, PhotoSourceEnum sourceType) {
		// check if we have a metadata link before we crop the image
		Media media = Pni.get().state.getMedialLibraryManager().getMediaByUrl(url);
		// Media whose metadata has not been downloaded is not cropped yet. A loading dialog is
		// shown and the download is started with a ChoosePhotoActivityState carrying the media and
		// its source type.
		if (MetadataDownloadUtil.isMetadataDownloadRequired(media)) {
			activity.showLoadingDialog();
			List<Media> imageList = Collections.singletonList(media);
			ChoosePhotoActivityState state = new ChoosePhotoActivityState(false, media, sourceType);
			MetadataDownloadUtil.downloadMediaMetadata(imageList, state);
		}
		else {
			// Editor tools are hidden during the upload workflow, and the result comes back to the
			// activity under CROP_EDITOR_REQUEST_CODE.
			CropUtil.showCropEditorForResult(url, sourceType, activity, shouldShowEditorTools(), RequestCodeConstants.CROP_EDITOR_REQUEST_CODE);
		}
	}

	@Override
	protected void selectAlbum(String albumId) {
		Album album = Pni.get().state.getMedialLibraryManager().getMediaAlbumById(albumId);
		// A missing album shows the user an alert and is reported to Crashlytics with its id; the
		// selection count is not refreshed in that case.
		if (album == null) {
			Log.e(TAG, "Error loading album");
			activity.showUserAlert(R.string.pni_error_getting_album_data);
			Crashlytics.log("Error getting album: getAlbumById returns null. AlbumId: " + albumId);
			Crashlytics.logException(new IllegalStateException("Error getting album"));
		}
		else {
			PniAppState.getInstance().handleAlbumSelection(activity, activity.getMediaLibrary(), album);
			activity.updateSelectionCount();
		}
	}

	@Override
	public void onError(String msg) {
		activity.showUserAlert(msg);
	}

	/**
	 * @return true if we should show the editor tools
	 */
	private boolean shouldShowEditorTools() {
		PniAppState state = PniAppState.getInstance();
		return !state.isUploadWorkflow();
	}
}
