/*
 * Grid cell that shows either an album or a single photo, with the layout chosen once at inflation
 * from viewType. setMedia sends photo items to thumbnail loading and a file-metadata check, and
 * album items to cover, label and click setup. When a photo's metadata is not ready, the view
 * starts a lookup through UriDetailManager. A FileMetadataEvent for its url on the Pni event bus
 * later reruns the size check, which shows an error or the checkbox and attaches listeners.
 * Selection lives in the shared PniAppState, and subclasses supply the callbacks for taps, crops,
 * errors and selection changes.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.selneza.android.photo.R;
import com.selneza.android.photo.enums.ZoomCropState;
import com.selneza.android.photo.media_libraries.CloudMediaLibrary;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.choosePhotoScreen.GridThumbnailHelper;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;
import com.selneza.android.photo.ui.skin.enums.SkinStateEnum;
import com.selneza.android.photo.ui.skin.interfaces.ISkinViewContainer;
import com.selneza.android.photo.ui.skin.views.PniHighlightLayout;
import com.selneza.android.photo.ui.skin.views.PniSkinLine;
import com.selneza.android.photo.ui.skin.views.PniSkinSquareVectorImageView;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.util.StringUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.UriDetailManager.FileMetadata;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.events.AlbumEvent;
import com.selneza.events.FileMetadataEvent;
import com.selneza.model.Album;
import com.selneza.model.Media;
import com.squareup.otto.Subscribe;

import java.util.Locale;

/**
 * Abstract base view for photo and album grid items.
 */
public abstract class PhotoGridItemView extends FrameLayout implements ISkinViewContainer {

    PniCheckBox checkbox;
    /**
     * Last state passed to setChecked; album items never change it.
     */
    boolean isChecked = false;

    /**
     * One of [ALBUM, PHOTO]
     */
    ViewTypeEnum viewType = ViewTypeEnum.PHOTO;

    Media media;

    /**
     * NONE hides the zoom icon, and a hidden icon also blocks the checkbox click and handleZoom.
     */
    private ZoomCropState state;

    private PniSkinSquareVectorImageView image;

    /**
     * Set when the checkbox is wanted before metadata is ready; doFilesizeCheck applies it and
     * clears it in multi-selection mode.
     */
    private boolean shouldShowCheckbox = false;

    VectorImageView zoom;

    GridThumbnailHelper thumb;


    PniSkinLine divider;

    PniHighlightLayout highlight;

    PniSkinTextView albumName;

    PniSkinTextView albumCount;

    PniSkinTextView imageLabel;

    /**
     * Parsed from the media url and compared with each FileMetadataEvent to pick out the events
     * for this item.
     */
    private Uri uri;

    private View mProgressBarBackground;

    /**
     * Anonymous subscriber for album cover events; null means it is not on the bus.
     */
    private Object busEventListener;

    public enum ViewTypeEnum {
        ALBUM(0),
        PHOTO(1);

        int val;

        ViewTypeEnum(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }

        /**
         * Returns null for an unknown value, and a null viewType makes inflate skip all layout and
         * view setup.
         */
        public static ViewTypeEnum fromValue(int val) {
            for (ViewTypeEnum type : values()) {
                if (type.val == val)
                    return type;
            }
            return null;
        }
    }

    public PhotoGridItemView(Context context) {
        super(context);
        inflate();
    }

    /**
     * layoutType is matched against the enum values, so 0 builds an album cell and 1 a photo cell.
     */
    public PhotoGridItemView(Context context, int layoutType) {
        super(context);
        viewType = ViewTypeEnum.fromValue(layoutType);
        inflate();
    }

    public PhotoGridItemView(Context context, AttributeSet attr) {
        super(context, attr);
        inflate();
    }

    // Called when an album item is clicked
    protected abstract void selectAlbum(String albumId);

    /**
     * Media thumbnail was tapped when multi picker mode is enabled
     * @param url : Url for full res media
     * @param source : Source of the media
     */
    protected abstract void clickedCrop(String url, PhotoSourceEnum source);

    protected abstract void selectFirstPhoto();

    public abstract void onError(String err);

    public abstract void onItemSelectedForFullPreview(final Media media);

    public abstract void changed(boolean isChecked);

    public void setZoomCropState(ZoomCropState state) {
        this.state = state;
        updateUi();
    }

    private void updateUi() {
        setElVisibility();
    }

    // Set element visibility based on state
    private void setElVisibility() {
        switch (state) {
            case NONE:
                zoom.setVisibility(View.GONE);
                break;
            // All other states should show zoom icon
            default:
                zoom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding takes effect at once. Showing depends on metadata. If it is not ready, the request
     * waits for doFilesizeCheck. If it is ready, the checkbox appears only for an acceptable
     * photo, and otherwise stays as it was.
     */
    public void setIsCheckboxVisible(boolean isVisible){
        if (!isVisible) {
            checkbox.setVisibility(View.GONE);
        }else{
            FileMetadata metadata = getMetadata(media);
            if(!isMetadataReady(metadata)){
                shouldShowCheckbox = true;
            }else if(metadata.isAcceptable() && media.isPhoto()){
                checkbox.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view that a list detached and now attaches again registers again.
        if (busEventListener == null) {
            registerListeners();
        }
    }

    /**
     * Both the view and its album-cover subscriber leave the bus. Setting the subscriber to null
     * lets onAttachedToWindow register both again.
     */
    @Override
    protected void onDetachedFromWindow() {
        // remove custom bus event receiver
        super.onDetachedFromWindow();
        if (Pni.get() != null) {
            if (busEventListener != null) {
                Pni.get().bus.unregister(busEventListener);
                busEventListener = null;
            }
            // Unregister the view from the event bus
            Pni.get().bus.unregister(this);
        }
    }

    /**
     * Registration happens here, so the first attach finds busEventListener set and does not
     * register a second time.
     */
    private void inflate() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (viewType != null) {
            if (viewType == ViewTypeEnum.ALBUM) {
                inflater.inflate(R.layout.pni_photo_grid_album, this);
            } else {
                inflater.inflate(R.layout.photo_grid_item, this);
            }
            inflateViews();
            registerListeners();
            setChecked(false);
            state = ZoomCropState.NONE;
        }
    }

    // Shows the error label and error image state; a negative resId clears the error
    public void setImageError(int resId) {
        if (resId < 0) {
            imageLabel.setVisibility(View.GONE);
            image.setState(SkinStateEnum.DEFAULT);
            return;
        }

        // A label that is already visible keeps its first text; a later error is ignored until the
        // label is cleared with a negative id.
        if (imageLabel.getVisibility() != View.VISIBLE) {
            imageLabel.setText(resId);
            imageLabel.setVisibility(View.VISIBLE);
            image.setState(SkinStateEnum.ERROR);
        }

    }

    private int getCompatColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    /**
     * The view itself receives FileMetadataEvent through fileMetadataReady, while the separate
     * subscriber handles AlbumEvent.
     */
    protected void registerListeners() {
        // Register the custom event bus
        if (Pni.get() != null) {
            // Register the view with the event bus
            Pni.get().bus.register(this);
        }
        if (busEventListener == null) {
            busEventListener = new Object() {
                @Subscribe
                public void albumCoverListener(final AlbumEvent event) {
                    // post moves the handling onto the view's UI thread. The cover is reloaded
                    // only for an album item whose current cover url equals the url carried by an
                    // "albumCoverLoadedEvent".
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (media.isAlbum()) {
                                Album a = Pni.get().state.getMedialLibraryManager().getMediaAlbumById(media.getId());
                                if (a != null && "albumCoverLoadedEvent".equals(event.getType())) {
                                    if (a.getCoverMedia() != null && event.coverUrl.equals(a.getCoverMedia().getUrl())) {
                                        thumb.loadImage(a.getCoverMedia());
                                        onMetadataReady();
                                    }
                                }
                            }
                        }
                    });
                }
            };
            Pni.get().bus.register(busEventListener);
        }
    }

    private void inflateViews() {
        image = (PniSkinSquareVectorImageView) findViewById(R.id.pniChoosePhotoImageView);
        mProgressBarBackground = findViewById(R.id.pniProgressBarBackground);
        thumb = new GridThumbnailHelper(mProgressBarBackground, this);
        albumName = (PniSkinTextView) findViewById(R.id.pniPhotoGridAlbumName);
        albumCount = (PniSkinTextView) findViewById(R.id.pniPhotoGridAlbumCount);
        divider = (PniSkinLine) findViewById(R.id.pniPhotoGridDivider);
        imageLabel = (PniSkinTextView) findViewById(R.id.pniUnacceptableImageSize);
        zoom = (VectorImageView) findViewById(R.id.pniPhotoZoomClickLayout);
        checkbox = (PniCheckBox) findViewById(R.id.pni_photo_selector_image);
        highlight = (PniHighlightLayout) findViewById(R.id.selectionHighlight);
        // The error label starts hidden, and photo cells also hide the album name.
        imageLabel.setVisibility(View.GONE);
        if (viewType == ViewTypeEnum.PHOTO) {
            albumName.setVisibility(View.GONE);
        }
    }

    // Updates the selection UI (highlight or checkbox) for photo items
    public void setChecked(boolean checked) {
        // Album items ignore selection. The subclass's isShowHighlight decides whether the
        // highlight or the checkbox shows it.
        if (viewType != ViewTypeEnum.ALBUM) {
            isChecked = checked;
            if (isShowHighlight()) {
                setHighlight(checked);
            } else {
                checkbox.setChecked(checked);
            }
        }
    }

    /**
     * A photo counts as selected when any url in PniAppState's selected list is one of its urls,
     * as checked by containsUrl.
     */
    public boolean isPhotoSelected() {
        if (media == null) {
            return false;
        }
        if (PniAppState.getInstance().getSelectedPhotoUrls().size() == 0) {
            return false;
        }
        for (String selectedMediaUrl : PniAppState.getInstance().getSelectedPhotoUrls()) {
            if (media.containsUrl(selectedMediaUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null media only clears the field and leaves the current content on screen. The uri is set
     * after the photo or album setup.
     */
    public void setMedia(Media media) {
        this.media = media;
        if (media != null) {
            String url = media.getUrl();
            if (media.isPhoto()) { //NOT AN ALBUM
                mProgressBarBackground.setBackgroundColor(getCompatColor(R.color.pni_thumbnail_progress_bar_background));
                setPhotoMedia(url);
            } else if (media.isAlbum()) { // ALBUM
                setAlbumMedia(url);
            }
            if(url != null){
                uri = Uri.parse(url);
            }
        }
    }

    public abstract boolean isShowHighlight();

    public void enableHighlight(boolean enabled) {
        highlight.setEnabled(enabled);
    }

    /**
     * An empty url does nothing. With metadata ready, the size check runs, the checked state is
     * restored from PniAppState and selectFirstPhoto is called. Otherwise the checkbox is deferred
     * and a lookup starts.
     */
    private void setPhotoMedia(String url) {
		if (!StringUtil.isNullOrEmpty(url)) {
            thumb.loadImage(media);
            FileMetadata metadata = Pni.get().state.getUriDetailManager().getFileMetadata(url);
            if (isMetadataReady(metadata)) {
                onMetadataReady();
                setChecked(isPhotoSelected());
                selectFirstPhoto();
            } else {
                shouldShowCheckbox = true;
                // Metadata is looked up asynchronously; a FileMetadataEvent for this url
                // triggers a refresh once it is available.
                Pni.get().state.getUriDetailManager().lookupLocalFileMetadata(url);
            }
        }
    }

    private void setAlbumMedia(String url) {
        if (!StringUtil.isNullOrEmpty(url)) {
            // This fixed url stands for the built-in album icon, which is loaded as a vector
            // instead of a thumbnail.
            if ("ALBUM_ICON_URL".equals(url)) {
                image.loadVectorFromSvgFile(CloudMediaLibrary.ALBUM_ICON_ID);
            } else {
                thumb.loadImage(media);
            }
            setImageError(-1);
        } else if (media != null && !media.getPhotoSource().equals(PhotoSourceEnum.FACEBOOK)) {
            // Albums without a cover url show the no-cover error unless their source is Facebook.
            setImageError(R.string.pni_no_cover_photo);
        }
        setAlbumLabel();
        setListeners();
    }

    private void setAlbumLabel() {
        Album album = Pni.get().state.getMedialLibraryManager().getMediaAlbumById(media.getId());
        String name = media.getName();
        // The count appears only for albums the library manager knows and whose source is not
        // cloud media; an album of 12 shows "12 " followed by the pni_photos string.
        if (album != null && !PhotoSourceEnum.isCloudMedia(media.getPhotoSource())) {
            albumCount.setVisibility(View.VISIBLE);
            String photoAlbumLabel = String.format(Locale.getDefault(), "%d %s", album.getMediaCount(), getResources().getString(R.string.pni_photos));
            albumCount.setText(photoAlbumLabel);
        } else {
            albumCount.setVisibility(View.GONE);
        }
        albumName.setText(name);
    }

    final void handleZoom() {
        if (zoom.getVisibility() == View.VISIBLE) {
            if (!PniAppState.getInstance().isMultiPhotoSelectionEnabled()) {
                onTapPhoto();
            } else {
                // Multi selection will allow zoom
                clickedCrop(media.getPhotoSource() == PhotoSourceEnum.DEVICE ? "file://" + media.getUrl() : media.getLinks().getLink(LinkEnum.IMAGE_ORIGINAL), media.getPhotoSource());
            }
        }
    }

    /**
     * Album cells react to clicks anywhere on the view. Photo cells wire the zoom icon, the
     * checkbox and touches on the highlight layer, and running this again replaces the earlier
     * listeners.
     */
    private void setListeners() {
        if (media.isAlbum()) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAlbum(media.getId());
                }
            });
        } else {
            zoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleZoom();
                }
            });
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click counts only while the zoom icon shows or the media failed to load.
                    // checkbox.onClick toggles the box. In multi-selection mode the new state is
                    // copied to isChecked and PniAppState and reported through changed; in single
                    // selection onError reports an invalid state.
                    if (zoom.getVisibility() == View.VISIBLE || media.isFailedToLoad()) {
                        checkbox.onClick();
                        if (PniAppState.getInstance().isMultiPhotoSelectionEnabled()) {
                            PniCheckBox cb = (PniCheckBox) view;
                            setChecked(cb.isChecked());
                            if (media != null) {
                                PniAppState.getInstance().setPhotoSelectionState(media.getUrl(), isChecked);
                            }
                            changed(isChecked);
                        } else {
                            onError("Invalid State");
                        }
                    }
                }
            });
            highlight.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The listener consumes every touch and acts only on ACTION_UP, choosing zoom
                    // or tap by where the finger lifted.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (shouldHandleZoom(event)) {
                            handleZoom();
                        } else {
                            onTapPhoto();
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * True in multi selection when x + y is less than the image height, the triangle next to the
     * top-left corner. With a height of 100, a touch at (20, 30) gives 50 and zooms, and a touch
     * at (80, 70) gives 150 and is a normal tap.
     */
    final boolean shouldHandleZoom(MotionEvent event) {
        return PniAppState.getInstance().isMultiPhotoSelectionEnabled() && (event.getY() < image.getHeight() - event.getX());
    }

    /**
     * In multi selection performClick runs the checkbox listener set in setListeners. Otherwise an
     * acceptable photo's url is stored in BuilderModel before the preview callback.
     */
    final void onTapPhoto() {
        if (PniAppState.getInstance().isMultiPhotoSelectionEnabled()) {
            checkbox.performClick();
        } else {
            FileMetadata metadata = getMetadata(media);
            if (isFileMetadataAcceptable(metadata)) {
                BuilderModel.getInstance().setSelectedPhotoUrl(media.getUrl());
                onItemSelectedForFullPreview(media);
            }
        }
    }

    /**
     * Determines the 'acceptable' state of some metadata. Subclasses may override this to
     * further customise acceptability.
     */
    protected boolean isFileMetadataAcceptable(FileMetadata metadata) {
        return metadata.isAcceptable();
    }

    /**
     * Goes through the overridable check, so subclass rules also apply to this overload.
     */
    public boolean isFileMetadataAcceptable(Media media) {
        return isFileMetadataAcceptable(getMetadata(media));
    }

    /**
     * Only photos with ready metadata are checked. A deferred checkbox is shown only for an
     * acceptable file that did not fail to load, and the flag is cleared only in multi-selection
     * mode.
     */
    private void doFilesizeCheck() {
        if (media != null && media.isPhoto()) {
            FileMetadata metadata = getMetadata(media);
            if (isMetadataReady(metadata)) {
                setUnacceptableImageSizeView(metadata);
                if(shouldShowCheckbox && media.isPhoto() && PniAppState.getInstance().isMultiPhotoSelectionEnabled()){
                    checkbox.setVisibility((metadata.isAcceptable() && !media.isFailedToLoad()) ? View.VISIBLE : View.GONE);
                    shouldShowCheckbox = false;
                }
                if (isFileMetadataAcceptable(metadata)) {
                    // If the metadata becomes available some time after we are initially laid out,
                    // we will need to register click listeners now.
                    setListeners();
                }
            }
        }
    }

    /**
     * An unacceptable file gets the error label, a hidden zoom icon and checkbox, and the error
     * text as its content description; an acceptable file has any error cleared.
     */
    private void setUnacceptableImageSizeView(FileMetadata metadataLookup) {
        if (!isFileMetadataAcceptable(metadataLookup)) {
            int resId = getUnacceptableImageSizeText(metadataLookup);
            setImageError(resId);
            setZoomCropState(ZoomCropState.NONE);
            setContentDescription(getContext().getString(resId));
            checkbox.setVisibility(GONE);
        } else {
            setImageError(-1);
        }
    }

    /**
     * Metadata that needs a download counts as ready, so such files are judged now instead of
     * after a wait.
     */
    static boolean isMetadataReady(FileMetadata metadata) {
        return metadata != null && (metadata.isReady() || metadata.requiresDownload());
    }

    /**
     * Any unacceptable file not flagged as too large is reported as too small.
     */
    private int getUnacceptableImageSizeText(FileMetadata metadata) {
        return metadata.isFileTooLarge ? R.string.pni_image_too_big : R.string.pni_image_too_small;
    }

    protected static FileMetadata getMetadata(Media media) {
        return Pni.get().state.getUriDetailManager().getFileMetadata(media.getUrl());
    }

    /**
     * Every metadata event reaches each registered cell; only one whose url equals this item's uri
     * string triggers the refresh.
     */
    @Subscribe
    public void fileMetadataReady(FileMetadataEvent e) {
        // Check this was directed at us.
        if (uri != null && uri.toString().equals(e.url)) {
            // Refresh on the main thread
            post(new Runnable() {
                @Override
                public void run() {
                    onMetadataReady();
                }
            });
        }
    }

    final void onMetadataReady() {
        doFilesizeCheck();
    }

    /**
     * Shows or clears the selection highlight.
     */
    public void setHighlight(boolean show) {
        // Showing uses the highlight layout's own color, and hiding sets it to transparent.
        if (show) {
            highlight.setBackgroundColor();
        } else {
            highlight.setBackgroundColor(getCompatColor(android.R.color.transparent));
        }
    }

    public Media getMedia() {
        return media;
    }

    @Override
    public void updateSkin() {
        // The null checks cover views that were never looked up, as when a null viewType skipped
        // inflation.
        if (divider != null) {
            divider.updateUI();
        }
        if (albumName != null) {
            albumName.updateUI();
        }
    }
}
