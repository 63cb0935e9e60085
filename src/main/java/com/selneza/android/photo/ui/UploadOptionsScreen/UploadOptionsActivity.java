/*
 * Screen where the user picks an existing album, or types a new album name, as the upload target
 * for the photo URLs selected in PniAppState. The upload button opens a terms dialog. When the
 * dialog confirms through onOk, the activity either creates the album or, for an existing album,
 * builds a MediaContainerBatch. Both steps finish asynchronously through @Subscribe handlers for
 * AlbumEvent and MediaContainerBatchEvent, which then lead to UploadProgressActivity. The fields
 * createNewAlbum, album, mediaContainerBatch and uploadTAC carry this flow between callbacks, and
 * all but album are kept in the saved instance state.
 */
package com.selneza.android.photo.ui.UploadOptionsScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selneza.android.photo.AndroidPlatformFileUtilities;
import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsCartTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.constants.RequestCodeConstants;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.UploadProgressActivity;
import com.selneza.android.photo.ui.choosePhotoScreen.ChoosePhotoActivity;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.dialogs.UploadTACDialog;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.ui.views.PniUnderlineEditText;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.image_placeholder.MediaContainerBatch;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.events.AlbumEvent;
import com.selneza.events.MediaContainerBatchEvent;
import com.selneza.events.MediaLibraryEvent;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.model.Album;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class UploadOptionsActivity extends BasePniDialogActivity implements UploadTACDialog.TACDialogListener {
	
	private static final String TAG = UploadOptionsActivity.class.getSimpleName();
	/**
	 * Prefixing each key with TAG keeps these extras and saved-state keys distinct from those of
	 * other screens.
	 */
	private static final String MEDIA_LIBRARY_TYPE_KEY = TAG + ".MEDIA_LIBRARY_TYPE_KEY";
	private static final String ALBUM_KEY = TAG + ".ALBUM_KEY";
	private static final String CREATE_ALBUM_KEY = TAG + ".CREATE_ALBUM_KEY";
	private static final String MEDIA_CONTAINER_BATCH_KEY = TAG + ".MEDIA_CONTAINER_BATCH_KEY";
	private static final String UPLOAD_DIALOG_KEY = TAG + ".UPLOAD_DIALOG_KEY";
	IMediaLibrary mediaLibrary;
	/**
	 * Starts false and is set true only in the text watcher, so once the user types a name the
	 * flow stays in new-album mode, even if the text is later deleted.
	 */
	boolean createNewAlbum = false;
	/**
	 * Set only in makeNewAlbum and read back in onAlbumCreated to look up the album.
	 */
	String albumName = null;
	Album album;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.upload_options_activity);

		// findViews must run first because setAlbum, called from getExtras, writes to
		// existingAlbumTv and uploadButton. restoreState runs before enableUploadButtonIfValid so
		// a restored createNewAlbum affects the button state.
		findViews();
		getExtras();
		setElVisibility();
		setListeners();
		restoreState(savedInstanceState);
		enableUploadButtonIfValid();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A batch that survived a pause or recreation may have finished meanwhile, in which case
		// the upload screen opens now; otherwise the loading dialog is shown again until the ready
		// event arrives.
		if (mediaContainerBatch != null) {
			if (mediaContainerBatch.isComplete()) {
				mediaContainerBatch = null;
				gotoUploadScreen();
			} else {
				showContainerProgress();
			}
		}
		setTitle(R.string.pni_page_title_upload_options);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(CREATE_ALBUM_KEY, createNewAlbum);
		// The batch is stored as a Serializable and cast back in restoreState. album is not saved
		// here and is read again from the intent extras.
		outState.putSerializable(MEDIA_CONTAINER_BATCH_KEY, mediaContainerBatch);
		outState.putString(UPLOAD_DIALOG_KEY, uploadTAC);
	}

	private void showContainerProgress() {
		showLoadingDialog();
	}

	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(CREATE_ALBUM_KEY)) {
				createNewAlbum = savedInstanceState.getBoolean(CREATE_ALBUM_KEY);
			}
			if (savedInstanceState.containsKey(MEDIA_CONTAINER_BATCH_KEY)) {
				mediaContainerBatch = (MediaContainerBatch) savedInstanceState.getSerializable(MEDIA_CONTAINER_BATCH_KEY);
			}
			if (savedInstanceState.containsKey(UPLOAD_DIALOG_KEY)) {
				uploadTAC = savedInstanceState.getString(UPLOAD_DIALOG_KEY);
			}
		}
	}

	public static void start(Activity context, IMediaLibrary mediaLibraryType, int requestCode, Album album, boolean clearTop) {
		Intent it = new Intent(context, UploadOptionsActivity.class);
		if (clearTop)
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// getType() is stored as the extra, and getExtras reads it back with a cast to
		// MediaLibraryEnum, so both sides must agree on that type.
		it.putExtra(MEDIA_LIBRARY_TYPE_KEY, mediaLibraryType.getType());
		it.putExtra(ALBUM_KEY, album);
		context.startActivityForResult(it, requestCode);
	}

	PniSkinTextView uploadButton;
	PniUnderlineEditText albumNameTv;
	PniUnderlineEditText existingAlbumTv;
	MediaContainerBatch mediaContainerBatch;
	ViewGroup orLayout;

	protected void findViews() {
		uploadButton = (PniSkinTextView) findViewAndThrowIfNull(R.id.pniUploadButton);
		albumNameTv = (PniUnderlineEditText)findViewAndThrowIfNull(R.id.pniAlbumNameTv);
		existingAlbumTv = (PniUnderlineEditText) findViewAndThrowIfNull(R.id.pniExistingAlbumTv);
		orLayout = (RelativeLayout) findViewAndThrowIfNull(R.id.pniOrButtonLayout);
		// The button starts disabled. setAlbum or enableUploadButtonIfValid enables it later.
		uploadButton.setEnabled(false);
	}

	protected void getExtras() {
		if (getIntent().hasExtra(MEDIA_LIBRARY_TYPE_KEY)) {
			MediaLibraryEnum mediaLibraryType = (MediaLibraryEnum) getIntent().getExtras().getSerializable(MEDIA_LIBRARY_TYPE_KEY);
			mediaLibrary = Pni.get().getMediaLibraryByType(mediaLibraryType);
		}
		if (getIntent().hasExtra(ALBUM_KEY)) {
			setAlbum((Album) getIntent().getExtras().getSerializable(ALBUM_KEY));
		}
	}

	final void setElVisibility() {
		// This runs after getExtras, so it hides the existing-album field even when an album was
		// passed in, if the library has no non-empty albums. It only hides views and never shows
		// them again.
		if (
			mediaLibrary == null
			|| mediaLibrary.getNonEmptyAlbums() == null
			|| mediaLibrary.getNonEmptyAlbums().size() == 0
		) {
			existingAlbumTv.setVisibility(View.GONE);
			orLayout.setVisibility(View.GONE);
		}
	}

	private void setAlbum(Album album) {
		this.album = album;
		// A null album only clears the field, without changing visibility or the button.
		if (album != null) {
			existingAlbumTv.setVisibility(View.VISIBLE);
			existingAlbumTv.setText(album.getName());
			uploadButton.setEnabled(true);
		}

	}

	protected void makeImageContainers() {
		if (album != null) {
			// The selected URLs are copied into a new list. The loading dialog appears before
			// makeContainers, and completion arrives either as the ALL_CONTAINERS_READY event or
			// through the isComplete check in onResume.
			mediaContainerBatch = new MediaContainerBatch(album, new ArrayList<String>(PniAppState.getInstance().getSelectedPhotoUrls()));
			showContainerProgress();

			mediaContainerBatch.makeContainers();
		}
	}

	public long getTotalUploadSize(){
		// Builds a throwaway batch only to measure the selected files. It is not stored in
		// mediaContainerBatch.
		return new MediaContainerBatch(album, new ArrayList<String>(PniAppState.getInstance().getSelectedPhotoUrls())).getTotalUploadSizeBytes(new AndroidPlatformFileUtilities());
	}

	protected void makeNewAlbum() {
		// Error messages are shown here. The album is created asynchronously, and its result
		// arrives as an AlbumEvent in onAlbumCreated.
		if (validateAlbumName(true)) {
			albumName = getAlbumName();
			showLoadingDialog();
			Pni.get().createAlbum(albumName);
		}
	}

	private boolean validateAlbumName(boolean showErrorMessages) {
		boolean success = true;
		
		// Uploading to an existing album requires one to be selected
		if (!createNewAlbum) {
			if ((album == null)) {
				success = false;
			}

		} else if (!isValidNewAlbumName()) {
			if (showErrorMessages) {
				albumNameTv.setErrorMessage(getInvalidAlbumNameErrorMessage());
			}
			success = false;
		}

		return success;
	}

	private boolean isValidNewAlbumName() {
		return !(
			getAlbumName().isEmpty()
			|| getAlbumName().length() > getMaxAlbumNameLength()
		);
	}

	private String getAlbumName() {
		// Trimming means leading and trailing spaces never count toward the length limit.
		return albumNameTv.getText().toString().trim();
	}

	private String getInvalidAlbumNameErrorMessage() {
		return getString(R.string.pni_invalid_album_name);
	}

	private int getMaxAlbumNameLength() {
		return getResources().getInteger(R.integer.pni_album_name_max_length);
	}

	/**
	 * Holds the value returned by showTermsDialog. onOk acts only when the dialog reports the same
	 * value, and then clears it, so a repeated onOk does nothing. It is saved in the instance
	 * state so the check still matches after recreation.
	 */
	String uploadTAC = null;
	@Override
	public void onOk(View view, String tac) {
		super.onOk(view, tac);

		if (uploadTAC != null && uploadTAC.equals(tac)) {

			trackUploadAlbumSelected();

			if (createNewAlbum) {
				makeNewAlbum();
			} else {
				makeImageContainers();
			}

			uploadTAC = null;
		}
	}

	final void enableUploadButtonIfValid() {
		uploadButton.setEnabled(validateAlbumName(false));
	}

	private void trackUploadAlbumSelected() {
		// The analytics name comes from the typed name in new-album mode, and otherwise from the
		// text shown in the existing-album field.
		String albumName = (createNewAlbum) ? getAlbumName() : existingAlbumTv.getText().toString();
		AnalyticsCartTracker cartTracker = PniAnalytics.cartTracker();
		if (cartTracker != null) {
			cartTracker.trackUploadAlbumSelected(albumName);
		}
	}

	protected void setListeners() {
		uploadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadTAC = showTermsDialog();
			}
		});

		existingAlbumTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Always opens the chooser for the RETAILER library, whatever library was passed
				// to start.
				ChoosePhotoActivity.selectPhotos(UploadOptionsActivity.this, RequestCodeConstants.UPLOAD_OPTIONS_REQUEST_CODE, MediaLibraryEnum.RETAILER);
			}
		});

		albumNameTv.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// count > 0 means characters were inserted, so deletions alone never switch modes.
				// The existing-album text is cleared, but the album field keeps its value.
				if (count > 0) {
					if (
						mediaLibrary != null
						&& mediaLibrary.getNonEmptyAlbums() != null
						&& mediaLibrary.getNonEmptyAlbums().size() > 0
					) {
						existingAlbumTv.setText("");
					}
					createNewAlbum = true;
					// afterTextChanged runs next and re-enables the button if the name is valid.
					uploadButton.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				enableUploadButtonIfValid();
			}
		});
	}

	protected void gotoUploadScreen() {
		UploadProgressActivity.start(this, RequestCodeConstants.UPLOAD_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the upload screen's result is handled, and RESULT_OK returns home. Any other
		// request code is only logged.
		switch(requestCode) {
			case RequestCodeConstants.UPLOAD_REQUEST_CODE:
				if (resultCode == RESULT_OK) {

					gotoHome();

				}
				break;

			default:
				Log.w(TAG, "unknown result from activity: " + requestCode);
		}
	}

	@Subscribe
	public void onAllImageContainersReady(final MediaContainerBatchEvent event) {
		// The handler body is posted to the UI thread because it touches dialogs and starts an
		// activity.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (event.getType() == MediaContainerBatchEvent.ALL_CONTAINERS_READY) {
					hideProgressDialog();
					mediaContainerBatch = null;
					gotoUploadScreen();
				}
			}
		});
	}

	@Subscribe
	public void onMediaLibraryCreated(final MediaLibraryEvent libraryEvent) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only a successful album load for the RETAILER library refreshes mediaLibrary and
				// re-checks which views to hide.
				if (
					libraryEvent.getType().equals("albumLoadedSuccessEvent")
					&& libraryEvent.libraryType.equals(MediaLibraryEnum.RETAILER)
				) {
					mediaLibrary = Pni.get().getMediaLibraryByType(MediaLibraryEnum.RETAILER);
					setElVisibility();
				}
			}
		});
	}

	@Subscribe
	public void onAlbumCreated(final AlbumEvent albumEvent) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The album is first looked up by the requested name. On success it is replaced by
				// the event's album. On any other event type, it keeps the lookup result, or its
				// earlier value when mediaLibrary is null.
				if (mediaLibrary != null) {
					album = mediaLibrary.getAlbumById(albumName);
				}
				hideProgressDialog();
				if (albumEvent.getType().equals("createAlbumSuccess")) {
					album = albumEvent.getAlbum();
					// Containers are built only in new-album mode, which continues the confirmed
					// upload started by makeNewAlbum.
					if (createNewAlbum) {
						makeImageContainers();
						uploadButton.setEnabled(true);
					}
				}
			}
		});
	}

	@Override
	public long getTotalUploadSizeBytes() {
		return getTotalUploadSize();
	}
}
