package com.selneza.android.photo.media_libraries;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.PhotoSourceActivity;
import com.selneza.android.photo.ui.SplashActivity;
import com.selneza.android.photo.ui.UploadOptionsScreen.UploadOptionsActivity;
import com.selneza.android.photo.ui.UploadProgressActivity;
import com.selneza.android.photo.ui.views.PniUnderlineEditText;
import com.selneza.android.photo.util.UserPrefs;
import com.selneza.api.helpers.Pni;
import com.selneza.android.photo.ui.choosePhotoScreen.ChoosePhotoActivity;
import com.selneza.api.service.UriDetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.model.Album;
import com.selneza.model.Media;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud photo sources, as a user reaches them: photo home, prints, the photo source screen, a source;
 * its sign-in stand-in signs in at once, its albums (the folders of stubs/data/cloud/<source>/) are listed, and
 * an opened album shows its photos with their pixel sizes known.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSourcesTest {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Before
    public void setUp() {
        stubs.photo.PhotoApiServer.ensureStarted();
        Robolectric.setupContentProvider(stubs.media.SampleMediaProvider.class, android.provider.MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the photo service starts afresh, signed out, as in a new process
        Pni.clear();
        org.robolectric.util.ReflectionHelpers.setStaticField(PniAppState.class, "INSTANCE", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(ImageLoader.class, "picassoSingleton", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.selneza.android.photo.product_editor.producteditormanager.model.ProductEditorModel.class, "picassoSingleton", null);
        stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
        settleUntil(com.selneza.android.photo.api.PniProxy::isAppInitialized);
        PniAppState.getInstance().setPrintsWorkflow();
        // the Google sign-in keeps its account in the preferences of this run's app, as a fresh process would
        PniGoogleAccountManager.InstanceHolder.get().userPrefs = new UserPrefs();
        ShadowLooper.idleMainLooper();
        while (shadowOf(top()).getNextStartedActivityForResult() != null) {
            // the first visit's interstitial, which the user taps away
        }
    }

    @After
    public void tearDown() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void facebook() {
        assertEquals(Arrays.asList("Family", "Summer"), albums(MediaLibraryEnum.FACEBOOK));
        assertPhotos("Summer", 2);
    }

    @Test
    public void googlePhotos() {
        assertEquals(Arrays.asList("Garden", "Pets"), albums(MediaLibraryEnum.GOOGLE_PHOTOS));
        assertPhotos("Garden", 2);
    }

    @Test
    public void googleDrive() {
        assertEquals(Arrays.asList("Camera", "Scans"), albums(MediaLibraryEnum.GOOGLE_DRIVE));
        assertPhotos("Camera", 2);
    }

    /** A Drive photo is downloaded, with the signed-in account's Drive token, before it can be uploaded. */
    @Test
    public void googleDrivePhotoIsDownloadedWithTheAccountsToken() throws Exception {
        albums(MediaLibraryEnum.GOOGLE_DRIVE);
        assertPhotos("Camera", 2);
        Media photo = null;
        for (Album a : Pni.get().getMediaLibraryByType(MediaLibraryEnum.GOOGLE_DRIVE).getAlbums()) {
            photo = "Camera".equals(a.getName()) ? a.getMedias().get(0) : photo;
        }
        final String[] saved = new String[1];
        com.selneza.android.photo.util.PniDownloadManager downloads = new com.selneza.android.photo.util.PniDownloadManager(top());
        downloads.setListener(new com.selneza.android.photo.util.PniDownloadManager.IDownloadManagerListener() {
            public void onDownloadSuccess(Media media, String localPath) {
                saved[0] = localPath;
            }

            public void onDownloadError(int errorCode) {
                saved[0] = "error " + errorCode;
            }
        });
        downloads.downloadFile(photo.getUrl());
        settleUntil(() -> saved[0] != null);
        java.io.File original = new java.io.File("stubs/data/cloud/googledrive/Camera", photo.getName());
        assertTrue(saved[0], java.util.Arrays.equals(java.nio.file.Files.readAllBytes(original.toPath()),
                java.nio.file.Files.readAllBytes(new java.io.File(saved[0]).toPath())));
        assertTrue(downloads.allFilesDownloaded(Arrays.asList(photo.getUrl())));
    }

    @Test
    public void oneDrive() {
        assertEquals(Arrays.asList("Pictures", "Trips"), albums(MediaLibraryEnum.ONE_DRIVE));
        assertPhotos("Pictures", 2);
    }

    @Test
    public void dropbox() {
        assertEquals(Arrays.asList("Photos", "Work"), albums(MediaLibraryEnum.DROPBOX));
        assertPhotos("Photos", 2);
    }

    /** Backing out of the Dropbox sign-in screen, which gives no token, is a cancel, not a failed sign-in. */
    @Test
    public void backingOutOfTheDropboxSignInIsACancel() {
        final List<String> told = new ArrayList<>();
        DropboxLogin login = new DropboxLogin(top(), new CloudMediaLibrary.CloudMediaCallback() {
            public void onLoginSuccess(com.selneza.interfaces.IMediaLibrary lib) {
                told.add("success");
            }

            public void onLoginFail() {
                told.add("fail");
            }

            public void onLoginCancel() {
                told.add("cancel");
            }
        });
        login.displayLogin(dropboxLogin -> told.add("signed in"));
        org.robolectric.util.ReflectionHelpers.setStaticField(com.dropbox.core.android.Auth.class, "token", null);
        login.handleOnResume();
        assertEquals(Arrays.asList("cancel"), told);
    }

    /**
     * In the upload workflow, device photos go, after signing in as a guest, into a new online album named on
     * the upload options screen; once the upload is done, the online albums list that album with those photos.
     */
    @Test
    public void uploadDevicePhotosToANewOnlineAlbum() {
        PniAppState.getInstance().setUploadWorkflow();
        albums(MediaLibraryEnum.DEVICE);
        tap("Camera");
        settleUntil(() -> { // a photo takes a tap once its size is read
            for (Album album : Pni.get().getMediaLibraryByType(MediaLibraryEnum.DEVICE).getAlbums()) {
                for (Media photo : "Camera".equals(album.getName()) ? album.getMedias() : new ArrayList<Media>()) {
                    UriDetailManager.FileMetadata size = Pni.get().state.getUriDetailManager().getFileMetadata(photo.getUrl());
                    if (size == null || !size.isReady()) {
                        return false;
                    }
                }
            }
            return views(top().getWindow().getDecorView(), R.id.pniPhotoZoomClickLayout, new ArrayList<View>()).size() == 4;
        });
        settle();
        tap("Select All");
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.pniSelectAllMenuItem, 0);
        assertEquals(4, PniAppState.getInstance().getNumSelectedPhotoUrls());
        uploadAsGuestToNewAlbum("Lake Days", 4);
        // an online photo's full size is its original image, not the preview that the grid shows
        for (Album a : Pni.get().getMediaLibraryByType(((ChoosePhotoActivity) top()).getMediaLibrary().getType()).getAlbums()) {
            for (Media photo : "Lake Days".equals(a.getName()) ? a.getMedias() : new ArrayList<Media>()) {
                assertEquals(photo.getLinks().getLink(LinkEnum.IMAGE_ORIGINAL), photo.getFullsizeUrl());
            }
        }
    }

    /** A Dropbox photo, chosen before signing in as a guest, goes into a new online album (signing in reloads Dropbox). */
    @Test
    public void uploadDropboxPhotoToANewOnlineAlbum() {
        PniAppState.getInstance().setUploadWorkflow();
        albums(MediaLibraryEnum.DROPBOX);
        assertPhotos("Photos", 2);
        tap(top().findViewById(R.id.pni_photo_selector_image));
        uploadAsGuestToNewAlbum("Box Days", 1);
    }

    /** From the chosen photos' cart: guest sign-in, a new album named, upload; the online albums then list it. */
    private void uploadAsGuestToNewAlbum(String album, int photos) {
        tap(top().findViewById(R.id.cartContainer));
        settleUntil(() -> top().findViewById(R.id.pniTermsCheckbox) != null);
        tap(top().findViewById(R.id.pniTermsCheckbox));
        tap("Continue as Guest");
        settleUntil(() -> top() instanceof UploadOptionsActivity);
        ((PniUnderlineEditText) top().findViewById(R.id.pniAlbumNameTv)).setText(album);
        tap("Upload to My Photos");
        tap("Accept");
        settleUntil(() -> top() instanceof UploadProgressActivity && find(dialog(), "Upload Complete") != null);
        tap("OK");

        PniAppState.getInstance().setPrintsWorkflow();
        assertTrue(albums(MediaLibraryEnum.RETAILER).contains(album));
        assertPhotos(album, photos);
    }

    /** Picks the source on the photo source screen and follows the screens it opens; the album names shown. */
    private List<String> albums(MediaLibraryEnum source) {
        start(PhotoSourceActivity.getStartPhotoFlowIntent(top()));
        ((PhotoSourceActivity) top()).selectMediaLibrary(source);
        settleUntil(() -> !texts(R.id.pniPhotoGridAlbumName).isEmpty());
        return texts(R.id.pniPhotoGridAlbumName);
    }

    /** Opens the album; its photos show, each with its pixel size known and fit for printing. */
    private void assertPhotos(String album, int photos) {
        tap(album);
        settleUntil(() -> count(top().getWindow().getDecorView(), R.id.pniChoosePhotoImageView) == photos);
        ChoosePhotoActivity choose = (ChoosePhotoActivity) top();
        Album opened = null;
        // the library that the screen shows (signing in replaces the online albums' library)
        for (Album a : Pni.get().getMediaLibraryByType(choose.getMediaLibrary().getType()).getAlbums()) {
            opened = album.equals(a.getName()) ? a : opened;
        }
        assertEquals(photos, opened.getMedias().size());
        for (Media photo : opened.getMedias()) {
            UriDetailManager.FileMetadata size = Pni.get().state.getUriDetailManager().getFileMetadata(photo.getUrl());
            assertTrue(photo.getUrl(), size.isAcceptable());
        }
    }

    /** Taps the shown text, in the dialog on top if one shows, as a user does. */
    private void tap(String text) {
        View view = find(dialog(), text);
        tap(view != null ? view : find(top().getWindow().getDecorView(), text));
    }

    private void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || v instanceof android.widget.CompoundButton) {
                v.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("nothing to tap at " + view);
    }

    private View dialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : new View(top());
    }

    private static List<View> views(View view, int id, List<View> found) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent) {
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        below.pause();
        try {
            stack.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        below.stop();
    }

    /** Runs the app's work to its end, following the screens it starts and handing back their results. */
    private void settle() {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
            if (next != null) {
                start(next.intent);
                top().getIntent().putExtra("requestCode", next.requestCode);
            }
            while (stack.size() > 1 && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                done.pause();
                ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
                back.restart();
                int code = done.getIntent().getIntExtra("requestCode", -1);
                if (code >= 0) {
                    shadowOf(back.get()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                }
                back.resume();
                done.stop().destroy();
            }
        }
    }

    /** Settles until the condition holds, as a user waits for a screen; fails after about half a minute. */
    private void settleUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 16 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue("on " + top(), condition.getAsBoolean());
    }

    private List<String> texts(int id) {
        List<String> found = new ArrayList<>();
        collect(top().getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View view, int id, List<String> found) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            found.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
