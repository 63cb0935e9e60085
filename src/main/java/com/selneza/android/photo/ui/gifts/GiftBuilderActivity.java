/*
 * Runs the full-screen product editor. When the builder view reports ready, it loads the selected
 * product's project, or swaps it for one whose orientation fits the chosen photo. It then restores
 * the saved canvas and element and places that photo on an image element. Each photo source takes
 * its own path before its image link reaches the engine: a download, a pull, an upload of the
 * photo's containers and a media fetch, joined by event-bus handlers. Every mode change
 * (zoomed-out edit, zoomed-in edit, preview, approve) goes through setBuilderState, which sets
 * panel visibility and engine preview mode and then recomputes title and screen offsets. Selection
 * and product state live in the BuilderModel singleton, written on pause and read back on create.
 * Saving is wrapped so that a pending cart request fetches product details and then opens the
 * quantity screen.
 */
package com.selneza.android.photo.ui.gifts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.selneza.android.atom.AtomApiEngine;
import com.selneza.android.atom.AtomApiProduct;
import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.atom.AtomApiSearchProductAttributeValue;
import com.selneza.android.atom.AtomBuilderEngine;
import com.selneza.android.atom.AtomBuilderView;
import com.selneza.android.atom.AtomCallbacks;
import com.selneza.android.atom.AtomApiSearchProductResult;
import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.atom.AtomThumbnail;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;
import com.selneza.android.photo.atom.enums.AtomProductAttributeEnum;
import com.selneza.android.photo.atom.enums.AtomSortType;
import com.selneza.android.photo.atom.enums.BuilderState;
import com.selneza.android.photo.atom.gateway.AtomGateway;
import com.selneza.android.photo.atom.model.AtomProductAttributeVo;
import com.selneza.android.photo.atom.utils.AtomClientUtil;
import com.selneza.android.photo.constants.RequestCodeConstants;
import com.selneza.android.photo.events.MetadataDownloadedEvent;
import com.selneza.android.photo.media_libraries.DropboxMediaLibrary;
import com.selneza.android.photo.media_libraries.MetadataDownloadUtil;
import com.selneza.android.photo.media_libraries.PniGoogleAccountManager;
import com.selneza.android.photo.model.ButtonData;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.AtomTutorialActivity;
import com.selneza.android.photo.ui.LoginActivity;
import com.selneza.android.photo.ui.PhotoSourceActivity;
import com.selneza.android.photo.ui.dialogs.BasePniDialog;
import com.selneza.android.photo.ui.gifts.enums.OrientationFilter;
import com.selneza.android.photo.ui.gifts.enums.TemplateElementEnum;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;
import com.selneza.android.photo.ui.gifts.views.ApproveProjectView;
import com.selneza.android.photo.ui.gifts.views.ButtonPanelContainerView;
import com.selneza.android.photo.ui.gifts.views.ButtonPanelContainerView.ButtonPanelContainerViewListener;
import com.selneza.android.photo.ui.gifts.views.GiftBuilderTopPanel;
import com.selneza.android.photo.ui.gifts.views.GiftBuilderView;
import com.selneza.android.photo.ui.gifts.views.builder_panels.BuilderColorThemePanel;
import com.selneza.android.photo.ui.selectQuantityScreen.ChooseProductQuantityActivity;
import com.selneza.android.photo.ui.views.VectorImageView;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.android.photo.util.PniDownloadManager;
import com.selneza.android.photo.util.TutorialUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.utility.Log;
import com.selneza.api.service.Managers.ImagePuller;
import com.selneza.api.service.Managers.UploadCompleteEvent;
import com.selneza.api.service.UriDetailManager.FileMetadata;
import com.selneza.api.service.image_placeholder.MediaContainerBatch;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.MediaEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.events.GetMediaEvent;
import com.selneza.events.ImagePullerEvent;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.model.AtomProduct;
import com.selneza.model.ImageContainer;
import com.selneza.model.Media;
import com.selneza.model.ProductOption;
import com.squareup.otto.Subscribe;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Full screen editor activity for editing AtomBuilder project elements.
 */
public class GiftBuilderActivity extends BasePniGiftActivity implements
        CanvasNavigator.ICanvasNavigatorListener,
        ApproveProjectView.IApproveProjectViewListener,
        ButtonPanelContainerViewListener,
        GiftBuilderTopPanel.IGiftBuilderTopPanelListener,
        GiftBuilderView.IBuilderViewListener,
        PniDownloadManager.IDownloadManagerListener,
        MediaContainerBatch.IMediaContainerBatchListener {

    /**
     * The tag also prefixes the bundle and intent keys below, so each key is unique to this
     * activity.
     */
    final static String TAG = GiftBuilderActivity.class.getSimpleName();
    final static String ELEMENT_ID_KEY = TAG + ".ELEMENT_ID_KEY";
    public final static String CANVAS_ID_KEY = TAG + ".CANVAS_ID_KEY";
    public final static String STATE_KEY = TAG + ".STATE_KEY";
    public final static String IS_PROJECT_APPROVED_KEY = TAG + ".IS_PROJECT_APPROVED_KEY";

    /**
     * Created in onCreate and unregistered in onDestroy; it downloads a cloud photo when that
     * photo's library says media must be downloaded first, and reports back through
     * onDownloadSuccess or onDownloadError.
     */
    private PniDownloadManager downloadManager;
    private VectorImageView previewIcon;

    /**
     * Set only when the lose-edits dialog is built, so onOk can tell that dialog's OK apart from
     * the others; it stays null until then.
     */
    private String loseEditsDialogId;

    /**
     * Request code for SurfaceValidationActivity, matched in onActivityResult to decide between
     * approval and returning to editing.
     */
    private final static int PROJECT_VALIDATION_REQUEST_CODE = 333;

    private String elementId;
    private String canvasId;
    /**
     * Null until restoreState copies the BuilderModel flag into it; loadPhoto unboxes it, so
     * restoreState has to run before any photo is placed.
     */
    private Boolean autoSelectPhoto;

    /**
     * Shared through BuilderModel rather than owned here, so the seen-canvas flags outlive this
     * activity.
     */
    CanvasNavigator canvasNavigator;
    /**
     * Current builder mode; setTitle and the warning and offset checks all branch on it, and
     * onSaveInstanceState stores it for the next create.
     */
    private BuilderState state;
    private ButtonPanelContainerView buttonPanelContainer;
    private GiftBuilderView giftBuilderView;
    private ApproveProjectView approveProjectView;
    private ViewGroup croutonLayout;
    private GiftBuilderTopPanel topPanel;
    private ProgressBar progress;

    /**
     * Element type last reported by selectElement; setScreenTitle uses it to build the "Edit ..."
     * title.
     */
    private TemplateElementEnum selectedElementType;
    /**
     * Makes onReady load the project at most once per resume; onResume clears it so the project is
     * reloaded after returning from photo selection.
     */
    private boolean isReady = false;
    /**
     * Non-null while a low-resolution warning check is pending, so more warning changes within the
     * delay share one check.
     */
    Timer resWarnTimer;
    /**
     * Non-null while a delayed hide of the loading dialog is pending; setProgressVisibility
     * schedules no second hide while it is set.
     */
    Timer progressTimer;

    /**
     * Raised by onApproveProjectsNext and carried through save, product-detail fetch and cart
     * opening; every failure on that path clears it.
     */
    boolean gotoCartPending = false;

    private String pendingElementId;

    /**
     * Cleared at the start of each product-detail request and filled on its success;
     * addAtomProduct reads the merchandising spec from it.
     */
    AtomApiProduct productDetails;
    /**
     * Gates the title, vertical margin and offsets, which need a loaded project; set again by
     * onProjectLoaded.
     */
    private boolean isProjectLoaded = false;

    /**
     * Builds the image container for a photo that has to be uploaded; it is dropped once the
     * upload completes or, on resume, once the batch reports itself complete.
     */
    MediaContainerBatch mediaContainerBatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pni_gift_builder_activity);

        // Views must be bound before restoreState, which can call setBuilderState and
        // approveProjectView.setIsApproved.
        findViews();

        // The title stays empty until a project is loaded, because setScreenTitle does nothing
        // before then.
        setTitle("");

        restoreState(savedInstanceState);

        // Fetched after restoreState so the canvas id from the bundle or from BuilderModel is
        // known when it is flagged as seen.
        this.canvasNavigator = BuilderModel.getInstance().getCanvasNavigator();
        canvasNavigator.flagCanvasSeen(canvasId);
        canvasNavigator.setListener(this);

        downloadManager = new PniDownloadManager(this);
        downloadManager.setListener(this);
        this.isProjectLoaded = false;
        setInfoButton();
        setMenuListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        giftBuilderView.onPause();
        // Writing the selection to BuilderModel lets restoreState fall back to it when the next
        // instance has no saved bundle.
        persistState();
        // Only the warning timer is cancelled here; a pending progress hide still runs and is
        // cancelled in onDestroy.
        cancelTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so the next onReady runs loadOrSwapProject again and picks up a photo chosen
        // while the activity was away.
        this.isReady = false;
        giftBuilderView.onResume();
        showImageResWarningCrouton();
        loginUser();

        // A finished batch is dropped; a batch still in progress is kept, so its container and
        // upload callbacks can still reach this activity.
        if (mediaContainerBatch != null && mediaContainerBatch.isComplete()) {
            // set mediaContainerBatch to null
            mediaContainerBatch = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideCrouton();
    }

    @Override
    protected void onDestroy() {
        setProgressVisibility(false);
        cancelProgressTimer();
        super.onDestroy();
        downloadManager.unregister();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // OK from the validation screen goes on to approval, which saves first; any other result,
        // back included, returns to zoomed-out editing.
        if (requestCode == PROJECT_VALIDATION_REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    gotoApprove();
                    break;
                default:
                    setBuilderState(BuilderState.EDIT_ZOOMED_OUT);
                    break;
            }
        }
    }

    @Override
    protected void onAtomErrorCancel() {
        // Closes the activity when Atom reports an error.
        finish();
    }

    @Override
    public void onFatalError() {
        // Exiting from activity on a fatal error.
        finish();
    }

    @Override
    protected void onAtomInitialized() {
    }

    /**
     * Showing is immediate, but hiding waits 100 ms on a timer, so a busy-off followed quickly by
     * busy-on (see onBusyChanged) cancels the hide and the dialog does not flicker. No hide is
     * scheduled while BuilderModel reports a photo being placed; loadPhoto's callbacks hide the
     * dialog in that case. Example: busy false at 0 ms schedules HideProgressTimerTask for 100 ms;
     * busy true at 50 ms cancels it.
     */
    final void setProgressVisibility(boolean visible) {
        if (visible) {
            showLoadingDialog();
        } else if (progressTimer == null && !BuilderModel.getInstance().isPhotoSelected()) {
            progressTimer = new Timer();
            progressTimer.schedule(new HideProgressTimerTask(this), 100);
        }
    }

    /**
     * Cancels only the pending low-resolution warning check.
     */
    private void cancelTimers() {
        if (resWarnTimer != null) {
            resWarnTimer.cancel();
            resWarnTimer = null;
        }
    }

    private void persistState() {
        BuilderModel.getInstance().setSelectedElementId(elementId);
        BuilderModel.getInstance().setSelectedCanvasId(canvasId);
    }

    /**
     * The result comes back in onActivityResult under PROJECT_VALIDATION_REQUEST_CODE.
     */
    final void showProjectReviewDialog() {
        startActivityForResult(new Intent(this, SurfaceValidationActivity.class),
                PROJECT_VALIDATION_REQUEST_CODE);
    }

    /**
     * Preview opens only after the save succeeds; saveProject's wrapper already delivers this
     * callback on the UI thread.
     */
    private void saveAndGotoPreviewMode() {
        saveProject(true, new AtomCommandCallback() {
            @Override
            public void success(AtomCommand command, Object result) {
                setBuilderState(BuilderState.PREVIEW);
            }

            @Override
            public void failure(AtomError error) {
                onSaveProjectFail();
            }
        });
    }

    /**
     * Saves with the loading dialog first, so approval always shows the stored project; when the
     * error carries no message the load-preview string is shown instead.
     */
    final void gotoApprove() {
        saveProject(true, new AtomCommandCallback() {
            @Override
            public void success(AtomCommand command, Object result) {
                runOnUiThread(() -> setBuilderState(BuilderState.APPROVE));
            }

            @Override
            public void failure(AtomError error) {
                runOnUiThread(() -> onFail(error != null ? error.getErrorMessage() : getString(R.string.pni_error_load_preview)));
            }
        });
    }

    /**
     * Priority: a selected element of a concrete type gives "Edit " plus that type's display name,
     * for example for an IMAGE element; otherwise the selected product's label is used. With
     * neither, or before the project loads, the title is left as it was.
     */
    private void setScreenTitle() {
        if (isProjectLoaded) {
            if (this.isElementSelected() && selectedElementType != null &&
                    selectedElementType != TemplateElementEnum.ALL &&
                    selectedElementType != TemplateElementEnum.NONE) {
                setTitle(getString(R.string.pni_edit) + " " + AtomClientUtil.getProductTypeDisplayName(selectedElementType));
            } else if (BuilderModel.getInstance().getSelectedProduct() != null) {
                setTitle(AtomClientUtil.getProductLabel(
                        BuilderModel.getInstance().getSelectedProduct(), this));
            }
        }
    }

    /**
     * The navigator reports every canvas switch here; the next button stays disabled while any
     * canvas is still unseen.
     */
    @Override
    public void onCanvasChanged(String id) {
        canvasId = id;
        setTitle();
        setNextButtonEnabled();
    }

    @Override
    public void onPreviewModeChange(boolean value) {
        if (value) {
            saveAndGotoPreviewMode();
        } else {
            setBuilderState(BuilderState.EDIT_ZOOMED_OUT);
        }
    }

    /**
     * A saved bundle wins over the intent; the intent only carries a state. Missing element and
     * canvas ids fall back to BuilderModel, and a missing state becomes zoomed-out editing through
     * setBuilderState, which also fills the state field.
     */
    private void restoreState(Bundle bundle) {
        TagExtractor getter = TagExtractor.instance(getIntent(), bundle);
        elementId = getter.extractElementId();
        canvasId = getter.extractCanvasId();

        state = getter.extractBuilderState();

        if (elementId == null) {
            elementId = BuilderModel.getInstance().getSelectedElementId();
        }

        if (canvasId == null) {
            canvasId = BuilderModel.getInstance().getSelectedCanvasId();
        }

        if (state == null) {
            setBuilderState(BuilderState.EDIT_ZOOMED_OUT);
        }

        // The model's auto-select flag is read once and then cleared, so later creates do not
        // reselect unless gotoPhotoSelection raises it again.
        if (autoSelectPhoto == null) {
            autoSelectPhoto = BuilderModel.getInstance().getAutoSelectPhoto();
            BuilderModel.getInstance().setAutoSelectPhoto(false);
        }

        // Null only when coming from the intent; a bundle yields false when the key is absent, so
        // the approval view is updated only on restore.
        Boolean isApproved = getter.extractIsProjectApproved();

        if (isApproved != null) {
            approveProjectView.setIsApproved(isApproved);
        }
    }

    /**
     * Engine warnings are switched off for each new session; the next button switches them back on
     * when validation finds problems.
     */
    private static Intent createGiftBuilderActivityIntent(Activity activity) {
        Intent intent = new Intent(activity, GiftBuilderActivity.class);
        AtomBuilderEngine.setShowWarnings(false);
        return intent;
    }

    /**
     * The tutorial runs first until it has been completed; after that, CLEAR_TOP removes the
     * activities above an existing instance of this builder instead of stacking a second one.
     */
    public static void start(Activity activity) {
        if (TutorialUtil.isTutorialComplete()) {
            Intent intent = createGiftBuilderActivityIntent(activity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else {
            gotoTutorial(activity);
        }
    }

    /**
     * With resetSettings, the shared canvas selection and navigator are cleared before launch, so
     * setCanvasId later falls back to the project's first canvas.
     */
    public static void start(Activity activity, boolean resetSettings) {
        if (TutorialUtil.isTutorialComplete()) {
            Intent intent = createGiftBuilderActivityIntent(activity);

            if (resetSettings) {
                resetBuilderSettings();
            }

            activity.startActivity(intent);
        } else {
            gotoTutorial(activity);
        }
    }

    /**
     * The tutorial result goes to the calling activity, not to the builder.
     */
    private static void gotoTutorial(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AtomTutorialActivity.class), RequestCodeConstants.TUTORIAL_REQUEST_CODE);
    }

    private static void resetBuilderSettings() {
        BuilderModel.getInstance().setSelectedCanvasId(null);
        BuilderModel.getInstance().getCanvasNavigator().clear();
    }

    private void findViews() {
        buttonPanelContainer = (ButtonPanelContainerView) findViewAndThrowIfNull(
                R.id.pniGiftBuilderButtonPanelContainer);
        giftBuilderView = (GiftBuilderView) findViewAndThrowIfNull(R.id.pniGiftBuilderView);
        approveProjectView = (ApproveProjectView) findViewAndThrowIfNull(R.id.pniApproveProjectView);
        topPanel = (GiftBuilderTopPanel) findViewAndThrowIfNull(R.id.pniGiftBuilderTopPanel);
        progress = (ProgressBar) findViewAndThrowIfNull(R.id.pniGiftBuilderProgress);
        // Looked up without the throwing helper, so the toolbar may be null; the toolbar and
        // offset code checks for that.
        toolbarContainer = (RelativeLayout) findViewById(R.id.builderToolbarLayout);
        croutonLayout = (ViewGroup) findViewAndThrowIfNull(R.id.builderCroutonLayout);
        previewIcon = (VectorImageView) findViewAndThrowIfNull(R.id.pniBuilder3DPreviewButton);
        // Listeners are attached here so every view callback lands on this activity before any
        // project loads.
        giftBuilderView.setListener(this);
        buttonPanelContainer.setListener(this);
        approveProjectView.setListener(this);
        topPanel.setListener(this);
        progress.setVisibility(View.GONE);
    }

    private void setMenuListeners() {
        vectorButton.setOnClickListener(v -> startActivity(new Intent(this, AtomTutorialActivity.class)));
        nextButton.setOnClickListener(v -> {
            // Unseen canvases block progress; otherwise a project without problems goes to
            // approval and one with problems opens the validation screen with warnings on.
            if (canvasNavigator.hasUnseenCanvas()) {
                showUserAlert(R.string.pni_next_button_disabled_warning);
                return;
            }
            if (AtomProjectEngine.validateElements().isEmpty()) {
                gotoApprove();
            } else {
                showProjectReviewDialog();
                // Warnings are turned on as validation opens, so problem elements are highlighted
                // on return to the editor.
                AtomBuilderEngine.setShowWarnings(true);
            }
            hideCrouton();
        });
    }

    final String getSelectedPhotoUrl() {
        return BuilderModel.getInstance().getSelectedPhotoUrl();
    }

    /**
     * A non-null selected photo URL marks a photo still waiting to be placed on an element.
     */
    private boolean safeToLoadPhoto() {
        return BuilderModel.getInstance().getSelectedPhotoUrl() != null;
    }

    /**
     * Routes the selected photo by source. Device photos get containers built and uploaded, then
     * fetched, then loadPhoto. Online photos already have links and go straight to loadPhoto.
     * Dropbox photos get metadata or a pull, plus a local download that is made into containers.
     * The Google sources register the account manager and fall through to the shared cloud branch,
     * which either downloads through downloadManager or pulls.
     */
    private void loadSelectedPhoto() {
        if (safeToLoadPhoto()) {
            Media media = Pni.get().state.getMedialLibraryManager().getMediaByUrl(getSelectedPhotoUrl(), MediaEnum.PHOTO);
            if (media == null) {
                showLoadPhotoError();
            } else {
                switch (media.getPhotoSource()) {
                    case DEVICE:
                        makeImageContainers();
                        return;
                    case ONLINE:
                        loadPhoto(media);
                        return;
                    case DROPBOX:
                        if (MetadataDownloadUtil.isMetadataDownloadRequired(media)) {
                            // The dialog covers the metadata download; onMetadataDownloaded
                            // continues by pulling the media named in the event.
                            showLoadingDialog();
                            MetadataDownloadUtil.downloadMediaMetadata(Collections.singletonList(media), media);
                        } else {
                            pullMedia(media);
                        }

                        IMediaLibrary mediaLibrary = Pni.get().getMediaLibraryByPhotoSource(media.getPhotoSource());

                        if (mediaLibrary instanceof DropboxMediaLibrary) {
                            DropboxMediaLibrary cloudMediaLibrary = (DropboxMediaLibrary) mediaLibrary;
                            cloudMediaLibrary.setDownloadListener(new PniDownloadManager.IDownloadManagerListener() {
                                @Override
                                public void onDownloadSuccess(Media downloaded, String localFilePath) {
                                    Log.w("BUILDER", "success: " + localFilePath);
                                    // The selection becomes a file URI of the local copy, and the
                                    // media URL the local path, so the containers are built from
                                    // the downloaded file.
                                    BuilderModel.getInstance().setSelectedPhotoUrl(Uri.fromFile(new File(localFilePath)).toString());
                                    downloaded.setUrl(localFilePath);
                                    makeImageContainers(downloaded);
                                }

                                @Override
                                public void onDownloadError(int errorCode) {
                                    Log.e("BUILDER", "failed");
                                }
                            });
                            cloudMediaLibrary.downloadFile(media);
                        }
                        return;
                    case GOOGLE_DRIVE:
                    case GOOGLE_PHOTOS:
                        PniGoogleAccountManager.register(this, null);
                        break;
                    default:
                        break;
                }

                // Reached only by sources that did not return above; a missing library is reported
                // as a load error.
                if (PhotoSourceEnum.isCloudMedia(media.getPhotoSource())) {
                    IMediaLibrary mediaLibrary = Pni.get().getMediaLibraryByPhotoSource(media.getPhotoSource());

                    if (mediaLibrary == null) {
                        showLoadPhotoError();
                    } else if (mediaLibrary.downloadMedia()) {
                        downloadManager.downloadFile(getSelectedPhotoUrl());
                    } else {
                        pullMedia(media);
                    }
                }
            }
        }
    }

    /**
     * Places the photo only while a selection is pending. In a single-image project with nothing
     * selected, the image element is chosen first; with no element id, nothing is placed. When
     * auto-select is on, the engine's current element is set so the new photo appears selected.
     */
    final void loadPhoto(Media media) {
        String imageUrl = media.getLinks().getLink(LinkEnum.IMAGE_ORIGINAL);

        if (safeToLoadPhoto()) {
            if (AtomClientUtil.isSingleImageProject()) {
                selectPhotoElement();
            }

            if (elementId != null) {
                if (autoSelectPhoto) {
                    AtomProjectEngine.setCurrentElementKey(elementId);
                }

                String url;

                try {
                    // An image link the engine cannot convert is logged with its URL, and loading
                    // stops with the dialog hidden.
                    url = AtomApiEngine.convertImageUrlToApolloUrl(imageUrl);
                } catch (Exception e) {
                    showLoadPhotoError();
                    Crashlytics.log(e.getMessage() + imageUrl);
                    Crashlytics.logException(e);
                    hideProgressDialog();
                    return;
                }

                // Both outcomes hide the progress dialog on the UI thread. Success clears the chosen
                // element and photo and rebuilds the scene; failure shows the load error and logs
                // the original image URL.
                AtomCallbacks.SetElementImageUrlCallback callback = new AtomCallbacks.SetElementImageUrlCallback() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            BuilderModel.getInstance().setSelectedElementId(null);
                            BuilderModel.getInstance().setSelectedPhotoUrl(null);
                            AtomBuilderEngine.createScene();
                        });
                    }

                    @Override
                    public void onFailure(int code, String s) {
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            showLoadPhotoError();
                            Crashlytics.log(s + imageUrl);
                            Log.w(TAG, "setElementImageUrlWithImageSize failed: " + code + s);
                        });
                    }
                };

                // When the media knows its full-size width and height, the engine gets them with
                // the URL; otherwise it gets only the URL.
                if (media.hasFullsizeDimensions()) {
                    int width = media.getProperties().getWidthInPixels();
                    int height = media.getProperties().getHeightInPixels();

                    AtomProjectEngine.setElementImageUrlWithImageSize(
                            elementId,
                            url,
                            width,
                            height,
                            callback);

                } else {
                    AtomProjectEngine.setElementImageUrl(elementId, url, callback);
                }
            }
        }
    }

    final void showLoadPhotoError() {
        showUserAlert(getString(R.string.pni_load_image_error), CroutonStyleUtil.PniAlert);
    }

    /**
     * Shown only while the base class allows dialogs; the stored id lets onOk finish the activity
     * when the user confirms.
     */
    public void showLoseEditsDialog() {
        if (showDialog) {
            //AlertDialog box will show to confirm the loss of edits.
            final BasePniDialog.Builder builder = new BasePniDialog.Builder(R.string.pni_lose_edits_dialog_body)
                    .setIcon("warning_icon")
                    .setOkButtonText(R.string.pni_exit)
                    .setCancelButtonText(R.string.pni_cancel);
            loseEditsDialogId = builder.getDialogId();

            showPniDialog(builder);
        }
    }

    @Override
    public void replaceImage() {
        gotoPhotoSelection();
    }

    @Override
    public void onBottomPanelResize() {
        setOffsets();
    }

    /**
     * Selection is written to the field and the model before the type is checked. For IMAGE and
     * TEXT, a count of 0 returns before setTitle, leaving the mode unchanged. An image element
     * with no image and no pending photo opens photo selection; otherwise it zooms in. Text zooms
     * in, or opens the text-writing panel when already zoomed in on that element. NONE while
     * zoomed in goes back to zoomed out, and the panels return home when an id came with it.
     */
    @Override
    public void selectElement(String id, TemplateElementEnum elementType, int count) {
        setSelectedElementId(id);
        selectedElementType = elementType;
        buttonPanelContainer.setTemplateElementType(elementType);
        switch (elementType) {
            case IMAGE:
                if (count > 0) {
                    if (TextUtils.isEmpty(AtomProjectEngine.getElementImageUrl(id))
                            && !BuilderModel.getInstance().isPhotoSelected()) {
                        gotoPhotoSelection();
                    } else {
                        setBuilderState(BuilderState.EDIT_ZOOMED_IN);
                    }
                } else {
                    return;
                }
                break;
            case TEXT:
                if (count > 0) {
                    showCurrentElementValidationAlerts();

                    if (state.equals(BuilderState.EDIT_ZOOMED_IN) &&
                            (PniApp.getInstance().getBuilderModel().getSelectedElementId() != null
                                    && elementId.compareTo(PniApp.getInstance().getBuilderModel()
                                    .getSelectedElementId()) == 0)){
                        buttonPanelContainer.showTextWritePanel();
                    } else {
                        setBuilderState(BuilderState.EDIT_ZOOMED_IN);
                    }
                } else {
                    return;
                }
                break;
            case NONE:
                if (this.state.compareTo(BuilderState.EDIT_ZOOMED_IN) == 0) {
                    if (!TextUtils.isEmpty(id)) {
                        buttonPanelContainer.goHome();
                    }
                    setBuilderState(BuilderState.EDIT_ZOOMED_OUT);
                }
                break;
            default:
                break;
        }
        setTitle();
    }

    /**
     * Asks the engine rather than the elementId field, because the engine's current element can
     * change without this activity.
     */
    public boolean isElementSelected() {
        return !TextUtils.isEmpty(AtomProjectEngine.getCurrentElementKey());
    }

    /**
     * Falls back to the first canvas key; with no saved id and no canvases it stays null, and
     * onProjectLoaded then skips canvas, selection and photo loading.
     */
    private void setCanvasId() {
        if (canvasId == null) {
            ArrayList<String> ids = AtomProjectEngine.getCanvasKeys();
            if (ids.size() > 0) {
                canvasId = ids.get(0);
            }
        }
    }

    private void showCurrentElementSelection() {
        if (BuilderModel.getInstance().hasSelectedElement()) {
            AtomProjectEngine.setCurrentElementKey(BuilderModel.getInstance().getSelectedElementId());
        }
    }

    /**
     * Compares the selected photo's width-to-height ratio with the project orientation, after
     * undoing rotation. Example: a 4000x3000 photo gives 1.333, rotated 90 it gives 0.75, so a
     * LANDSCAPE project, which needs at least 1, does not match. SQUARE matches any ratio and
     * every other orientation needs at most 1. Missing photo, filter, media, metadata or project
     * orientation all count as a match.
     */
    private boolean projectImageMatch() {
        boolean match = true;

        if (BuilderModel.getInstance().getSelectedPhotoUrl() != null && BuilderModel.getInstance().getOrientationFilter() != null) {
            Media media = Pni.get().state.getMedialLibraryManager().getMediaByUrl(getSelectedPhotoUrl(), MediaEnum.PHOTO);

            if (media != null) {
                FileMetadata metadata = Pni.get().state.getUriDetailManager().getFileMetadata(media.getUrl());

                if (metadata != null) {
                    float aspectRatio = (float) metadata.WidthInPixels / metadata.HeightInPixels;

                    if (media.getOrientation() == 90 || media.getOrientation() == 270) {
                        aspectRatio = 1 / aspectRatio;
                    }

                    OrientationFilter projectOrientation = OrientationFilter.getOrientation(
                            AtomClientUtil.getProjectOrientation());

                    if (projectOrientation != null) {
                        switch (projectOrientation) {
                            case LANDSCAPE:
                                match = aspectRatio >= 1;
                                break;
                            case SQUARE:
                                break;
                            default:
                                match = aspectRatio <= 1;
                                break;
                        }
                    }
                }
            }
        }
        return match;
    }

    /**
     * Returns the first element, in the engine's key order, whose type equals the Image type name
     * ignoring case, or null when there is none.
     */
    private String getPhotoElementId() {
        for (String id : AtomProjectEngine.getElementKeys()) {
            if (AtomProjectEngine.getElementType(id).equalsIgnoreCase(AtomBuilderView.ElementTypeEnum.Image.name())) {
                return id;
            }
        }

        return null;
    }

    private void selectPhotoElement() {
        if (!isElementSelected() && AtomClientUtil.isSingleImageProject()) {
            setSelectedElementId(getPhotoElementId());
        }
    }

    /**
     * The order matters: canvases and panels are set up, then the canvas id is chosen. The scene
     * is built here only when no photo is pending; otherwise loadPhoto's success builds it after
     * the image is set. The canvas, title, selection and photo load only with a canvas, and the
     * margin, state and warning are applied after isProjectLoaded is true so their gates pass.
     */
    final void onProjectLoaded() {
        isProjectLoaded = true;

        if (!canvasNavigator.isInitialized()) {
            canvasNavigator.setCanvasData();
        }

        buttonPanelContainer.onProjectLoaded();
        setCanvasId();
        if (!BuilderModel.getInstance().hasSelectedPhoto()) {
            AtomBuilderEngine.createScene();
        }

        if (canvasId != null) {
            canvasNavigator.loadCanvas(canvasId);
            setTitle();
            showCurrentElementSelection();
            loadSelectedPhoto();
        }

        setVerticalMargin(topPanel.getHeight());
        setBuilderState();
        showImageResWarningCrouton();
    }

    @Override
    public void onReady() {
        if (!isReady) {
            isReady = true;
            loadOrSwapProject();
        }
    }

    /**
     * The new project id is stored before loading continues, so later saves and the cart entry
     * refer to it.
     */
    final void onProjectCreateSuccess(String id) {
        BuilderModel.getInstance().setProjectId(id);
        onProjectLoaded();
    }

    final void onProjectCreateFail(AtomError error) {
        showUserAlert(error.getErrorMessage());
    }

    /**
     * The new project's id comes as the command's result. A failed create still counts the
     * project as loaded; a failed swap keeps the current project.
     */
    private AtomCommandCallback getMakeProjectCallback(final boolean loadOnFail) {
        return new AtomCommandCallback() {
            @Override
            public void success(AtomCommand command, Object result) {
                runOnUiThread(() -> onProjectCreateSuccess((String) result));
            }

            @Override
            public void failure(AtomError error) {
                runOnUiThread(() -> {
                    onProjectCreateFail(error);
                    if (loadOnFail) {
                        onProjectLoaded();
                    }
                });
            }
        };
    }

    /**
     * Used for orientation swaps with the same design; a failed create still finishes loading
     * through getMakeProjectCallback(true).
     */
    final void createProject(String id) {
        AtomGateway.getInstance().createProjectCollection(id, "My Project", getMakeProjectCallback(true));
    }

    final void swapProject(String id) {
        AtomCommandCallback callback = getMakeProjectCallback(false);
        AtomGateway.getInstance().swapProjectCollection(id, "My Project", "", callback);
    }

    /**
     * Raises the no-product alert itself, so callers only need the boolean.
     */
    private boolean isSelectedProductEmpty() {
        boolean productEmpty = false;

        if (PniApp.getInstance().getBuilderModel().getSelectedProduct() == null) {
            showUserAlert(getString(R.string.pni_error_no_selected_product));
            productEmpty = true;
        }

        return productEmpty;
    }

    /**
     * Details are cleared before each request so the cart never uses the previous product's spec.
     * A pending cart request is completed from the success callback, which is the only caller of
     * handleGotoCart.
     */
    final void getProductDetails() {
        if (!isSelectedProductEmpty()) {
            productDetails = null;
            AtomCommandCallback callback = new AtomCommandCallback() {
                @Override
                public void success(AtomCommand command, Object result) {
                    productDetails = (AtomApiProduct) result;
                    if (gotoCartPending) {
                        gotoCartPending = false;
                        handleGotoCart();
                    }
                }

                @Override
                public void failure(AtomError error) {
                    // Cleared so a later success does not open the cart unrequested.
                    gotoCartPending = false;
                    showUserAlert(R.string.pni_err_save_project);
                    Log.w(TAG, "failed to get atom product: " + error.getSimpleErrorMessage());
                }
            };
            AtomGateway.getInstance().getProduct(
                    BuilderModel.getInstance().getSelectedProduct().Key, callback);
        }
    }

    @Override
    public void onFail(String msg) {
        showUserAlert(msg);
    }

    /**
     * Without an active project nothing is saved and the callback is never called. The wrapper
     * moves to the UI thread, continues a pending cart request by fetching product details, hides
     * only a dialog it showed itself, and then forwards the result. Example chain:
     * onApproveProjectsNext raises the flag, the save succeeds, getProductDetails succeeds, and
     * handleGotoCart opens the quantity screen.
     */
    @Override
    public void saveProject(boolean showLoading, AtomCommandCallback callback) {
        if (PniApp.getInstance().getBuilderModel().hasActiveProject()) {
            if (showLoading) {
                showLoadingDialog();
            }

            AtomCommandCallback o = new AtomCommandCallback() {
                @Override
                public void success(AtomCommand command, Object result) {
                    runOnUiThread(() -> {
                        // A save on the way to the cart fetches the product details next.
                        if (gotoCartPending) {
                            getProductDetails();
                        }
                        if (showLoading) {
                            hideProgressDialog();
                        }

                        if (callback != null) {
                            callback.success(command, result);
                        }
                    });
                }

                @Override
                public void failure(AtomError error) {
                    runOnUiThread(() -> {
                        gotoCartPending = false;
                        if (showLoading) {
                            hideProgressDialog();
                        }

                        if (callback != null) {
                            callback.failure(error);
                        }
                    });
                }
            };

            AtomGateway.getInstance().saveProject(o);
        }
    }

    @Override
    public void zoomOut() {
        buttonPanelContainer.goHome();
        setBuilderState(BuilderState.EDIT_ZOOMED_OUT);
    }

    /**
     * A swap happens only for products that require matching orientation when the photo does not
     * match. The filter is first set to the project's orientation, and its opposite is searched
     * with sameDesign true, so a new project is created and that callback finishes loading. Every
     * other path, including no selected product or no known project orientation, calls
     * onProjectLoaded directly.
     */
    private void loadOrSwapProject() {
        isProjectLoaded = false;
        AtomApiSearchProduct product = BuilderModel.getInstance().getSelectedProduct();

        if (product != null) {
            if (AtomClientUtil.shouldMatchProjectAndPhotoOrientation(product)) {
                if (!projectImageMatch()) {
                    OrientationFilter projectOrientation = OrientationFilter.getOrientation(AtomClientUtil.getProjectOrientation());

                    if (projectOrientation != null) {
                        BuilderModel.getInstance().setOrientationFilter(projectOrientation);
                        OrientationFilter orientation =
                                AtomClientUtil.getOppositeOrientationFilter(
                                        BuilderModel.getInstance().getOrientationFilter());
                        swapProjectOrientation(true, orientation);
                        return;
                    }
                }
            }

            onProjectLoaded();
        } else {
            onProjectLoaded();
        }
    }

    /**
     * Keeps the field and BuilderModel in step, so persistState and restoreState see the same
     * selection.
     */
    final void setSelectedElementId(String id) {
        elementId = id;
        BuilderModel.getInstance().setSelectedElementId(elementId);
    }

    /**
     * Searches for products with the same design code and product type as the project's first
     * product, filtered by the current orientation (unless it is NONE) and by the size attribute
     * set to sizeName. The first hit becomes the selected product, the selection is cleared and
     * the project is swapped. A failed search still finishes loading with the current project;
     * without a size attribute on the selected product no search is sent.
     */
    @Override
    public void swapProjectBySize(String sizeName) {
        AtomCommandCallback searchCallback = new AtomCommandCallback() {
            @Override
            public void success(AtomCommand command, Object result) {
                runOnUiThread(() -> {
                    // Only the first product of the same design is used.
                    ArrayList<AtomApiSearchProduct> products = (ArrayList<AtomApiSearchProduct>) result;
                    if (products.size() > 0) {
                        AtomApiSearchProduct product = products.get(0);
                        BuilderModel.getInstance().setSelectedProduct(product);
                        setSelectedElementId(null);
                        swapProject(product.Key);
                        return;
                    }
                    showUserAlert(getString(R.string.pni_error_no_matching_products));
                });
            }

            @Override
            public void failure(AtomError error) {
                runOnUiThread(() -> {
                    showUserAlert(R.string.pni_atom_error_swap_project_fail);
                    onProjectLoaded();
                });
            }
        };
        String productCollectionId = AtomProjectEngine.getProjectProductDesignCode(0);
        String productVariationId = AtomProjectEngine.getProjectProductType(0);

        ArrayList<AtomProductAttributeVo> searchAttributes = new ArrayList<>();

        if (BuilderModel.getInstance().getOrientationFilter() != OrientationFilter.NONE) {
            searchAttributes.add(new AtomProductAttributeVo(AtomProductAttributeEnum.CARD_ORIENTATION.getName(),
                    BuilderModel.getInstance().getOrientationFilter().getOrientation()));
        }

        AtomApiSearchProductAttributeValue sizeAttribute =
                AtomClientUtil.getAtomProductAttributeValue(
                        BuilderModel.getInstance().getSelectedProduct(),
                        PniAppState.getInstance().getAtomProductAttributeName(this,
                                AtomProductAttributeEnum.SIZE.getName()));

        if (sizeAttribute != null) {
            searchAttributes.add(new AtomProductAttributeVo(sizeAttribute.Key, sizeName));
            AtomGateway.getInstance().searchProductsBySameDesignDetails(productCollectionId,
                    productVariationId, AtomClientUtil.getAttributeFilter(searchAttributes),
                    AtomSortType.NONE.getType(), searchCallback);
        }
    }

    /**
     * Needs a selected category and searches it with a filter built from the selected product and
     * the requested orientation. On success, the first product's card orientation becomes the
     * model's filter and the project is created or swapped for it. A product with no readable
     * orientation ends the callback with no alert, and an empty result alerts that nothing
     * matched.
     */
    @Override
    public void swapProjectOrientation(boolean sameDesign, OrientationFilter orientationFilter) {
        if (BuilderModel.getInstance().getSelectedCategoryId() == null) {
            showUserAlert(R.string.pni_atom_error_product_category_not_found);
        } else {
            AtomCommandCallback callback = new AtomCommandCallback() {
                @Override
                public void success(AtomCommand command, Object result) {
                    runOnUiThread(() -> {
                        // The first product's card orientation becomes the filter; sameDesign
                        // creates a new project for it, otherwise the current one is swapped.
                        AtomApiSearchProductResult searchResult = (AtomApiSearchProductResult) result;
                        if (searchResult.Products.size() > 0) {
                            AtomApiSearchProduct product = searchResult.Products.get(0);
                            OrientationFilter orientation = OrientationFilter.getOrientation(AtomClientUtil.getProductAttributeValue(
                                    product, AtomProductAttributeEnum.CARD_ORIENTATION.getName()));
                            if (orientation != null) {
                                BuilderModel.getInstance().setOrientationFilter(orientation);
                                setSelectedElementId(null);
                                if (sameDesign) {
                                    createProject(product.Key);
                                } else {
                                    swapProject(product.Key);
                                }
                            }
                            return;
                        }
                        showUserAlert(getString(R.string.pni_error_no_matching_products));
                    });
                }

                @Override
                public void failure(AtomError error) {
                    runOnUiThread(() -> {
                        showUserAlert(R.string.pni_atom_error_swap_project_fail);
                        onProjectLoaded();
                    });
                }
            };
            String productFilter = getProductFilter(BuilderModel.getInstance().getSelectedProduct(), orientationFilter);
            AtomGateway.getInstance().searchProducts(BuilderModel.getInstance().getSelectedCategoryId(),
                    "*", productFilter, null, 1, 1, callback);
        }
    }

    @Override
    public void onTextOverflowChanged(boolean value) {
        showCurrentElementValidationAlerts();
    }

    /**
     * Drops a pending hide and clears the field, so a later setProgressVisibility(false) can
     * schedule a new one.
     */
    final void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public void onBusyChanged(final boolean value) {
        // Changed on the UI thread, whichever thread reports the change: a pending hide is
        // dropped, then the loading dialog is shown or (after the timer's delay) hidden.
        runOnUiThread(() -> {
            cancelProgressTimer();
            setProgressVisibility(value);
        });
    }

    @Override
    public void onImageResWarningChanged(final String elementId) {
        // Warnings are gathered for 500 ms, and only one timer is pending at a time.
        runOnUiThread(() -> {
            if (resWarnTimer == null) {
                resWarnTimer = new Timer();
                // ResWarnTimerTask clears the field itself on the UI thread, so the next warning
                // change after it runs schedules a fresh check.
                resWarnTimer.schedule(new ResWarnTimerTask(this), 500L);
            }
        });
    }

    private void loginUser() {
        if (!Pni.get().isLoggedIn()) {
            LoginActivity.startAuthentication(this, RequestCodeConstants.LOGIN_REQUEST_CODE);
        }
    }

    final void onSaveProjectFail() {
        showUserAlert(R.string.pni_error_save_project_fail);
    }

    /**
     * Saves the project without a loading dialog and then opens photo selection.
     */
    private void gotoPhotoSelection() {
        saveProject(false, new AtomCommandCallback() {
            @Override
            public void success(AtomCommand command, Object result) {
                // The flag is read and cleared by restoreState the next time this activity is
                // created, so the returned photo is placed on the selected element.
                BuilderModel.getInstance().setAutoSelectPhoto(true);
                startActivity(new Intent(GiftBuilderActivity.this, PhotoSourceActivity.class));
            }

            @Override
            public void failure(AtomError error) {
                onSaveProjectFail();
            }
        });
    }

    // INSTANCE STATE /////////////////////////////////////////////////////////////////////////////

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putString(ELEMENT_ID_KEY, elementId);
        bundle.putString(CANVAS_ID_KEY, canvasId);
        bundle.putSerializable(STATE_KEY, state);
        bundle.putBoolean(IS_PROJECT_APPROVED_KEY, approveProjectView.isApproved());
        super.onSaveInstanceState(bundle);
    }

    /**
     * Needs a selected photo and a default album, and does nothing silently otherwise. The
     * container manager is cleared so the batch holds only this photo, and the batch reports back
     * through onAllContainersReady, which starts the upload.
     */
    protected void makeImageContainers()
    {
        if (getSelectedPhotoUrl() != null && Pni.get().state.getAlbumManager().getDefaultAlbum() != null) {
            //It will reset previous container.
            Pni.get().state.getContainerManager().clear();
            List<String> mediaUrls = new ArrayList<>();
            mediaUrls.add(getSelectedPhotoUrl());
            mediaContainerBatch = new MediaContainerBatch(Pni.get().state.getAlbumManager().getDefaultAlbum(), mediaUrls, this);
            setProgressVisibility(true);
            mediaContainerBatch.makeContainers();
        }
    }

    /**
     * Same as the no-argument version, but passes the downloaded media to the batch and alerts
     * when the preconditions fail.
     */
    protected void makeImageContainers(Media media)
    {
        if (getSelectedPhotoUrl() != null && Pni.get().state.getAlbumManager().getDefaultAlbum() != null) {
            //It will reset previous container.
            Pni.get().state.getContainerManager().clear();
            List<String> mediaUrls = new ArrayList<>();
            mediaUrls.add(getSelectedPhotoUrl());
            mediaContainerBatch = new MediaContainerBatch(Pni.get().state.getAlbumManager().getDefaultAlbum(), mediaUrls, this);
            setProgressVisibility(true);
            mediaContainerBatch.makeContainers(media);
        } else {
            showUserAlert("No photo selected or no default album");
        }
    }

    private void setNextButtonEnabled() {
        nextButton.setEnabled(!canvasNavigator.hasUnseenCanvas());
    }

    /**
     * A color theme change waits for the warning dialog: onOk applies it by clicking the panel's
     * button, and onCancel restores the previous theme.
     */
    @Override
    public void selectColorTheme(String id) {
        showBuilderColourWarningDialog(buttonPanelContainer.getCurrentPanel());
    }

    /**
     * Moves to the next unseen canvas; when none is left, the projects review screen opens
     * instead.
     */
    @Override
    public void gotoNextCanvas() {
        if (!canvasNavigator.gotoNextUnseenCanvas()) {
            gotoProjectReview();
        }
    }

    @Override
    public void swipeLeft() {
        canvasNavigator.gotoPreviousCanvas();
    }

    @Override
    public void swipeRight() {
        canvasNavigator.gotoNextCanvas();
    }

    /**
     * A cloud download finished through downloadManager continues with a pull of the media; the
     * local path is not used here.
     */
    @Override
    public void onDownloadSuccess(Media media, String url) {
        pullMedia(media);
    }

    @Override
    public void onDownloadError(int error) {
        showUserAlert(getString(R.string.pni_error_image_download), CroutonStyleUtil.PniAlert);
        hideProgressDialog();
        progress.setVisibility(View.GONE);
    }

    /**
     * Approve and preview step back to editing. While editing, back first clears an element
     * selection, then asks before discarding unsaved edits, and only finishes on a clean project.
     * Every editing case ends in zoomed-out mode, even after finishing.
     */
    @Override
    public void onBackPressed() {
        if (state == BuilderState.APPROVE || state == BuilderState.PREVIEW) {
            setBuilderState(BuilderState.EDIT_ZOOMED_OUT);
        } else {
            if (this.isElementSelected()) {
                setSelectedElementId(null);
                buttonPanelContainer.goHome();
            } else {
                if (AtomProjectEngine.isProjectDirty()) {
                    showLoseEditsDialog();
                } else {
                    super.onBackPressed();
                }
            }

            setBuilderState(BuilderState.EDIT_ZOOMED_OUT);
        }
    }

    @Override
    public void onOk(View v, String id) {
        // Dialogs are told apart by id: the color warning applies the theme and notifies the
        // model, the review dialog proceeds to approval, the lose-edits dialog finishes, and
        // others go to the base class.
        if (id.equals(builderColourWarningId) && panel != null) {
            panel.clickButton();
            BuilderModel.getInstance().onColorThemeChange();
        } else if (id.equals(projectReviewDialogId)) {
            gotoApprove();
        } else if (id.equals(loseEditsDialogId)) {
            super.onBackPressed();
        } else {
            super.onOk(v, id);
        }
    }

    /**
     * Clearing canvasId means the next onPause stores a null canvas, so the next builder session
     * starts on the first canvas.
     */
    final void handleGotoCart() {
        addAtomProduct();
        canvasId = null;
        startActivity(ChooseProductQuantityActivity.startChooseProductQuantityActivity(this));
    }

    /**
     * A single option with an empty name whose value is the engine's current design variation key.
     */
    private List<ProductOption> getProductOptions() {
        List<ProductOption> productOptions = new ArrayList<>();
        String designCode = AtomProjectEngine.getCurrentDesignVariationKey();
        ProductOption designOption = new ProductOption("", designCode);
        productOptions.add(designOption);
        return productOptions;
    }

    /**
     * Depends on productDetails, which handleGotoCart's only caller has just filled. A missing
     * initial package size becomes 0. The product is stored under the cart thumbnail URL with
     * quantity 1 and marked selected; without a selected product only the alert is shown.
     */
    private void addAtomProduct() {
        AtomApiSearchProduct parentProduct = PniApp.getInstance().getBuilderModel().getSelectedProduct();
        String categoryId = PniApp.getInstance().getBuilderModel().getSelectedCategoryId();

        if (parentProduct != null) {
            AtomProduct.Builder atomProduct = new AtomProduct.Builder();
            atomProduct.name(parentProduct.Name)
                    .type(parentProduct.Type)
                    .categoryId(categoryId)
                    .projectId(BuilderModel.getInstance().getProjectId())
                    .StartPrice(parentProduct.StartPrice)
                    .setMinQuantity(productDetails.MerchandisingSpec.MinQuantity)
                    .setMaxQuantity(productDetails.MerchandisingSpec.MaxQuantity)
                    .setIncrement(productDetails.MerchandisingSpec.Incremental)
                    .setCustomQuantityList(productDetails.MerchandisingSpec.CustomQuantities)
                    .productOptions(getProductOptions())
                    .setPackageSize(productDetails.MerchandisingSpec.PackageSize);

            Integer initialPackageSize = productDetails.MerchandisingSpec.InitialPackageSize;
            if(initialPackageSize!=null) {
                atomProduct.setStartingPackageSize(initialPackageSize);
            }else{
                atomProduct.setStartingPackageSize(0);
            }
            String cartThumb = getCartThumb();
            Pni.get().state.setProductQuantity(cartThumb, atomProduct.build(), 1);
            PniAppState.getInstance().setPhotoSelectionState(cartThumb, true);
            Pni.get().state.getUriDetailManager().addMetadata(cartThumb, 379, 274, "png", 1000L, -1L, -1);
        } else{
            showUserAlert(getString(R.string.pni_error_no_selected_card_size));
        }
    }

    /**
     * Takes the low-resolution URL of the first thumbnail in the map's iteration order; an empty
     * map gives null.
     */
    private String getCartThumb() {
        String url = null;
        Map<String, AtomThumbnail> thumbnailUrls = AtomProjectEngine.getCurrentProjectThumbnailUrls();
        Iterator it = thumbnailUrls.entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            AtomThumbnail thumbnail = (AtomThumbnail)pair.getValue();
            url =  thumbnail.LoResUrl;
        }

        return url;
    }

    @SuppressWarnings("ConstantConditions")
    private void setBuilderState() {
        if (state != null) {
            setBuilderState(state);
        }
    }

    /**
     * The info button is changed only when the next button exists.
     */
    private void setToolbarButtonVisibility(boolean value) {
        if (nextButton != null) {
            nextButton.setVisibility(value ? View.VISIBLE : View.GONE);

            if (vectorButton != null) {
                vectorButton.setVisibility(value ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The 3D preview icon is visible only in preview mode and only for projects with a 3D preview;
     * the next button is hidden in preview.
     */
    private void setPreviewMode(boolean value) {
        AtomBuilderEngine.setPreviewMode(value);

        if (AtomProjectEngine.getHas3dPreview()) {
            previewIcon.setVisibility(value ? View.VISIBLE : View.GONE);
        } else {
            previewIcon.setVisibility(View.GONE);
        }
        nextButton.setVisibility(value ? View.GONE : View.VISIBLE);
    }

    /**
     * Central mode switch; null is ignored. Each branch sets the approval view, button panels and
     * toolbar, and the engine's preview mode. Entering approval with unsaved changes withdraws any
     * earlier approval. Title and offsets are recomputed afterwards because the visible panels,
     * and so the covered screen area, have changed.
     */
    final void setBuilderState(final BuilderState value) {
        if (value != null) {
            this.state = value;
            topPanel.setState(value);

            switch (value) {
                case EDIT_ZOOMED_OUT:
                    approveProjectView.setVisibility(View.INVISIBLE);
                    buttonPanelContainer.setVisibility(View.VISIBLE);

                    setToolbarButtonVisibility(true);
                    setPreviewMode(false);
                    break;
                case EDIT_ZOOMED_IN:
                    approveProjectView.setVisibility(View.INVISIBLE);
                    buttonPanelContainer.setVisibility(View.VISIBLE);

                    setToolbarButtonVisibility(true);
                    AtomBuilderEngine.setPreviewMode(false);
                    setPreviewMode(false);

                    closeSecondaryPanel();
                    break;
                case PREVIEW:
                    buttonPanelContainer.setVisibility(View.GONE);

                    hideCrouton();
                    setPreviewMode(true);

                    closeSecondaryPanel();
                    break;
                case APPROVE:
                    if (AtomProjectEngine.isProjectDirty()) {
                        approveProjectView.setIsApproved(false);
                    }

                    approveProjectView.setVisibility(View.VISIBLE);
                    buttonPanelContainer.setVisibility(View.GONE);

                    setToolbarButtonVisibility(false);
                    topPanel.setPreviewButtonVisiblity(false);
                    setPreviewMode(true);

                    buttonPanelContainer.goHome();
                    hideCrouton();
                    closeSecondaryPanel();
                    break;
            }

            setTitle();
            setOffsets();
        }
    }

    /**
     * Closes the open secondary panel and clears the bottom buttons' selection, so no stale panel
     * shows over a zoomed-in element, preview or approval.
     */
    private void closeSecondaryPanel() {
        buttonPanelContainer.animateClose();
        buttonPanelContainer.deselectBottomPanelButtons();
    }

    /**
     * Tells the engine the top panel height only once a project is loaded.
     */
    private void setVerticalMargin(int topPanelHeight) {
        if (isProjectLoaded) {
            AtomBuilderEngine.setScreenVerticalMargin(topPanelHeight);
        }
    }

    /**
     * Approval has a fixed title; the editing and preview modes use the element or product title
     * from setScreenTitle.
     */
    @Override
    public void setTitle() {
        switch (state) {
            case EDIT_ZOOMED_IN:
            case EDIT_ZOOMED_OUT:
            case PREVIEW:
                setScreenTitle();
                break;
            case APPROVE:
                setTitle(R.string.pni_approve_design);
                break;
        }
    }

    @Override
    public void onCancel(View v, String id) {
        // Cancelling the review dialog returns to editing, and cancelling the color warning
        // restores the theme that was selected before.
        if (id.equals(projectReviewDialogId)) {
            setBuilderState(BuilderState.EDIT_ZOOMED_OUT);
        } else if (id.equals(builderColourWarningId) && panel != null) {
            ((BuilderColorThemePanel) panel).selectPrevious();
        } else {
            super.onCancel(v, id);
        }
    }

    @Override
    public void onApproveProjectsNext() {
        if (approveProjectView.isApproved()) {
            // Set before saving: the save then fetches the product details, which open the cart and
            // clear the flag. onAllContainersReady also checks this flag.
            gotoCartPending = true;
            saveProject(true, new AtomCommandCallback() {

                // Nothing is needed here: with the cart flag raised, the save wrapper has already
                // asked for product details, and those open the cart.
                @Override
                public void success(AtomCommand command, Object result) {
                }

                @Override
                public void failure(AtomError error) {
                    onSaveProjectFail();
                }
            });
        } else {
            showUserAlert(getString(R.string.pni_approve_projects_to_proceed), CroutonStyleUtil.PniAlert);
        }
    }

    @Override
    public void onApproveProjectsEdit() {
        setBuilderState(BuilderState.EDIT_ZOOMED_OUT);
    }

    @Override
    public void onAllContainersReady()
    {
        // The device photo is uploaded first; uploadComplete then fetches its media, whose
        // original image link goes to the engine.
        runOnUiThread(() -> {
            Pni.get().startUploads();
            Log.w(TAG, "starting upload....");
        });
    }

    /**
     * Shows the loading dialog while pulling; the chain continues in imagePullListener when an
     * ImagePullerEvent arrives, and then in getMediaInfo.
     */
    final void pullMedia(Media media)
    {
        ImagePuller puller = new ImagePuller(Pni.get());
        puller.pullMedia(media);
        setProgressVisibility(true);
    }

    // EVENT BUS /////////////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    @Subscribe()
    public void onMetadataDownloaded(final MetadataDownloadedEvent event) {
        // Bus events may arrive off the main thread, so each handler posts its work to the UI
        // thread.
        runOnUiThread(() -> {
            // The event's state info is the media whose metadata was asked for.
            if (event.getsStateInfo() instanceof Media) {
                pullMedia((Media) event.getsStateInfo());
            }
        });
    }

    @SuppressWarnings("unused")
    @Subscribe()
    public void uploadComplete(final UploadCompleteEvent event) {
        runOnUiThread(() -> {
            mediaContainerBatch = null;
            // The uploaded photo's container gives the media's own link, which is fetched.
            if (getSelectedPhotoUrl() != null) {
                ImageContainer imageContainer = Pni.get().getImageContainer(getSelectedPhotoUrl());
                if (imageContainer != null) {
                    Pni.get().getMedia(imageContainer.links.getLink(LinkEnum.SELF));
                }
            }
        });
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void getMediaInfo(final GetMediaEvent event) {
        runOnUiThread(() -> {
            // Only a fetch without an exception loads the photo.
            if (event.getException() == null) {
                loadPhoto(event.getMedia());
            }
        });
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void imagePullListener(final ImagePullerEvent event) {
        runOnUiThread(() -> {
            // A finished pull fetches the media by its link.
            if (event.getException() == null) {
                Pni.get().getMedia(event.getMediaLink());
            }
        });
    }

    /**
     * Buttons without a panel close any open panel, since they act right away.
     */
    @Override
    public void tapButton(ButtonData button) {
        if (!button.hasPanel()) {
            buttonPanelContainer.animateClose();
        }
    }

    private void gotoProjectReview() {
        ReviewProjectsActivity.start(this);
    }

    /**
     * Only the two editing modes may show the low-resolution warning.
     */
    private boolean safeToShowResWarning() {
        return state == BuilderState.EDIT_ZOOMED_IN || state == BuilderState.EDIT_ZOOMED_OUT;
    }

    /**
     * Approval and preview leave the warning untouched. Any other mode that is not an editing
     * mode, a null state included, hides it. For the first image element, a warning flag shows the
     * alert in the warning layout unless one is already visible, and a cleared flag hides it. A
     * project with no image element leaves the warning as it is.
     */
    final void showImageResWarningCrouton() {
        if (state != BuilderState.APPROVE && state != BuilderState.PREVIEW) {
            if (!safeToShowResWarning()) {
                hideCrouton();
                return;
            }

            String id = getPhotoElementId();
            if (id != null) {
                if (AtomProjectEngine.getElementImageResWarning(id)) {
                    if (!isCroutonVisible()) {
                        String message = getString(R.string.pni_low_res_warning);
                        Style.Builder croutonBuilder = CroutonStyleUtil.getAtomCroutonBuilder();
                        croutonBuilder.setBackgroundColorValue(0xaaffffff);
                        croutonBuilder.setImageResource(R.drawable.pni_warning_icon);
                        showUserAlert(message, croutonBuilder.build(), -1,
                                croutonLayout);
                    }
                } else {
                    hideCrouton();
                }
            }
        }
    }

    @Override
    public void onPanelCloseAnimationEnd() {
        setOffsets();
    }

    /**
     * A selected element brings the toolbar down; no selection slides it away.
     */
    private void showActionBar() {
        if (isElementSelected()) {
            animateDown();
        } else {
            animateUp();
        }
    }

    private boolean isApproveMode() {
        return state == BuilderState.APPROVE;
    }

    private boolean isEditMode() {
        return state == BuilderState.EDIT_ZOOMED_IN || state == BuilderState.EDIT_ZOOMED_OUT;
    }

    /**
     * Tells the engine how much of the screen is covered above and below the canvas, and only once
     * a project is loaded.
     */
    private void setOffsets() {
        if (isProjectLoaded) {
            setTopOffset();
            setBottomOffset();
        }
    }

    /**
     * Example: a 56 px toolbar plus a visible 40 px warning gives a top offset of 96; the warning
     * height counts only while it is visible.
     */
    private void setTopOffset() {
        int offset = 0;

        if (toolbarContainer != null) {
            offset += toolbarContainer.getHeight();
        }

        offset = isCroutonVisible() ? offset + croutonLayout.getHeight() : offset;
        AtomBuilderEngine.setScreenTopOffset(offset);
    }

    /**
     * Editing modes reserve the button panel's display height, approval reserves the approval
     * view's height, and preview reserves nothing.
     */
    private void setBottomOffset() {
        int offset = 0;

        if (isEditMode()) {
            offset += buttonPanelContainer != null ?
                    buttonPanelContainer.getDisplayHeight() : 0;
        }

        offset = isApproveMode() ? offset + approveProjectView.getHeight() : offset;
        AtomBuilderEngine.setScreenBottomOffset(offset);
    }

    /**
     * The top panel is anchored below the toolbar, and the toolbar slides back to its resting
     * position over 300 ms. The warning is rechecked when the slide ends. The top offset is set at
     * once, from the heights at the start of the slide.
     */
    private void animateDown() {
        if (toolbarContainer != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topPanel.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.toolbar_layout);
            topPanel.setLayoutParams(params);
            toolbarContainer.setVisibility(View.VISIBLE);
            toolbarContainer.animate()
                    .translationY(0)
                    .setDuration(300L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showImageResWarningCrouton();
                        }
                    });
            setTopOffset();
        }
    }

    private void animateUp() {
        if (toolbarContainer != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topPanel.getLayoutParams();
            // An anchor id of 0 clears the BELOW rule, so the top panel can move up into the
            // toolbar's place.
            params.addRule(RelativeLayout.BELOW, 0);
            topPanel.setLayoutParams(params);
            // The toolbar slides up by its own height over 300 ms, and the warning is hidden when
            // the slide ends.
            toolbarContainer.animate()
                    .translationY(-toolbarContainer.getHeight())
                    .setDuration(300L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            hideCrouton();
                        }
                    });
            setTopOffset();
        }
    }

    /**
     * The info button is shown and tinted with the primary button color; setMenuListeners makes it
     * open the tutorial.
     */
    private void setInfoButton() {
        vectorButton.setVisibility(View.VISIBLE);
        vectorButton.colorize(R.raw.pni_info_icon, ContextCompat.getColor(this, R.color.pni_button_primary));
    }

    /**
     * Hides the loading dialog on the UI thread once the delay has passed.
     */
    static class HideProgressTimerTask extends TimerTask {
        final GiftBuilderActivity activity;

        HideProgressTimerTask(GiftBuilderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.runOnUiThread(() -> {
                // Clearing the timer first lets the next busy-off schedule a new hide.
                activity.cancelProgressTimer();
                activity.hideProgressDialog();
                // The warning is rechecked because the loading dialog may have covered a change.
                activity.showImageResWarningCrouton();
            });
        }
    }

    /**
     * Shows the low-resolution warning on the UI thread once the delay has passed.
     */
    static class ResWarnTimerTask extends TimerTask {
        final GiftBuilderActivity activity;

        ResWarnTimerTask(GiftBuilderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.runOnUiThread(() -> {
                // Cleared before the check, so a warning change during the check can schedule a
                // new timer.
                activity.resWarnTimer = null;
                activity.showImageResWarningCrouton();
            });
        }
    }

    /**
     * Reads the builder's element, canvas, state and approval from the saved state when there is
     * one, otherwise from the intent (which carries only the state).
     */
    abstract static class TagExtractor {
        static TagExtractor instance(Intent intent, Bundle bundle) {
            // A saved bundle means the activity is being recreated, so its saved values replace
            // the launch intent's.
            return bundle != null ? new BundleExtractor(bundle) : new IntentExtractor(intent);
        }

        abstract String extractElementId();

        abstract String extractCanvasId();

        abstract BuilderState extractBuilderState();

        abstract Boolean extractIsProjectApproved();
    }

    static class BundleExtractor extends TagExtractor {
        private final Bundle savedInstanceState;

        BundleExtractor(Bundle bundle) {
            this.savedInstanceState = bundle;
        }

        String extractElementId() {
            return savedInstanceState.getString(ELEMENT_ID_KEY);
        }

        String extractCanvasId() {
            return savedInstanceState.getString(CANVAS_ID_KEY);
        }

        BuilderState extractBuilderState() {
            return (BuilderState) savedInstanceState.getSerializable(STATE_KEY);
        }

        Boolean extractIsProjectApproved() {
            // getBoolean returns false for a missing key, so the boxed result is never null here.
            return savedInstanceState.getBoolean(IS_PROJECT_APPROVED_KEY);
        }
    }

    static class IntentExtractor extends TagExtractor {
        private final Intent intent;

        IntentExtractor(Intent intent) {
            this.intent = intent;
        }

        String extractElementId() {
            // The intent carries no element or canvas id; restoreState then falls back to the ids
            // in BuilderModel.
            return null;
        }

        String extractCanvasId() {
            return null;
        }

        BuilderState extractBuilderState() {
            // Null when the intent has no state extra, in which case restoreState starts in
            // zoomed-out editing.
            return (BuilderState) intent.getSerializableExtra(STATE_KEY);
        }

        Boolean extractIsProjectApproved() {
            // Null leaves the approval view unchanged on a fresh launch.
            return null;
        }
    }
}
