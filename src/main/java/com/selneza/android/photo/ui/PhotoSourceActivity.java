/*
 * Shows rows for seven photo sources (device storage, a retailer account and online libraries) and
 * sends a chosen source to the photo picker through selectMediaLibrary, putting a login or a
 * runtime permission request first where that source needs one. Rows get their types once in
 * onCreate. The online rows are filled when media libraries finish loading, either at once or from
 * the bus event. The device row is refilled on every resume because storage permission can change
 * while the screen is away. Results from the picker, login and settings screens are only recorded
 * in onActivityResult and acted on in onResume.
 */
package com.selneza.android.photo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsPhotoSourceTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.constants.RequestCodeConstants;
import com.selneza.android.photo.media_libraries.LocalMediaLibrary;
import com.selneza.android.photo.permissions.BasePermissions;
import com.selneza.android.photo.permissions.GetAccountsPermissions;
import com.selneza.android.photo.permissions.PermissionsListener;
import com.selneza.android.photo.permissions.ReadExtStoragePermissions;
import com.selneza.android.photo.ui.choosePhotoScreen.ChoosePhotoActivity;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.views.PhotoSourceRow;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.events.MediaLibraryEvent;
import com.squareup.otto.Subscribe;

import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * List of available sources to select photos from
 */
public class PhotoSourceActivity extends BasePniDialogActivity {

    /**
     * Bundle key, made unique by the class-name prefix, for a library type that is waiting for a
     * login to finish.
     */
    private static final String SELECTED_LIB_KEY = PhotoSourceActivity.class.getSimpleName() + ".SELECTED_LIB_KEY";

    PhotoSourceRow deviceRow;
    /**
     * Set after a successful login; onResume then opens the library held in selectedLibType and
     * clears both fields.
     */
    private boolean shouldSelectMediaLibrary;
    private boolean mediaLoginFailed = false;
    /**
     * Library chosen before a login round trip; null when nothing is pending.
     */
    private MediaLibraryEnum selectedLibType = null;
    /**
     * -1 means no specific message, so notifyActivityResult falls back to the generic
     * login-failure text.
     */
    private int errorStringId = -1;
    private PhotoSourceRow retailerRow;
    private PhotoSourceRow facebookRow;
    private PhotoSourceRow googleDriveRow;
    private PhotoSourceRow oneDriveRow;
    private PhotoSourceRow dropboxRow;
    private PhotoSourceRow googlePhotosRow;

    /**
     * Replaced on every populateLocalMediaLibrary call, which runs in onResume, so it is set
     * before loadMediaLibraryWithPermissions uses it.
     */
    ReadExtStoragePermissions deviceRowPermissions;
    /**
     * Remembers which permission helper showed the permanent-denial dialog, so a return from
     * settings can ask again.
     */
    BasePermissions selectedPermissions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pni_photo_source_activity);
        shouldSelectMediaLibrary = false;
        findViews();
        // Must follow findViews, since it dereferences the row fields that findViews assigns.
        setLibraryTypes();

        // Restores a pending library type, so a login that finishes after the activity is
        // recreated can still go on to that library.
        if( savedInstanceState != null && savedInstanceState.containsKey(SELECTED_LIB_KEY) ) {
            selectedLibType = (MediaLibraryEnum) savedInstanceState.getSerializable(SELECTED_LIB_KEY);
        }

        // While libraries are still loading, a dialog is shown; MediaLibraryListener later hides
        // it and fills the rows.
        if( Pni.get().state.getLoadingMediaLibraries() ) { showLoadingDialog(); }
        else { populateMediaLibraries(); }

        setTitle(R.string.pni_page_title_image_source);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Alerts wait until here because onActivityResult runs before the activity is resumed.
        notifyActivityResult();
        populateLocalMediaLibrary();

        // Example: RETAILER chosen while logged out stores RETAILER and starts login. Login
        // returns RESULT_OK, which sets the flag. Here selectMediaLibrary(RETAILER) now finds the
        // user logged in and opens the picker.
        if( shouldSelectMediaLibrary ) {
            selectMediaLibrary(selectedLibType);
            selectedLibType = null;
            shouldSelectMediaLibrary = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any queued crouton banners so they do not appear after this screen is gone.
        Crouton.cancelAllCroutons();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch( requestCode ) {
            case RequestCodeConstants.CHOOSE_PHOTO_REQUEST_CODE:
                // Both failure codes set the flag, but only ACCESS_DENIED sets its own message;
                // LOGIN_FAILED_CODE gets the generic text.
                if( resultCode == RequestCodeConstants.LOGIN_FAILED_CODE) {
                    mediaLoginFailed = true;
                } else if( resultCode == RequestCodeConstants.ACCESS_DENIED) {
                    mediaLoginFailed = true;
                    errorStringId = R.string.pni_access_denied;
                }
                break;
            case RequestCodeConstants.LOGIN_REQUEST_CODE:
                if( resultCode == RESULT_OK ) { shouldSelectMediaLibrary = true; }
                break;
            case RequestCodeConstants.PERMISSIONS_SETTINGS_REQUEST:
                // RESULT_CANCELED is what comes back from the settings screen, so the permission
                // is asked for again when a helper was remembered.
                if( resultCode == RESULT_CANCELED && selectedPermissions != null ) {
                    selectedPermissions.requestPermissions();
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState( Bundle savedInstanceState ) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved only when pending; with no key, restore leaves the field null.
        if( selectedLibType != null ) {
            savedInstanceState.putSerializable(SELECTED_LIB_KEY, selectedLibType);
        }
    }

    private void notifyActivityResult() {
        if( mediaLoginFailed ) {
            if( errorStringId != -1 ) {
                showUserAlert(errorStringId);
            } else {
                showUserAlert(R.string.pni_error_login_fail);
            }
            // Reset so each failure produces one alert.
            mediaLoginFailed = false;
            errorStringId = -1;
        }
    }

    private void findViews() {
        deviceRow = (PhotoSourceRow) findViewAndThrowIfNull(R.id.pniPhotoSourceRowDevice);
        retailerRow = (PhotoSourceRow) findViewAndThrowIfNull(R.id.pniPhotoSourceRowRetailer);
        facebookRow = (PhotoSourceRow) findViewAndThrowIfNull(R.id.pniPhotoSourceRowFacebook);
        googleDriveRow = (PhotoSourceRow) findViewAndThrowIfNull(R.id.pniPhotoSourceRowGoogleDrive);
        oneDriveRow = (PhotoSourceRow) findViewAndThrowIfNull(R.id.pniPhotoSourceRowOneDrive);
        dropboxRow = (PhotoSourceRow) findViewAndThrowIfNull(R.id.pniPhotoSourceRowDropbox);
        googlePhotosRow = (PhotoSourceRow) findViewAndThrowIfNull(R.id.pniPhotoSourceRowGooglePhotos);
    }

    public void selectMediaLibrary(final MediaLibraryEnum selectedLibType) {
        // Cleared before each selection; the denial callbacks set it to true before calling
        // notifyPermissionsDenied.
        shouldShowPermissionsDenied = false;
        // A null type makes this switch throw NullPointerException.
        switch (selectedLibType) {
            case DEVICE:
                loadMediaLibraryWithPermissions(selectedLibType);
                break;
            case RETAILER:
                // When logged out, the type is kept for onResume and login is started; its result
                // returns under LOGIN_REQUEST_CODE.
                if (Pni.get().isLoggedIn()) {
                    selectPhotos(selectedLibType);
                } else {
                    this.selectedLibType = selectedLibType;
                    LoginActivity.startAuthentication(this, RequestCodeConstants.LOGIN_REQUEST_CODE);
                }
                break;
            case GOOGLE_DRIVE:
            case GOOGLE_PHOTOS:
                // Google Drive and Google Photos need account access before the picker opens.
                final GetAccountsPermissions permissions = new GetAccountsPermissions(this);
                permissions.requestPermissions(true, new PermissionsListener() {
                    @Override
                    public void onPermissionsGranted() {
                        selectPhotos(selectedLibType);

                    }

                    @Override
                    public void onPermissionsDenied() {
                        shouldShowPermissionsDenied = true;
                        PhotoSourceActivity.this.notifyPermissionsDenied();
                        shouldShowPermissionsDenied = true;

                    }

                    @Override
                    public void onPermanentlyDenied() {
                        // Keeps the helper so onActivityResult can request again after the user
                        // comes back from settings.
                        selectedPermissions = permissions;
                        permissions.showPermDeniedDialog();
                    }
                });
                break;
            // Any other source, for example FACEBOOK, ONE_DRIVE or DROPBOX, goes straight to the
            // picker.
            default:
                selectPhotos(selectedLibType);
        }
    }

    private void loadMediaLibraryWithPermissions(final MediaLibraryEnum mle) {
        deviceRowPermissions.requestPermissions(false, new PermissionsListener() {
            @Override
            public void onPermissionsGranted() {
                // The row was given null while permission was missing, so it is filled before the
                // picker opens.
                deviceRow.setData(getDeviceRowMediaLibrary());
                selectPhotos(mle);
            }

            @Override
            public void onPermissionsDenied() {
                shouldShowPermissionsDenied = true;
                notifyPermissionsDenied();
                shouldShowPermissionsDenied = true;
            }

            @Override
            public void onPermanentlyDenied() {
                selectedPermissions = deviceRowPermissions;
                deviceRowPermissions.showPermDeniedDialog();
            }
        });
    }

    /**
     * Starts the picker under CHOOSE_PHOTO_REQUEST_CODE, whose failure codes onActivityResult
     * handles, then reports the source name if an analytics tracker is configured.
     */
    final void selectPhotos(MediaLibraryEnum mle) {
        ChoosePhotoActivity.selectPhotos(this, RequestCodeConstants.CHOOSE_PHOTO_REQUEST_CODE, mle);
        AnalyticsPhotoSourceTracker tracker = PniAnalytics.photoSourceTracker();
        if( tracker != null ) {
            tracker.trackPhotoSourceSelection(mle.getName());
        }
    }

    public static Intent getStartPhotoFlowIntent(Context context) {
        return new Intent(context, PhotoSourceActivity.class);
    }

    /**
     * When an event emitted from a media library has been received
     *
     * @param event The event from one fo the media libraries.
     */
    @Subscribe
    public void MediaLibraryListener(final MediaLibraryEvent event) {
        // The bus handler may be called off the main thread, and views may only be changed on it.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                // Only a success event without an exception refills the rows; a failure event just
                // closes the dialog.
                if("albumLoadedSuccessEvent".equals(event.getType())) {
                    if (event.getException() == null){
                        populateMediaLibraries();
                    }
                } else if("albumLoadLoadFailEvent".equals(event.getType())) {
                    // load failures are not shown in the UI
                }
            }
        });
    }

    /**
     * Reuses the registered device library, or creates and registers one the first time so later
     * calls get that same instance.
     */
    final LocalMediaLibrary getDeviceRowMediaLibrary(){
        LocalMediaLibrary mediaLibraryByType = (LocalMediaLibrary) Pni.get().getMediaLibraryByType(MediaLibraryEnum.DEVICE);
        if (mediaLibraryByType == null) {
            mediaLibraryByType = new LocalMediaLibrary(getApplicationContext());
            Pni.get().registerMediaLibrary(mediaLibraryByType);
        }
        return mediaLibraryByType;
    }

    /**
     * Returns null when storage permission is missing, which leaves the device row without data.
     */
    private LocalMediaLibrary getDeviceRowMediaLibraryWithPermissions() {
        deviceRowPermissions = new ReadExtStoragePermissions(this);
        if (deviceRowPermissions.hasPermissions()){
            return getDeviceRowMediaLibrary();
        } else {
            return null;
        }
    }

    /**
     * Create a row for the media library on this device
     */
    private void populateLocalMediaLibrary() {
        deviceRow.setData(getDeviceRowMediaLibraryWithPermissions());
    }

    /**
     * Create each row for media libraries we have to connect to
     */
    final void populateMediaLibraries() {
        // Each row gets whatever registered library matches its type.
        retailerRow.setData(Pni.get().getMediaLibraryByType(MediaLibraryEnum.RETAILER));
        facebookRow.setData(Pni.get().getMediaLibraryByType(MediaLibraryEnum.FACEBOOK));
        googleDriveRow.setData(Pni.get().getMediaLibraryByType(MediaLibraryEnum.GOOGLE_DRIVE));
        oneDriveRow.setData(Pni.get().getMediaLibraryByType(MediaLibraryEnum.ONE_DRIVE));
        dropboxRow.setData(Pni.get().getMediaLibraryByType(MediaLibraryEnum.DROPBOX));
        googlePhotosRow.setData(Pni.get().getMediaLibraryByType(MediaLibraryEnum.GOOGLE_PHOTOS));
    }

    private void setLibraryTypes() {
        deviceRow.setType(MediaLibraryEnum.DEVICE);
        retailerRow.setType(MediaLibraryEnum.RETAILER);
        facebookRow.setType(MediaLibraryEnum.FACEBOOK);
        googleDriveRow.setType(MediaLibraryEnum.GOOGLE_DRIVE);
        oneDriveRow.setType(MediaLibraryEnum.ONE_DRIVE);
        dropboxRow.setType(MediaLibraryEnum.DROPBOX);
        googlePhotosRow.setType(MediaLibraryEnum.GOOGLE_PHOTOS);
    }
}
