/*
 * Shows the progress of uploading the images held in the app's container state. On a fresh start
 * it collects the URLs whose media library needs a local copy and downloads them, first validating
 * a Google Drive token if any of them comes from Drive. Each local path is recorded with
 * addUriMapping, and uploads start only once every file is downloaded. Otto events then update the
 * overall progress bar and the "n of total" count, and completion is passed to PniAppState.
 * Download, dialog and ordering state is saved to the Bundle, so a recreated activity resumes
 * without queuing the downloads again.
 */
package com.selneza.android.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selneza.android.photo.AndroidPlatformFileUtilities;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsScreenTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.media_libraries.PniGoogleAccountManager;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.dialogs.BasePniDialog.Builder;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.views.UploadListItem;
import com.selneza.android.photo.ui.views.UploadProgressList;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.android.photo.util.PniDownloadManager;
import com.selneza.android.photo.util.PniDownloadManager.IDownloadManagerListener;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.Managers.UploadCompleteEvent;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.events.UploadEvent;
import com.selneza.interfaces.TokenListener;
import com.selneza.model.DropboxMedia;
import com.selneza.model.ImageContainer;
import com.selneza.model.Media;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Receives download callbacks from PniDownloadManager and token callbacks from
 * PniGoogleAccountManager, and both kinds lead into startDownloads or the error alert.
 */
public class UploadProgressActivity extends BasePniDialogActivity implements
	IDownloadManagerListener, TokenListener
{
	private static final String TAG = UploadProgressActivity.class
		.getSimpleName();

	/**
	 * Bundle keys are prefixed with the class's simple name so they cannot collide with other keys
	 * stored in the same Bundle.
	 */
	private static final String TOTAL_UPLOAD_SIZE_KEY = TAG
		+ ".TOTAL_UPLOAD_SIZE_KEY";

	private static final String CONTAINER_URLS_KEY = TAG
		+ ".CONTAINER_URLS_KEY";

	private static final String UPLOAD_COMPLETE_DIALOG_KEY = TAG
		+ ".UPLOAD_COMPLETE_DIALOG_KEY";

	private static final String DOWNLOAD_STATUS_KEY = TAG
		+ ".DOWNLOAD_STATUS_KEY";

	/**
	 * The adapter reads this list directly, so after replacing it call notifyDataSetChanged.
	 */
	ArrayList<String> containerUrls = new ArrayList<String>();

	/**
	 * Denominator of the percent shown on the progress bar; set in startUploads and kept across
	 * recreation.
	 */
	float totalUploadSizeBytes = 0.0f;

	UploadProgressList uploadProgressList;

	UploadProgressAdapter mAdapter;

	ProgressBar progress;

	TextView uploadCountTv;

	/**
	 * Non-null once the completion dialog has been shown; it is never cleared, so that dialog
	 * appears at most once per activity, including after a restore.
	 */
	protected String uploadCompleteDialogId;

	private PniDownloadManager pniDownloadManager;

	/**
	 * A subset of the container URLs, holding only media whose library reports downloadMedia() as
	 * true; rebuilt on every onCreate.
	 */
	private ArrayList<String> downloadUrls;

	/**
	 * Keeps startDownloads from queuing the same URLs twice; saved so a recreated activity does
	 * not download again.
	 */
	private boolean isDownloadStarted;

	/**
	 * Non-null while the cancel dialog is showing, which stops repeated back presses from stacking
	 * dialogs.
	 */
	private String cancelUploadDialogId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		delayNetworkLossDialog = true;
		showPushDialog = false;
		setContentView(R.layout.upload_progress_activity);

		findViews();
		// The manager must exist before setListeners, and downloadUrls must be built before
		// downloadFirstOrStartUploads and before the allFilesDownloaded check in onResume.
		pniDownloadManager = new PniDownloadManager(this);
		mAdapter = new UploadProgressAdapter(this);
		uploadProgressList.setAdapter(mAdapter);
		progress.setMax(100);
		setListeners();
		setDownloadUrls();

		setTitle(R.string.pni_page_title_upload_photos);
		// Only a fresh start begins work; a restored activity relies on the saved flag and the
		// manager's saved state.
		if (savedInstanceState == null)
		{
			containerUrls = Pni
				.get()
				.state
				.getContainerManager()
				.getSortedContainerUrls(new AndroidPlatformFileUtilities());
			downloadFirstOrStartUploads();
		}
		else
		{
			restoreSavedInstanceState(savedInstanceState);
		}
		// Refresh the list because containerUrls was replaced above.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Without setIntent, getIntent would still return the first intent, and the notification
		// check in onOk would read the wrong one.
		setIntent(intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		updateUploadCount();
		updateUploadProgress();
		// Uploads may have finished while the activity was in the background, when uploadComplete
		// skipped handling, so completion is handled here; otherwise the loading dialog stays up
		// until downloads finish.
		if (Pni.get().isUploadingComplete())
		{
			PniAppState.getInstance().handleUploadComplete(this);
		}
		else
		{
			if (!pniDownloadManager.allFilesDownloaded(downloadUrls))
			{
				showLoadingDialog();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		pniDownloadManager.unregister();
		super.onDestroy();
	}

	private void setListeners()
	{
		pniDownloadManager.setListener(this);
	}

	private void showDownloadError()
	{
		showUserAlert(
			getString(R.string.pni_error_image_download),
			CroutonStyleUtil.PniAlert);
		hideProgressDialog();
	}

	private void setDownloadUrls()
	{
		downloadUrls = new ArrayList<String>();
		// A missing media entry shows an alert but the loop keeps going, so the other URLs are
		// still checked.
		for (String containerUrl : Pni
			.get()
			.state
			.getContainerManager()
			.getContainerUrls())
		{
			Media m = Pni
				.get()
				.state
				.getMedialLibraryManager()
				.getMediaByUrl(containerUrl);
			if (m != null)
			{
				PhotoSourceEnum source = m.getPhotoSource();
				if (source != null)
				{
					if (Pni
						.get()
						.state
						.getMedialLibraryManager()
						.getMediaLibraryByPhotoSource(source)
						.downloadMedia())
					{
						// The media's own URL is stored, and it is the key later matched in
						// onDownloadSuccess.
						downloadUrls.add(m.getUrl());
					}
				}
			}
			else
			{
				// if the media is missing, don't crash, just show a warning
				showDownloadError();
			}
		}
	}

	private void downloadFirstOrStartUploads()
	{
		// if all the files have already been downloaded, just start uploads
		// if not, try downloading
		if (pniDownloadManager.allFilesDownloaded(downloadUrls))
		{
			startUploads();
		}
		else
		{
			// only download if download isn't already started
			if (!isDownloadStarted)
			{
				for (String url : downloadUrls)
				{
					Media e = Pni
						.get()
						.state
						.getMedialLibraryManager()
						.getMediaByUrl(url);
					if (e != null)
					{
						// A single Drive item is enough to stop here: the token check runs first,
						// and downloads resume in onTokenValid.
						if (e.getPhotoSource() == PhotoSourceEnum.GOOGLE_DRIVE)
						{
							Log.i(TAG, "downloading token....");
							PniGoogleAccountManager.register(
								this,
								null);
							PniGoogleAccountManager
								.getManager()
								.validateToken(this);
							return;
						}
					}
				}
				startDownloads();
			}
		}
	}

	private void startDownloads()
	{
		// Once the flag is set this does nothing, so repeated calls from onDownloadSuccess or
		// onTokenValid queue nothing more.
		if (!isDownloadStarted)
		{
			for (String url : downloadUrls)
			{
				pniDownloadManager.downloadFile(url);
			}
			isDownloadStarted = true;
		}
	}

	@Override
	public void onTokenValid()
	{
		startDownloads();
	}

	@Override
	public void onTokenInvalid()
	{
		// An invalid token is reported through the download error path, which shows the alert and
		// hides the progress dialog.
		onDownloadError(-1);
	}

	private void startUploads()
	{
		// The size is read before uploads begin, so updateUploadProgress has a denominator.
		totalUploadSizeBytes = Pni.get().getTotalUploadSize();
		Pni.get().startUploads();
	}

	private void restoreSavedInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState.containsKey(TOTAL_UPLOAD_SIZE_KEY))
		{
			totalUploadSizeBytes =
				savedInstanceState.getFloat(TOTAL_UPLOAD_SIZE_KEY, 0.0f);
		}
		if (savedInstanceState.containsKey(UPLOAD_COMPLETE_DIALOG_KEY))
		{
			this.uploadCompleteDialogId =
				savedInstanceState.getString(UPLOAD_COMPLETE_DIALOG_KEY);
		}
		pniDownloadManager.restoreState(savedInstanceState);
		isDownloadStarted =
			savedInstanceState.getBoolean(DOWNLOAD_STATUS_KEY, false);
		if (savedInstanceState.containsKey(CONTAINER_URLS_KEY))
		{
			// If the list was not saved, it is recomputed the same way as on a fresh start.
			containerUrls =
				savedInstanceState
					.getStringArrayList(CONTAINER_URLS_KEY);
		}
		else
		{
			containerUrls = Pni
				.get()
				.state
				.getContainerManager()
				.getSortedContainerUrls(new AndroidPlatformFileUtilities());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putFloat(TOTAL_UPLOAD_SIZE_KEY, totalUploadSizeBytes);
		outState.putStringArrayList(CONTAINER_URLS_KEY, containerUrls);
		outState.putString(UPLOAD_COMPLETE_DIALOG_KEY, uploadCompleteDialogId);
		outState.putBoolean(DOWNLOAD_STATUS_KEY, isDownloadStarted);
		// The manager writes its own state, which restoreSavedInstanceState reads back through
		// restoreState.
		pniDownloadManager.saveState(outState);
	}

	@Override
	public void onBackPressed()
	{
		showCancelUploadsDialog();
	}

	private void showCancelUploadsDialog()
	{
		if (showDialog && cancelUploadDialogId == null)
		{
			Builder b =
				new Builder(
					R.string.pni_cancel_uploads_body);
			b.setTitle(R.string.pni_cancel_uploads_title)
				.setCancelButtonText(R.string.pni_no).setIcon("warning_icon")
				.setOkButtonText(R.string.pni_yes);
			cancelUploadDialogId = b.getDialogId();
			showPniDialog(b);
		}
	}

	public void showUploadCompleteDialog()
	{
		if (showDialog && uploadCompleteDialogId == null)
		{
			Builder b =
				new Builder(R.string.pni_uploads_complete);
			b.setTitle(R.string.pni_uploads_complete_title)
				.setHtmlInterpretation(true).setOkButtonText(R.string.pni_ok);
			uploadCompleteDialogId = b.getDialogId();
			showPniDialog(b);
		}
	}

	@Override
	public void onOk(View pressedView, final String dialogId)
	{
		// Dialog ids decide which dialog was confirmed; ids from other dialogs go to the base
		// class.
		if (cancelUploadDialogId != null
			&& dialogId.equals(cancelUploadDialogId))
		{
			Pni.get().resetUploads();
			setResult(RESULT_CANCELED);
			finish();
		}
		else if (uploadCompleteDialogId != null
			&& dialogId.equals(uploadCompleteDialogId))
		{
			if (PniApp.getInstance().isFromUploadNotification(getIntent()))
			{
				// we got here from the upload completion notification
				// so navigate to the home screen
				gotoHomeAndClearHistory();
			}
			else
			{
				// set the result to success and finish
				setResult(RESULT_OK);
				finish();
			}
		}
		else
		{
			super.onOk(pressedView, dialogId);
		}
		// Cleared after any OK so the cancel dialog can be shown again later.
		cancelUploadDialogId = null;
	}

	@Override
	public void onCancel(View pressedView, final String dialogId)
	{
		cancelUploadDialogId = null;
	}

	private void findViews()
	{
		uploadProgressList =
			(UploadProgressList) findViewAndThrowIfNull(R.id.pniUploadProgressList);
		// The list and bar are required and throw if missing; the count TextView uses plain
		// findViewById.
		progress =
			(ProgressBar) findViewAndThrowIfNull(R.id.pniTotalUploadProgress);

		uploadCountTv = (TextView) findViewById(R.id.pniUploadCountTv2);
	}

	/**
	 * Started for a result, so the caller receives RESULT_OK after the completion dialog or
	 * RESULT_CANCELED after a confirmed cancel.
	 */
	public static void start(Activity act, int requestCode)
	{
		Intent i = new Intent(act, UploadProgressActivity.class);

		act.startActivityForResult(i, requestCode);
	}

	final void updateUploadProgress()
	{
		float totalBytesUploaded =
			Pni
				.get()
				.state
				.getContainerManager()
				.getTotalBytesUploaded();
		// Example: 2,500,000 of 10,000,000 bytes gives 25.0, and the bar shows 25 out of its max
		// of 100.
		float percentProgress = 100.0f * totalBytesUploaded / totalUploadSizeBytes;

		progress.setProgress((int) (percentProgress));
	}

	@Subscribe
	public void uploadComplete(UploadCompleteEvent uce)
	{
		// Otto can deliver on a background thread, so the view updates run on the UI thread.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The bar is forced full no matter what the byte counts say.
				progress.setProgress(100);
				// When the activity is not in the foreground, onResume handles completion instead
				// through isUploadingComplete.
				if (PniApp.getInstance().isAppInForeground())
				{
					PniAppState.getInstance().handleUploadComplete(
						UploadProgressActivity.this);
				}
				AnalyticsScreenTracker screenTracker =
					PniAnalytics.screenTracker();
				if (screenTracker != null)
				{
					screenTracker.trackUploadComplete();
				}
			}
		});
	}

	@Subscribe
	public void uploadListener(final UploadEvent event)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Event types are told apart by string, so these literals must match the ones the
				// poster uses.
				if (event.getType()
					.equals("uploadSuccessEvent"))
				{
					updateUploadProgress();
					updateUploadCount();

				}
				else if (event.getType()
					.equals("uploadFailEvent"))
				{
					PniAppState.getInstance().handleUploadFail(event.getErrorMessage());
				}
			}
		});

	}

	final void updateUploadCount()
	{
		// Adding 1 shows the item now uploading; with 4 of 5 done it shows 5 of 5, and with 5 done
		// the 6 is clamped to 5.
		int currentCount =
			Pni
				.get()
				.state
				.getContainerManager()
				.getUploadCompleteCount() + 1;
		int total =
			Pni
				.get()
				.state
				.getContainerManager()
				.getTotalUploads();
		currentCount = (currentCount > total) ? total : currentCount;
		uploadCountTv.setText(String.format(
			getString(R.string.pni_upload_file_count),
			currentCount,
			total));

	}

	@Override
	public void onDownloadSuccess(Media m, String localPath)
	{
		// Maps the remote URL to the downloaded local file so the upload reads the local copy.
		Pni
			.get()
			.state
			.getContainerManager()
			.addUriMapping(m.getUrl(), localPath);
		// Only Dropbox media are marked as downloaded here.
		if (m instanceof DropboxMedia)
		{
			// keep track of which dropbox images have been downloaded
			pniDownloadManager.setDownloadSuccess(m.getUrl());
		}
		if (pniDownloadManager.allFilesDownloaded(downloadUrls))
		{
			hideProgressDialog();
			startUploads();
		}
		else
		{
			startDownloads();
		}
	}

	@Override
	public void onDownloadError(int errorCode)
	{
		showDownloadError();
	}

	/**
	 * Static, but it holds the activity and reads its containerUrls live, so the row count follows
	 * the current list.
	 */
	public static class UploadProgressAdapter extends BaseAdapter
	{
		final UploadProgressActivity activity;

		public UploadProgressAdapter(UploadProgressActivity activity)
		{
			this.activity = activity;
		}

		public int getCount()
		{
			// Reports no rows when Pni.get() returns null.
			return Pni.get() == null ? 0 : activity.containerUrls.size();
		}

		public Object getItem(int position)
		{
			return activity.containerUrls.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public ViewGroup getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses the recycled row when one is given and creates a new UploadListItem only when
			// convertView is null.
			UploadListItem upli = (UploadListItem) convertView;

			String uri = (String) getItem(position);

			ImageContainer container =
				Pni
					.get()
					.state
					.getContainerManager()
					.getContainerFor(uri);

			// A URL with no container gets an empty id rather than null.
			String containerId = container == null ? "" : container.getId();

			if (upli == null)
			{
				upli = new UploadListItem(activity);
			}

			upli.setContainerId(containerId);

			if (uri != null)
			{
				upli.setItemUri(uri);
			}

			return upli;
		}
	}
}
