/*
 * Lets the user browse the albums of one media library (device, a cloud service or the retailer)
 * and pick photos, either many at once into a cart or a single photo that is previewed full size
 * and sent to the gift builder. Startup reads the library type, album id and select-all flag from
 * the saved bundle or the launch intent, resolves the library, and then waits for a load already
 * running, restores the album, or starts login or loading. Results come back later as Otto
 * @Subscribe events that rebind the grid and enable select-all. Activity results fan out through
 * ActivityResultHandler to every registered handler. Selection state lives in the shared
 * PniAppState and BuilderModel singletons, and the multi-photo flag decides which controls are
 * shown.
 */
package com.selneza.android.photo.ui.choosePhotoScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.accessibility.AccessibilityDispatcher;
import com.selneza.android.photo.analytics.AnalyticsPhotoSourceTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.constants.RequestCodeConstants;
import com.selneza.android.photo.crop.CropUtil;
import com.selneza.android.photo.events.MetadataDownloadedEvent;
import com.selneza.android.photo.media_libraries.CloudMediaLibrary;
import com.selneza.android.photo.media_libraries.DropboxLogin;
import com.selneza.android.photo.media_libraries.DropboxMediaLibrary;
import com.selneza.android.photo.media_libraries.FacebookMediaLibrary;
import com.selneza.android.photo.media_libraries.GoogleDriveMediaLibrary;
import com.selneza.android.photo.media_libraries.MetadataDownloadUtil;
import com.selneza.android.photo.media_libraries.OneDriveMediaLibrary;
import com.selneza.android.photo.media_libraries.PicasaMediaLibrary;
import com.selneza.android.photo.media_libraries.PniGoogleAccountManager;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.ActivityResultHandler;
import com.selneza.android.photo.ui.IActivityResultHandler;
import com.selneza.android.photo.ui.LoginActivity;
import com.selneza.android.photo.ui.MediaActivity;
import com.selneza.android.photo.ui.gifts.GiftBuilderActivity;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.ui.views.GridRecyclerView;
import com.selneza.android.photo.ui.views.PniPhotoGridItemView;
import com.selneza.android.photo.ui.views.VectorImageView;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.Managers.MediaLibrary;
import com.selneza.api.service.UriDetailManager;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.events.AlbumEvent;
import com.selneza.events.FileMetaDataCompletedEvent;
import com.selneza.events.MediaLibraryEvent;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.model.Album;
import com.selneza.model.Media;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Hosts a PhotoSelectionAdapter in a grid. It implements IActivityResultHandler so that it can
 * register itself as one of the result handlers, and FullImagePreviewListener so that a tapped
 * grid item reports back through onImageSelected(PniPhotoGridItemView).
 */
public class ChoosePhotoActivity extends MediaActivity implements IActivityResultHandler, PniPhotoGridItemView.FullImagePreviewListener {
    private static final String TAG = ChoosePhotoActivity.class.getSimpleName();

    /**
     * Keys are prefixed with the simple class name so they cannot clash with other extras in the
     * same bundle. These three are package-private because both the launch intent and the saved
     * state use them, read back through TagExtractor.
     */
    static final String MEDIA_LIBRARY_TYPE_KEY = TAG+".MediaLibraryType";
    static final String ALBUM_ID_KEY = TAG+".AlbumId";
    static final String SELECT_ALL_ENABLED_KEY = TAG+".SELECT_ALL_ENABLED_KEY";
    /**
     * These three keys are written only by onSaveInstanceState and read only by restoreState.
     */
    private static final String FULL_IMAGE_PREVIEW_KEY = TAG+".FULL_IMAGE_PREVIEW_KEY";
    private static final String TITLE_KEY = TAG+".TITLE_KEY";
    private static final String SELECTED_PHOTO_KEY = TAG+".SELECTED_PHOTO_KEY";

    /**
     * Passes each onActivityResult on to every registered IActivityResultHandler. It is created in
     * onCreate, and nothing may register before that.
     */
    private ActivityResultHandler activityResultHandler;

    RelativeLayout cartContainer;
    private TextView cartCount;
    private GridRecyclerView mGridView;
    /**
     * Created in initPhotoGrid during onCreate. Most later methods call it without a null check,
     * so they must not run before onCreate has finished.
     */
    PhotoSelectionAdapter mAdapter;
    RelativeLayout selectAll;
    private ViewGroup noAlbumsLayout;
    PniSkinTextView usePhoto;
    /**
     * The album currently shown, either a library's root album or a sub-album. setAlbum only ever
     * replaces it with a non-null album.
     */
    private Album album;
    /**
     * Resolved from mediaLibraryType in setMediaLibrary and again after a retailer login. It is
     * null when no library matches the type.
     */
    MediaLibrary mediaLibrary;
    FullImagePreviewHelper fullImagePreviewHelper;

    private VectorImageView photoCountBg;

    private MediaLibraryEnum mediaLibraryType;
    /**
     * False on a fresh launch, because IntentExtractor always returns false. It turns true once
     * device metadata has finished loading, or as soon as a non-device library loads, and it
     * decides whether the "select all" popup item is enabled.
     */
    boolean selectAllEnabled = false;
    /**
     * Kept so that onRestart can call handleOnResume on it and let a Dropbox login that was
     * started here finish.
     */
    private DropboxLogin dropboxLogin = null;
    /**
     * Snapshot of the preview's visibility, taken in onPause and restored from the bundle.
     * restoreState uses it to decide whether the selected photo index is restored as well.
     */
    private int fullImagePreviewVisibility = View.GONE;
    /**
     * Adapter position of the selected photo, or -1 for none. It is restored only when the preview
     * was visible, and onResume consumes it once.
     */
    private int selectedPhoto = -1;
    /**
     * Set when a result comes back from Wi-Fi settings and consumed in onRestart, which then
     * retries the whole load instead of only resuming login.
     */
    private boolean retryLoadingMediaLib;
    /**
     * Assigned each time the select-all popup opens, so it stays null until the first open.
     * Metadata events later enable it through setSelectAllEnabledState.
     */
    MenuItem itemSelectAll = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_photo_activity);
        retryLoadingMediaLib = false;

        // Views must be looked up before setListeners and setSelectAll attach click handlers to
        // them.
        findViews();
        setListeners();
        setSelectAll();

        // A saved bundle takes priority over the launch intent, so a recreated activity returns to
        // the same library and album instead of starting again at the root.
        TagExtractor extractor = TagExtractor.instance(getIntent(), savedInstanceState);
        String albumId = extractor.extractAlbumId();
        selectAllEnabled = extractor.selectAllEnabled();
        // The library has to be resolved before the album lookup below, which calls
        // mediaLibrary.getAlbumById.
        setMediaLibrary(extractor.extractMediaType());

        // Must run before the album is restored, because it sets selectedPhoto, which is handed to
        // the adapter a few lines below.
        restoreState(savedInstanceState);

        // This activity registers first, so handleActivityResult here sees every result before or
        // alongside any library registered later.
        activityResultHandler = new ActivityResultHandler();
        activityResultHandler.register(this);

        // The album field is still null at this point. setAlbum fills in the adapter once an album
        // is found.
        initPhotoGrid();

        // getAlbumById may return null, and setAlbum ignores null. In that case album stays null
        // and the load branch below runs.
        if (mediaLibrary != null && albumId != null) {
            setAlbum(mediaLibrary.getAlbumById(albumId));
            mAdapter.setSelectedPhoto(selectedPhoto);
        }

        // If a library load is already running, this only shows the dialog and waits for
        // mediaLibraryLoadedListener. Otherwise a login or load starts only when no album was
        // restored. A restored album is shown as it is, without reloading.
        if (Pni.get().state.getLoadingMediaLibraries()) {
            showLoadingDialog();
        } else if (album == null) {
            loadMediaLibraryOrLogIn();
        }

        setPhotoCountBg();
    }

    /**
     * On a fresh start it only sets the "choose album" title. On recreation it restores the
     * preview visibility, the selected photo and the saved title, falling back to the album title
     * if no title was saved.
     */
    private void restoreState(Bundle savedInstanceState) {
        if ( savedInstanceState == null )
        {
            setTitle(R.string.pni_page_title_choose_album);
        }
        else
        {
            fullImagePreviewVisibility = savedInstanceState.getInt(FULL_IMAGE_PREVIEW_KEY);
            // The selection is restored only when the preview was showing, which happens only in
            // single-photo mode. Otherwise selectedPhoto stays -1 and onResume skips the
            // reselection.
            if (savedInstanceState.containsKey(SELECTED_PHOTO_KEY) && fullImagePreviewVisibility == View.VISIBLE) {
                selectedPhoto = savedInstanceState.getInt(SELECTED_PHOTO_KEY, -1);
            }

            String titleText = savedInstanceState.getString(TITLE_KEY);
            if (titleText == null) {
                titleText = getString(R.string.pni_page_title_choose_album);
            }
            setTitle(titleText);
        }
    }

    private void initPhotoGrid() {
        mAdapter = new PhotoSelectionAdapter(album, this);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every return to the foreground, so the empty-state text, the button and preview
        // visibility, and the cart count reflect changes made in other screens.
        setEmptyMediaMessage();
        setElementVisibility();
        updateSelectionCount();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Returning from Wi-Fi settings retries the full login-or-load. Any other return gives a
        // Dropbox or Google login, possibly started here, the chance to complete.
        if (retryLoadingMediaLib) {
            retryLoadingMediaLib = false;
            showLoadingDialog();
            loadMediaLibraryOrLogIn();
        } else {
            loginMediaLibrary();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Single-photo mode only: a photo index restored from the bundle is turned back into a
        // Media, which reloads the preview and the enabled state of the use-photo button.
        // Resetting it to -1 makes this happen only once.
        if (!PniAppState.getInstance().isMultiPhotoSelectionEnabled() && selectedPhoto > -1) {
            Media restoredMedia = mAdapter.getSelectedMedia();
            if (restoredMedia != null) {
                onImageSelected(restoredMedia);
            }
            selectedPhoto = -1;
        }

        // In multi-photo mode, other screens may have changed the selection, so the checkmarks are
        // redrawn. In single-photo mode, the preview is reloaded from the URL that BuilderModel
        // holds. That URL may be null, and loadSelectedImage ignores null.
        if ( PniAppState.getInstance().isMultiPhotoSelectionEnabled() ) {
            mAdapter.notifyDataSetChanged();
        } else {
            loadSelectedImage( BuilderModel.getInstance().getSelectedPhotoUrl() );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Tells the shared Google account manager that this activity is being destroyed.
            PniGoogleAccountManager.getManager().handleActivityDestroyed();
        }
        catch ( NullPointerException e ) {}

        // Drops every result handler, including a Facebook library that is still registered from
        // an unfinished login.
        activityResultHandler.unregisterAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Snapshot of the preview visibility. onSaveInstanceState reads the helper directly rather
        // than this field.
        fullImagePreviewVisibility = fullImagePreviewHelper.getFullImagePreviewVisibility();
    }

    // ===========================================
    // Activity Result delegation
    // ===========================================

    public void registerActivityResultHandler(IActivityResultHandler handler) {
        // Used during Facebook login so that the library receives the result of its own login
        // screen.
        activityResultHandler.register(handler);
    }

    final void unregisterActivityResultHandler(IActivityResultHandler handler) {
        activityResultHandler.unregister(handler);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // Called by activityResultHandler for every result, because this activity registered
        // itself in onCreate.
        switch (requestCode)
        {
            case RequestCodeConstants.TUTORIAL_REQUEST_CODE:
            {
                // go to builder activity on success
                if (resultCode == Activity.RESULT_OK) {
                    gotoBuilder();
                }

                break;
            }

            // Result of the retailer login started in loginOrLoadRetailerLib.
            case RequestCodeConstants.LOGIN_REQUEST_CODE:
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    int numSelectedPhotoUrls = PniAppState.getInstance().getNumSelectedPhotoUrls();
                    // if the user has logged in and already selected photos, continue with the selection directly
                    if (Pni.get().isLoggedIn() && numSelectedPhotoUrls > 0) {
                        // Photos picked before the login prompt go straight on through the
                        // selection flow. The library is still reloaded afterwards.
                        handlePhotoSelection();
                    }

                    // The library is fetched again for the current type and then loaded.
                    // Completion arrives as a MediaLibraryEvent.
                    mediaLibrary = (MediaLibrary) Pni.get().getMediaLibraryByType(mediaLibraryType);
                    loadMediaLibrary(mediaLibrary);
                }

                break;
            }

            default:
                break;
        }

        // Any request code that isFromWifiSettings accepts flags a retry. The retry runs in
        // onRestart when this activity comes back to the front.
        if (isFromWifiSettings(requestCode)) {
            retryLoadingMediaLib = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result goes through the handler, so both this activity and any registered library
        // receive it.
        activityResultHandler.handleActivityResult(requestCode, resultCode, intent);
    }

    // ===========================================
    // Methods
    // ===========================================


    private void setGridViewBottomMargin(int margin) {
        // The cast assumes the grid sits inside a LinearLayout; any other parent would throw
        // ClassCastException. Only the bottom margin is changed, so that the use-photo button does
        // not cover the last row.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
        params.setMargins(0, 0, 0, margin);
        mGridView.setLayoutParams(params);
    }

    private void setElementVisibility()
    {
        // Multi-photo mode uses the cart, so the use-photo button and its reserved space are
        // removed.
        if ( PniAppState.getInstance().isMultiPhotoSelectionEnabled() )
        {
            usePhoto.setVisibility(View.GONE);
            setGridViewBottomMargin(0);
        }
        else
        {
            // findFirstPhotoPosition(0) > -1 means the album has at least one photo. The button is
            // then shown, the grid is lifted by pni_button_height, and the preview appears. With
            // no photos the button is made INVISIBLE rather than GONE, and the preview is hidden.
            if ( mAdapter.findFirstPhotoPosition(0) > -1 ) {
                usePhoto.setVisibility(View.VISIBLE);
                setGridViewBottomMargin(getResources().getDimensionPixelSize(R.dimen.pni_button_height));
                fullImagePreviewHelper.setFullImagePreviewVisibility(View.VISIBLE);
            }
            else {
                fullImagePreviewHelper.setFullImagePreviewVisibility(View.GONE);
                usePhoto.setVisibility(View.INVISIBLE);
                setGridViewBottomMargin(0);
            }
        }
    }

    private void setPhotoCountBg()
    {
        // The background SVG file name is chosen by the shared app state for this context.
        String filename = PniAppState.getInstance().getPhotoCountBgFilename(this);
        photoCountBg.loadVectorFromSvgFile(filename);
    }

    /**
     * Static entry point for other screens. Only the library type is put in the intent, so the new
     * activity finds no album id and starts by logging in to or loading that library. A null type
     * does nothing, and no activity is started.
     */
    public static void selectPhotos(Activity callingActivity, int requestCode, MediaLibraryEnum mediaType)
    {
        if ( mediaType != null )
        {
            Intent choosePhotoActivityIntent = new Intent(callingActivity, ChoosePhotoActivity.class);
            choosePhotoActivityIntent.putExtra(MEDIA_LIBRARY_TYPE_KEY, mediaType);
            callingActivity.startActivityForResult(choosePhotoActivityIntent, requestCode);
        }
    }

    /**
     * Asynchronous: the media arrives as an AlbumEvent of type "loadAlbumPhotosEvent", which
     * onAlbumPhotosLoaded handles. A null type, which getMediaLibraryFromPhotoSource can return,
     * does nothing, and neither the dialog nor the title changes.
     */
    final void loadAlbumMedia(String albumId, MediaLibraryEnum mediaType)
    {
        if ( mediaType != null )
        {
            showLoadingDialog();
            Pni.get().loadAlbumMedia(mediaType, albumId);

            setTitle(R.string.pni_page_title_choose_photo);
        }
    }

    private void loginMediaLibrary()
    {
        // Runs from onRestart. For Dropbox, a pending login resumes only if one was started here.
        // Types not listed in the switch do nothing.
        switch ( mediaLibraryType )
        {
            case DROPBOX:
                if ( dropboxLogin != null ) {
                    dropboxLogin.handleOnResume();
                }
                break;

            case GOOGLE_DRIVE:
            case GOOGLE_PHOTOS:
                // The cast to PniGoogleAccountListener requires the Google library to implement
                // that listener. The listener is registered again because the account manager may
                // have been told in onDestroy that an earlier instance was destroyed. If the
                // library is still logged out, the whole login-or-load starts again.
                CloudMediaLibrary cloudMediaLibrary = (CloudMediaLibrary) mediaLibrary;
                PniGoogleAccountManager.register(this, (PniGoogleAccountManager.PniGoogleAccountListener) cloudMediaLibrary);
                if (!cloudMediaLibrary.isLoggedIn()) {
                    loadMediaLibraryOrLogIn();
                }
                break;
        }
    }

    final void setAlbum(Album album)
    {
        // A null album is ignored, so a failed lookup leaves the current album on screen.
        if (album != null)
        {
            this.album = album;
            mAdapter.setAlbum(album);
            // The shown album is also stored in the shared app state as the upload device album,
            // so other screens see the last album browsed.
            PniAppState.getInstance().setUploadDeviceAlbum(this.album);
            setSelectAllVisibility();
            setMenuItemVisibility();
        }
    }

    final void setSelectAllVisibility()
    {
        // Visible only in multi-photo mode when the album has at least one photo. For example, a
        // photo count of 0 hides it even in multi-photo mode.
        if ( PniApp.getInstance().getState().isMultiPhotoSelectionEnabled() ) {
            if (album == null) {
                selectAll.setVisibility(View.GONE);

            } else {
                selectAll.setVisibility((album.getPhotoCount() > 0) ? View.VISIBLE : View.GONE);
            }
        }
        else {
            selectAll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleInvalidMedia(HashSet<String> urls)
    {
        // Redraws the grid, the empty-state text and the options menu after media has been
        // reported invalid.
        mAdapter.notifyDataSetChanged();
        setEmptyMediaMessage();
        supportInvalidateOptionsMenu();
    }

    private void setMediaLibrary(MediaLibraryEnum mediaType)
    {
        // Keeps the type and the resolved library together. The type drives the login switches,
        // and the library is what actually gets loaded.
        mediaLibraryType = mediaType;
        mediaLibrary = (MediaLibrary)Pni.get().getMediaLibraryByType(mediaType);
    }

    // ===========================================
    // Private Methods
    // ===========================================

    private void findViews()
    {
        cartContainer = (RelativeLayout)findViewById(R.id.cartContainer);
        cartCount = (TextView)findViewById(R.id.cartCounter);
        mGridView = (GridRecyclerView)findViewById(R.id.pniPhotoGridview);
        selectAll = (RelativeLayout)findViewById(R.id.selectAll);
        noAlbumsLayout = (RelativeLayout)findViewById(R.id.pniNoAlbumsLayout);
        // These views are required, and findViewAndThrowIfNull fails early if the layout lacks
        // them. The grid and the select-all view are checked with checkNotNull below.
        RelativeLayout fullImagePreviewContainer = (RelativeLayout) findViewAndThrowIfNull(R.id.full_image_preview_container);
        photoCountBg = (VectorImageView) findViewAndThrowIfNull(R.id.pniPhotoCountBg);
        usePhoto = (PniSkinTextView) findViewAndThrowIfNull(R.id.use_photo);
        fullImagePreviewHelper = new FullImagePreviewHelper(fullImagePreviewContainer);

        PniClassUtil.checkNotNull(mGridView);
        PniClassUtil.checkNotNull(selectAll);

        // With no cached item views, every item scrolled back into view is rebound by the adapter,
        // so its selection mark reflects the current state.
        mGridView.setItemViewCacheSize(0);
        // Album is still null here, so this call can only hide the cart in single-photo mode.
        setMenuItemVisibility();
    }

    private void setListeners()
    {
        cartContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Continues into the selection flow, then moves accessibility focus to the cart so
            // screen readers announce it.
            handlePhotoSelection();
                cartContainer.setContentDescription("Goto Cart");
                cartContainer.requestFocus();
                cartContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        });

        usePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In single-photo mode, the selected photo URL is already held in BuilderModel
                // when the builder starts.
                gotoBuilder();
            }
        });
    }

    private void loadMediaLibraryOrLogIn()
    {
        // The device library loads directly. Every other listed type goes through its own login
        // first. A type not listed here does nothing.
        switch (mediaLibraryType)
        {
            case DEVICE:
                loadMediaLibrary(mediaLibrary);
                break;

            case DROPBOX:
                loginOrLoadDropboxLib();
                break;

            case FACEBOOK:
                loginOrLoadFacebookLib();
                break;

            case GOOGLE_PHOTOS:
                loginOrLoadPicasaLib();
                break;

            case GOOGLE_DRIVE:
                loginOrLoadGoogleDriveLib();
                break;

            case ONE_DRIVE:
                loginOrLoadOneDriveLib();
                break;

            case RETAILER:
                loginOrLoadRetailerLib();
                break;
        }
    }

    final void loadMediaLibrary(final MediaLibrary mediaLibrary)
    {
        if ( mediaLibrary != null )
        {
            // The dialog is shown only while the activity is alive and the app is visible. It is
            // posted to the UI thread so that this method can be called from login callbacks.
            if(!isFinishing() && PniApp.getInstance().isAppVisible()) {
                runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                            showLoadingDialog();
                   }
                });
            }
            // The flag passed on is false only for Facebook. Completion is reported through
            // mediaLibraryLoadedListener.
            Pni.get().loadMediaLibrary(mediaLibrary, mediaLibrary.getType() != MediaLibraryEnum.FACEBOOK);
        }
    }

    /**
     * Dropbox always goes through login, even when already signed in. The DropboxLogin is kept in
     * a field so that onRestart can resume it after the browser or app switch.
     */
    private void loginOrLoadDropboxLib() {
        final DropboxMediaLibrary mediaLibrary = (DropboxMediaLibrary) Pni.get().getMediaLibraryByType(MediaLibraryEnum.DROPBOX);
        CloudMediaLibrary.CloudMediaCallback callback = new CloudMediaLibrary.CloudMediaCallback() {
            @Override
            public void onLoginSuccess(IMediaLibrary lib) {
                loadMediaLibrary((MediaLibrary) lib);
            }

            @Override
            public void onLoginFail() {
                // A failed login reports LOGIN_FAILED_CODE to the caller. A cancelled one below
                // finishes with no result set.
                setResult(RequestCodeConstants.LOGIN_FAILED_CODE);
                ChoosePhotoActivity.this.finish();
            }

            @Override
            public void onLoginCancel() {
                ChoosePhotoActivity.this.finish();
            }
        };
        dropboxLogin = new DropboxLogin(this, callback);
        mediaLibrary.login(dropboxLogin, callback);
    }

    /**
     * Registered with the Google account manager before login. loginMediaLibrary registers it
     * again on restart.
     */
    private void loginOrLoadGoogleDriveLib() {
        final GoogleDriveMediaLibrary mediaLibrary = (GoogleDriveMediaLibrary) Pni.get().getMediaLibraryByType(MediaLibraryEnum.GOOGLE_DRIVE);
        PniGoogleAccountManager.register(this, mediaLibrary);
        if (mediaLibrary.isLoggedIn()) {
            // Loads the field, which onCreate resolved for the same type, rather than the local
            // variable. The two come from the same getMediaLibraryByType lookup.
            loadMediaLibrary(this.mediaLibrary);
        } else {
            mediaLibrary.login(new CloudMediaLibrary.CloudMediaCallback() {
                public void onLoginSuccess(IMediaLibrary lib) {
                    loadMediaLibrary((MediaLibrary) lib);
                }

                public void onLoginFail() {
                    setResult(RequestCodeConstants.LOGIN_FAILED_CODE);
                    ChoosePhotoActivity.this.finish();
                }

                public void onLoginCancel() {
                    ChoosePhotoActivity.this.finish();
                }
            }, this);
        }
    }

    private void loginOrLoadFacebookLib() {
        final FacebookMediaLibrary mediaLibrary = (FacebookMediaLibrary) Pni.get().getMediaLibraryByType(MediaLibraryEnum.FACEBOOK);
        if ( mediaLibrary.isLoggedIn() )
        {
            // The library takes the Facebook SDK's current access token before loading.
            mediaLibrary.setAccessToken(AccessToken.getCurrentAccessToken());
            loadMediaLibrary(this.mediaLibrary);
        }
        else
        {
            // While its login screen is open, the library is a result handler so that it receives
            // that screen's result. Each callback below unregisters it again.
            registerActivityResultHandler(mediaLibrary);
            mediaLibrary.login(new CloudMediaLibrary.CloudMediaCallback() {
                public void onLoginSuccess(IMediaLibrary lib) {
                    loadMediaLibrary((MediaLibrary) lib);
                    unregisterActivityResultHandler(mediaLibrary);
                }

                public void onLoginFail() {
                    // Unlike the other libraries, a failed Facebook login leaves the activity
                    // open.
                    showFacebookError();
                    unregisterActivityResultHandler(mediaLibrary);
                }

                public void onLoginCancel() {
                    ChoosePhotoActivity.this.finish();
                    unregisterActivityResultHandler(mediaLibrary);
                }
            }, this);
        }
    }

    /**
     * GOOGLE_PHOTOS is served by PicasaMediaLibrary. It follows the same register, check and login
     * steps as Google Drive.
     */
    private void loginOrLoadPicasaLib() {
        final PicasaMediaLibrary mediaLibrary = (PicasaMediaLibrary) Pni.get().getMediaLibraryByType(MediaLibraryEnum.GOOGLE_PHOTOS);
        PniGoogleAccountManager.register(this, mediaLibrary);
        if (mediaLibrary.isLoggedIn()) {
            loadMediaLibrary(this.mediaLibrary);
        } else {
            mediaLibrary.login(new CloudMediaLibrary.CloudMediaCallback() {
                public void onLoginSuccess(IMediaLibrary lib) {
                    loadMediaLibrary((MediaLibrary) lib);
                }

                public void onLoginFail() {
                    setResult(RequestCodeConstants.LOGIN_FAILED_CODE);
                    ChoosePhotoActivity.this.finish();
                }

                public void onLoginCancel() {
                    ChoosePhotoActivity.this.finish();
                }
            }, this);
        }
    }

    /**
     * Same login pattern as the other cloud libraries, but without Google account registration.
     */
    private void loginOrLoadOneDriveLib() {
        final OneDriveMediaLibrary mediaLibrary = (OneDriveMediaLibrary) Pni.get().getMediaLibraryByType(MediaLibraryEnum.ONE_DRIVE);
        if ( mediaLibrary.isLoggedIn() )
        {
            loadMediaLibrary(this.mediaLibrary);
        }
        else
        {
            mediaLibrary.login(new CloudMediaLibrary.CloudMediaCallback() {
                public void onLoginSuccess(IMediaLibrary lib) {
                    loadMediaLibrary((MediaLibrary) lib);
                }

                public void onLoginFail() {
                    setResult(RequestCodeConstants.LOGIN_FAILED_CODE);
                    ChoosePhotoActivity.this.finish();
                }

                public void onLoginCancel() {
                    ChoosePhotoActivity.this.finish();
                }
            }, this);
        }
    }

    private void loginOrLoadRetailerLib()
    {
        // before loading photos from a retailer, make sure they are logged in
        if ( Pni.get().isLoggedIn() ) {
            // The result arrives as a MediaLibraryEvent. If the user is not logged in, the login
            // screen's result comes back as LOGIN_REQUEST_CODE in handleActivityResult.
            showLoadingDialog();
            Pni.get().loadRetailerMediaLibraries(true);
        } else {
            LoginActivity.startAuthentication(this, RequestCodeConstants.LOGIN_REQUEST_CODE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves up the album tree before it closes the screen. For example, a sub-album whose
        // parent id resolves goes back to the parent; at the root, whose parent id is null, back
        // finishes the activity as usual.
        if (mediaLibrary == null || album == null || album.getParentId() == null ) {
            super.onBackPressed();
        } else {
            Album album = Pni.get().state.getMedialLibraryManager().getMediaAlbumById(this.album.getParentId());

            if (album == null) {
                super.onBackPressed();
            } else {
                // The parent is rebound through bindMedia, not reloaded, so it shows the media the
                // manager already holds.
                setAlbum(album);
                bindMedia();
                setEmptyMediaMessage();
                setElementVisibility();
                setTitle(R.string.pni_page_title_choose_album);
            }
        }
    }

    final void showFacebookError()
    {
    }


    // ===========================================
    // Event Handlers
    // ===========================================


    private void setSelectAll()
    {
        // A new popup is built on each tap. "Select all" follows selectAllEnabled, while "deselect
        // all" is always enabled. Both items update the shared selection, the cart count and the
        // accessibility announcement.
        selectAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(ChoosePhotoActivity.this, v);
                popup.inflate(R.menu.choose_photo_activity_submenu);
                itemSelectAll = popup.getMenu().findItem(R.id.pniSelectAllMenuItem);
                MenuItem itemUnselectAll = popup.getMenu().findItem(R.id.pniDeselectAllMenuItem);

                if(itemSelectAll != null) {
                    // Applies the current flag at once. A metadata event arriving later while the
                    // popup is open enables the item through the stored field.
                    setSelectAllEnabledState();
                    itemSelectAll.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            selectAllPhotos(true);
                            setCount(PniAppState.getInstance().getNumSelectedPhotoUrls());
                            AccessibilityDispatcher.sendNotification(selectAll, "Tapped "+
                                    getString(R.string.pni_select_all));
                            return true;
                        }
                    });

                    itemSelectAll.setTitle(getSpannableString(getString(R.string.pni_select_all)));
                }

                if(itemUnselectAll != null) {
                    itemUnselectAll.setEnabled(true);
                    itemUnselectAll.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            selectAllPhotos(false);
                            setCount(PniAppState.getInstance().getNumSelectedPhotoUrls());
                            AccessibilityDispatcher.sendNotification(selectAll, "Tapped "+
                                    getString(R.string.pni_unselect_all));
                            return true;
                        }
                    });

                    itemUnselectAll.setTitle(getSpannableString(getString(R.string.pni_deselect_all)));
                }
                popup.show();
            }
        });
    }

    /**
     * Null when no album is shown. This is the source used to decide on the device metadata
     * gating.
     */
    final PhotoSourceEnum getPhotoSource()
    {
        return ( album!=null ) ? album.getPhotoSource() : null;
    }

    /**
     * Maps an album's photo source to the library type used to load its media; ONLINE maps to
     * RETAILER. A null album, a null source or an unmapped value gives null, which makes
     * loadAlbumMedia do nothing.
     */
    private MediaLibraryEnum getMediaLibraryFromPhotoSource() {

        MediaLibraryEnum mediaLibraryType = null;

        if (album != null && album.getPhotoSource() != null) {
            switch(album.getPhotoSource()) {
                case DEVICE:
                    mediaLibraryType = MediaLibraryEnum.DEVICE;
                    break;
                case ONLINE:
                    mediaLibraryType = MediaLibraryEnum.RETAILER;
                    break;
                case FACEBOOK:
                    mediaLibraryType = MediaLibraryEnum.FACEBOOK;
                    break;
                case ONE_DRIVE:
                    mediaLibraryType = MediaLibraryEnum.ONE_DRIVE;
                    break;
                case GOOGLE_DRIVE:
                    mediaLibraryType = MediaLibraryEnum.GOOGLE_DRIVE;
                    break;
                case GOOGLE_PHOTOS:
                    mediaLibraryType = MediaLibraryEnum.GOOGLE_PHOTOS;
                    break;
                case DROPBOX:
                    mediaLibraryType = MediaLibraryEnum.DROPBOX;
                    break;
            }
        }

        return mediaLibraryType;
    }

    // ===========================================
    // Additional Overrides
    // ===========================================

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Writes the same keys that BundleExtractor and restoreState read. The album id is written
        // only when an album is shown, so a recreated activity with no album loads the library
        // again.
        super.onSaveInstanceState(savedInstanceState);

        if ( album != null ) {
            savedInstanceState.putString(ALBUM_ID_KEY, album.getId());
        }

        savedInstanceState.putSerializable(MEDIA_LIBRARY_TYPE_KEY, mediaLibraryType);
        savedInstanceState.putBoolean(SELECT_ALL_ENABLED_KEY, selectAllEnabled);
        savedInstanceState.putInt(FULL_IMAGE_PREVIEW_KEY, fullImagePreviewHelper.getFullImagePreviewVisibility());
        // title is a view inherited from the base activity. Its text is saved so that "choose
        // photo" or "choose album" survives recreation.
        savedInstanceState.putString(TITLE_KEY, title.getText().toString());
        // Saves the adapter's selected position. restoreState keeps it only if the preview was
        // visible.
        savedInstanceState.putInt(SELECTED_PHOTO_KEY, mAdapter.getSelectedPhoto());
    }

    final void setMenuItemVisibility() {
        // Returns early when the layout has no cart view.
        if(cartContainer == null){
            return;
        }
        if ( !PniAppState.getInstance().isMultiPhotoSelectionEnabled() ) {
            cartContainer.setVisibility(View.GONE);
        } else {
            // In multi-photo mode with no album yet, the cart's visibility is left unchanged.
            if(album == null){
                return;
            }

            boolean hasPhotos = false;

            // The cart is shown only if at least one media item is a photo. An album holding only
            // sub-albums or videos hides it.
            for(Media media : album.getMedias()) {
                if(media.isPhoto()) {
                    hasPhotos = true;
                    break;
                }
            }
            cartContainer.setVisibility(hasPhotos ? View.VISIBLE : View.GONE);
        }
    }

    public void updateSelectionCount()
    {
        cartCount.setVisibility(View.VISIBLE);
        setCount(PniAppState.getInstance().getNumSelectedPhotoUrls());
    }

    private boolean isDropboxAndValid(UriDetailManager.FileMetadata metadata, Media media)
    {
        // Dropbox media qualifies as soon as its metadata is acceptable, even before it is ready.
        // Other libraries need both flags, as checked in isMediaValid.
        return (mediaLibrary.getType() == MediaLibraryEnum.DROPBOX && metadata.isAcceptable());
    }

    private boolean isMediaValid(UriDetailManager.FileMetadata metadata, Media media)
    {
        return metadata.isReady() && metadata.isAcceptable();
    }

    /**
     * Requires a non-null album. Select-all is only reachable when setSelectAllVisibility has
     * found an album with photos.
     */
    private void setPhotoSelectionState(boolean isSelected)
    {
        for (Media media : album.getMedias()) {

            UriDetailManager.FileMetadata metadata = Pni.get().state.getUriDetailManager().getFileMetadata(media.getUrl());

            // Non-photos and photos without metadata are skipped, and the latter are logged. Only
            // media that passes one of the two validity checks changes its selection state in
            // PniAppState.
            if (!media.isPhoto())
            {
                continue;
            }

            if (metadata == null) {
                Log.w(TAG, "no metadata for: "+media.getUrl());
                continue;
            }


            if (isDropboxAndValid(metadata, media) || isMediaValid(metadata, media))
            {
                PniAppState.getInstance().setPhotoSelectionState(media.getUrl(), isSelected);
            } else {
                Log.w (TAG, "media not added: metadata { ready["+metadata.isReady()+"]; acceptable["+metadata.isAcceptable()+"] } url["+media.getUrl()+"]");
            }
        }
    }

    final void selectAllPhotos(boolean isSelected)
    {
        // The shared state changes first, and only then are the count and the grid refreshed, so
        // both read the new selection.
        setPhotoSelectionState(isSelected);
        updateSelectionCount();
        mAdapter.notifyDataSetChanged();
    }

    void handlePhotoSelection()
    {
        // The count comes from shared state, so it includes photos selected in any album, not only
        // this one.
        int numSelectedPhotos = PniAppState.getInstance().getNumSelectedPhotoUrls();
        if ( numSelectedPhotos > 0 )
        {
            List<Media> medias = MetadataDownloadUtil.getSelectedMediaRequiringMetadataDownload();
            if (medias.size() > 0) {
                showLoadingDialog();
                // Selected media that still needs metadata is downloaded first. The state flag
                // true marks a cart request, so onMetadataDownloaded continues with
                // handlePhotoSelectionByFlow once the download succeeds.
                MetadataDownloadUtil.downloadMediaMetadata(medias, new ChoosePhotoActivityState(true));
            } else {
                handlePhotoSelectionByFlow(numSelectedPhotos);
            }
        }
        else
        {
            // With nothing selected, the user is asked to pick some photos.
            showUserAlert(R.string.pni_select_some_photos);
        }
    }

    final void handlePhotoSelectionByFlow(int numSelectedPhotos) {
        // The retailer library is always passed on, whichever library is being browsed.
        IMediaLibrary mediaLibrary = Pni.get().getMediaLibraryByType(MediaLibraryEnum.RETAILER);
        PniAppState piState = PniAppState.getInstance();
        piState.handlePhotoSelection(this, mediaLibrary, numSelectedPhotos);
    }

    List<String> getMetadataUrls() {
        // Returns an empty list when no album is shown. Only photo URLs are included.
        List<String> urls = new ArrayList<>();
        if (album != null) {
            for (Media media : album.getMedias()) {
                if (media.isPhoto()) {
                    urls.add(media.getUrl());
                }
            }
        }
        return urls;
    }

    final void setSelectAllEnabledState() {
        // Does nothing until the popup has been opened at least once.
        if(itemSelectAll != null){
            itemSelectAll.setEnabled(selectAllEnabled);
        }
    }

    final void getDevicePhotoMetadata() {
        // If all metadata is already known, select-all is enabled at once. Otherwise a local
        // lookup starts, and its FileMetaDataCompletedEvent enables it in onFileMetaDataCompleted.
        if (allMetadataLoaded(getMetadataUrls())) {
            // assume this function is called only after checking that album!=null
            // and the album is from device source
            selectAllEnabled = true;
            setSelectAllEnabledState();
        } else {
            Pni.get().state.getUriDetailManager().lookupLocalFileMetadataByMedia(album.getMedias());
        }
    }

    public void selectAlbum (String albumId) {
        // An id the manager does not know is ignored.
        Album album = Pni.get().state.getMedialLibraryManager().getMediaAlbumById(albumId);
        if ( album != null ) {
            noAlbumsLayout.setVisibility(View.GONE);
            // In single-photo mode, the use-photo button stays disabled until a photo is chosen,
            // and the preview area is shown while media loads.
            if(!PniAppState.getInstance().isMultiPhotoSelectionEnabled()) {
                usePhoto.setEnabled(false);
                fullImagePreviewHelper.setFullImagePreviewVisibility(View.VISIBLE);
            }
            setAlbum(album);
            AnalyticsPhotoSourceTracker photoSourceTracker = PniAnalytics.photoSourceTracker();
            if (photoSourceTracker != null) {
                photoSourceTracker.trackSelectAlbum(this.album.getName());
            }
            // The album's own photo source, not mediaLibraryType, picks the library used to load
            // its media.
            loadAlbumMedia(albumId, getMediaLibraryFromPhotoSource());
        }
    }

    public void gotoBuilder() {
        GiftBuilderActivity.start(this);
    }

    public MediaLibrary getMediaLibrary() {
        return mediaLibrary;
    }

    /**
     * Restore path. It previews the full-size URL and enables the use-photo button only if the
     * photo's metadata is acceptable.
     */
    private void onImageSelected(Media media) {
        loadSelectedImage( media.getFullsizeUrl() );
        UriDetailManager.FileMetadata metadata = Pni.get().state.getUriDetailManager().getFileMetadata(media.getUrl());
        boolean enabled = metadata.isAcceptable();
        usePhoto.setEnabled(enabled);
    }

    @Override
    public void onImageSelected(PniPhotoGridItemView photoView) {
        loadSelectedImage(photoView);
        UriDetailManager.FileMetadata metadata = Pni.get().state.getUriDetailManager().getFileMetadata(photoView.getMedia().getUrl());
        boolean enabled = metadata.isAcceptable();
        usePhoto.setEnabled(enabled);
    }

    private void loadSelectedImage(String fullViewUrl) {
        // A null URL is ignored, which covers BuilderModel holding no selection yet in onResume.
        if (fullViewUrl != null) {
            fullImagePreviewHelper.loadImage(fullViewUrl);
            setSelectedPhoto(fullViewUrl);
        }
    }

    private boolean shouldDownloadMedia (Media media) {
        // A metadata download is needed only in single-photo mode, while browsing Dropbox, for
        // media that MetadataDownloadUtil reports as still needing it.
        return media != null
                && !PniAppState.getInstance().isMultiPhotoSelectionEnabled()
                && MediaLibraryEnum.DROPBOX.equals(getMediaLibrary().getType())
                && MetadataDownloadUtil.isMetadataDownloadRequired(media);
    }

    private void loadSelectedImage(PniPhotoGridItemView photoView) {
        String imageUrl = photoView.getMedia().getUrl();

        if (imageUrl != null) {
            // The Dropbox metadata download, if needed, starts before the preview, and its
            // completion selects the photo again in onMetadataDownloaded.
            downloadMediaMetadata(photoView.getMedia());
            fullImagePreviewHelper.loadImage(imageUrl);
            mAdapter.setSelectedPhoto(imageUrl);

            setSelectedPhoto(imageUrl);
        }
    }

    private void setSelectedPhoto(String imageUrl) {
        mAdapter.setSelectedPhoto(imageUrl);
    }

    final void setEmptyMediaMessage()
    {
        // With no album, nothing changes. Otherwise, an album with no photos and no sub-albums
        // (photoCount + albumCount == 0) shows the empty layout. Its text comes from
        // getEmptyMediaLibraryStringId, with pni_no_photos used when that returns -1.
        if (album != null) {
            int photoCount = album.getPhotoCount(), albumCount = album.getAlbumCount();
            PniSkinTextView noAlbumsText = (PniSkinTextView) noAlbumsLayout.findViewById(R.id.pniNoAlbumsText);
            if ( noAlbumsText != null ) {
                if ((photoCount + albumCount) == 0) {
                    int stringId = getEmptyMediaLibraryStringId();
                    if ( stringId > 0 ) {
                        noAlbumsText.setText(getString(stringId));
                    } else {
                        noAlbumsText.setText(R.string.pni_no_photos);
                    }

                    noAlbumsLayout.setVisibility(View.VISIBLE);
                } else {
                    noAlbumsLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private int getEmptyMediaLibraryStringId()
    {
        // Returns -1 when no library is set or the type has no specific text. For a cloud library,
        // an empty root album means the account holds nothing, while an empty sub-album means only
        // that album has no photos.
        int stringId = -1;

        if ( mediaLibrary != null )
        {
            if ( mediaLibrary.getType() == MediaLibraryEnum.DEVICE ) {
                stringId = R.string.pni_no_device_albums;
            } else if ( mediaLibrary.getType() == MediaLibraryEnum.RETAILER ) {
                stringId = R.string.pni_no_online_albums;
            } else if ( mediaLibrary.isCloudMediaLibrary() ) { // Cloud Library
                if ( album != null && mediaLibrary.getRootAlbum().getId().equals(album.getId()) ) {
                    stringId = R.string.pni_cloudmedia_account_empty; // no albums
                } else {
                    stringId = R.string.pni_no_photos; // no photos
                }
            }
        }

        return stringId;
    }

    private void bindMedia() {
        // Used by back navigation. In single-photo mode, the preview sync is posted to the grid so
        // it runs after the redraw, when the adapter's selected media can be read.
        mAdapter.notifyDataSetChanged();

        if (!PniAppState.getInstance().isMultiPhotoSelectionEnabled()) {
            mGridView.post(new Runnable() {
                @Override
                public void run() {
                    Media media = mAdapter.getSelectedPhotoMedia();
                    if (media != null) {
                        // The selection is mirrored into BuilderModel so that the builder and a
                        // later onResume use the same photo.
                        BuilderModel.getInstance().setSelectedPhotoUrl(media.getUrl());
                        onImageSelected(media);
                    }
                }
            });
        }
    }

    /**
     * Runs after album media has loaded. In single-photo mode it may start a Dropbox metadata
     * download for the current selection. After layout it falls back to the first photo when
     * nothing is selected, stores its URL, previews the full-size image and enables the use-photo
     * button.
     */
    final void bindAlbumMedia() {
        setElementVisibility();
        mAdapter.notifyDataSetChanged();
        if ( !PniAppState.getInstance().isMultiPhotoSelectionEnabled() ) {
            downloadMediaMetadata(mAdapter.getSelectedPhotoMedia());
            mGridView.post(new Runnable() {
                @Override
                public void run() {
                    Media media = mAdapter.getSelectedPhotoMedia();
                    if (media == null) {
                        media = mAdapter.getFirstPhotoMedia();
                    }
                    if (media != null) {
                        BuilderModel.getInstance().setSelectedPhotoUrl(media.getUrl());
                        fullImagePreviewHelper.loadImage(media.getFullsizeUrl());
                        usePhoto.setEnabled(true);
                    }
                }
            });
        }
    }

    final void setCount(int count)
    {
        // Formats with the default locale, so the digits follow the device locale.
        String countStr = String.format(Locale.getDefault(), "%d", count);
        cartCount.setText(countStr);

        announceCartCount(countStr);
    }

    private void announceCartCount(String countStr) {
        // set the count as content description and focus the cart so accessibility services announce it
        cartCount.setContentDescription(countStr);
        // Posted to the cart's queue so that the focus and the event come after the count text has
        // been updated.
        cartContainer.post(new Runnable() {
            @Override
            public void run() {
                cartContainer.requestFocus();
                cartContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        });
    }

    private void downloadMediaMetadata(final Media media)
    {
        if (shouldDownloadMedia(media) && album != null) {
            showLoadingDialog();
            // The state marks this as not a cart request and carries the media with the DROPBOX
            // source, so onMetadataDownloaded selects that photo when the download completes.
            MetadataDownloadUtil.downloadMediaMetadata(Collections.singletonList(media),
                    new ChoosePhotoActivityState(false, media, PhotoSourceEnum.DROPBOX));
        }
    }

    /**
     * These delegate to the adapter, which holds the single-photo selection.
     */
    public boolean isPhotoSelected() {
        return mAdapter.isSelected();
    }

    public void setSelectedItem(Media media) {
        mAdapter.setSelectedPhoto(media.getUrl());
    }

    public Media getSelectedMedia() {
        return mAdapter.getSelectedMedia();
    }

    // ===========================================
    // Event Handlers
    // ===========================================

    @Subscribe
    public void onMetadataDownloaded(final MetadataDownloadedEvent event){
        // Moved to the UI thread because the event may be posted from another thread. When the
        // activity is not in the foreground the event is dropped, and the dialog is not hidden.
        runOnUiThread(new Runnable() {
            public void run() {
                if (isActivityInForeground()) {
                    hideProgressDialog();
                    // The cast assumes that the state info is the ChoosePhotoActivityState this
                    // activity passed to downloadMediaMetadata.
                    ChoosePhotoActivityState state = (ChoosePhotoActivityState) event.getsStateInfo();
                    Boolean success = event.isSuccess();

                    if (success) {
                        // Single-photo mode selects the downloaded photo and previews it. In
                        // multi-photo mode, a cart request continues the selection flow with the
                        // current count, and any other request opens the crop editor for the
                        // state's media.
                        if (!PniAppState.getInstance().isMultiPhotoSelectionEnabled()) {
                            Media media = state.getMedia();
                            if (media != null) {
                                BuilderModel.getInstance().setSelectedPhotoUrl(media.getFullsizeUrl());
                                mAdapter.selectFirstValidPhoto(media.getUrl());
                                fullImagePreviewHelper.loadImage(media.getUrl());
                            }
                        } else if (state.isGotoCart()) {
                            handlePhotoSelectionByFlow(PniAppState.getInstance().getNumSelectedPhotoUrls());
                        } else {
                            Media media = state.getMedia();
                            if (media != null)
                                CropUtil.showCropEditor(media.getUrl(), state.getPhotoSource(), ChoosePhotoActivity.this);
                        }
                    } else {
                        showUserAlert(R.string.pni_error_loading_photo_details);
                    }
                }
            }
        });
    }

    @Subscribe
    public void onFileMetaDataCompleted(final FileMetaDataCompletedEvent event){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Select-all is enabled even when some lookups failed. A failed count above zero,
                // such as 3, adds the alert "Failed to load 3 files".
                selectAllEnabled = true;
                setSelectAllEnabledState();
                supportInvalidateOptionsMenu();
                if (event.failedCount > 0) {
                    String message = String.format(Locale.getDefault(), "Failed to load %d files", event.failedCount);
                    showUserAlert(message);
                }
            }
        });
    }

    @Subscribe
    public void onAlbumPhotosLoaded(final AlbumEvent event){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is hidden for every AlbumEvent, but only a successful
                // "loadAlbumPhotosEvent" rebinds the grid and controls.
                hideProgressDialog();
                if ( event.getType().equals("loadAlbumPhotosEvent") )
                {
                    if ( event.getException() == null )
                    {
                        final ChoosePhotoActivity activity = ChoosePhotoActivity.this;
                        activity.bindAlbumMedia();
                        activity.setSelectAllVisibility();
                        activity.setMenuItemVisibility();
                        setEmptyMediaMessage();

                        // Device albums wait for local metadata before select-all is enabled, so
                        // that selection can check each photo's validity.
                        if (activity.getPhotoSource() == PhotoSourceEnum.DEVICE) {
                            // set device photos selected only after metadata loads
                            activity.getDevicePhotoMetadata();
                        }

                    }
                }
            }
        });
    }

    @Subscribe
    public void mediaLibraryLoadedListener(final MediaLibraryEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                    // Events for other libraries are ignored. Any event without an exception
                    // passes while no library has been resolved yet.
                    if ((event.getException() == null)
                            && (mediaLibrary == null || event.libraryType == mediaLibrary.getType())) {

                        if ("albumLoadedSuccessEvent".equals(event.getType())) {
                            hideProgressDialog();
                            // The root album of the event's own library is shown, so a fresh load
                            // always starts at the top of the tree.
                            if (event.libraryType != null) {
                                IMediaLibrary mediaLibrary = Pni.get().getMediaLibraryByType(event.libraryType);
                                if (mediaLibrary == null) {
                                    return;
                                }

                                setAlbum(mediaLibrary.getRootAlbum());
                                bindAlbumMedia();
                            }
                            setEmptyMediaMessage();

                            // Device libraries keep select-all disabled until the metadata lookup
                            // completes. Other libraries enable it immediately.
                            if (getPhotoSource() == PhotoSourceEnum.DEVICE) {
                                // set device photos selected only after metadata loads
                                getDevicePhotoMetadata();
                            } else {
                                selectAllEnabled = true;
                                setSelectAllEnabledState();
                            }
                        } else if ("albumLoadLoadFailEvent".equals(event.getType()) ||
                                "albumMediaLoadFailEvent".equals(event.getType()) ) {

                            hideProgressDialog();

                            // A Google Photos failure ends the screen with ACCESS_DENIED for the
                            // caller. Other libraries show an alert and stay open.
                            if (event.libraryType.equals(MediaLibraryEnum.GOOGLE_PHOTOS)) {
                                setResult(RequestCodeConstants.ACCESS_DENIED);
                                finish();
                            } else {
                                showUserAlert(R.string.pni_no_online_albums);
                            }
                        } else if (event.getType().equals("reloadAlbumMedia")) {
                            // A reload request loads that album's media again for the library type
                            // carried by the event.
                            loadAlbumMedia(event.albumId, event.libraryType);
                        }
                    }
            }
        });
    }

    /**
     * Chooses where onCreate reads its startup values: the saved bundle when present, otherwise
     * the launch intent.
     */
    static abstract class TagExtractor {

        public static TagExtractor instance(Intent intent, Bundle savedInstanceState) {
            if ( savedInstanceState != null ) {
                return new BundleExtractor(savedInstanceState);
            }
            else {
                return new IntentExtractor(intent);
            }
        }

        public abstract String extractAlbumId();
        public abstract MediaLibraryEnum extractMediaType();
        public abstract boolean selectAllEnabled();
    }

    /**
     * Reads the values that onSaveInstanceState wrote under the same keys.
     */
    static class BundleExtractor extends TagExtractor {
        private final Bundle savedInstanceState;

        public BundleExtractor(Bundle savedInstanceState) {
            super();
            this.savedInstanceState = savedInstanceState;
        }

        @Override
        public String extractAlbumId() {
            return savedInstanceState.getString(ALBUM_ID_KEY);
        }

        @Override
        public MediaLibraryEnum extractMediaType() {
            return (MediaLibraryEnum) savedInstanceState.getSerializable(MEDIA_LIBRARY_TYPE_KEY);
        }

        @Override
        public boolean selectAllEnabled()
        {
            return savedInstanceState.getBoolean(SELECT_ALL_ENABLED_KEY);
        }
    }

    /**
     * Reads the launch extras. The album id is whatever a caller put under ALBUM_ID_KEY;
     * selectPhotos puts none.
     */
    static class IntentExtractor extends TagExtractor {
        private final Intent intent;

        public IntentExtractor(Intent intent) {
            super();
            this.intent = intent;
        }

        @Override
        public String extractAlbumId() {
            return intent.getStringExtra(ALBUM_ID_KEY);
        }

        @Override
        public MediaLibraryEnum extractMediaType() {
            return (MediaLibraryEnum) intent.getSerializableExtra(MEDIA_LIBRARY_TYPE_KEY);
        }

        @Override
        public boolean selectAllEnabled() {
            // A fresh launch always starts with select-all disabled until the library or its
            // metadata has loaded.
            return false;
        }
    }
}
