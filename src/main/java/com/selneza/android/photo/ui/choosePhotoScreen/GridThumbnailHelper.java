/*
 * Loads one media item's thumbnail into a grid cell and reacts to the outcome, acting as its own
 * Picasso callback. loadImage resets the cell's zoom-crop state and highlight, remembers the
 * media, and starts a fit-and-center-crop load into the cell's square image view. onSuccess and
 * onError then read that remembered media: photos are marked loaded or failed and get a checkbox
 * in multi-photo selection mode or a highlight otherwise, while non-photo items only get an error
 * message on failure. loadImage must run before the callbacks, since they use its stored media.
 */
package com.selneza.android.photo.ui.choosePhotoScreen;

import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.selneza.android.photo.R;
import com.selneza.android.photo.enums.ZoomCropState;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.skin.views.PniSkinSquareVectorImageView;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.ui.views.PhotoGridItemView;
import com.selneza.model.Media;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

/**
 * Class for loading the grid thumbnail images in choose photo
 */
public class GridThumbnailHelper implements Callback {

    private static final String TAG = GridThumbnailHelper.class.getSimpleName();
    private View imageContainer;
    private PniSkinSquareVectorImageView image;
    private Media media;
    private PhotoGridItemView gridItem;
    private PniSkinTextView errText;

    public GridThumbnailHelper(View imageContainer, PhotoGridItemView gridItem) {
        this.imageContainer = imageContainer;
        this.gridItem = gridItem;
        image = (PniSkinSquareVectorImageView)imageContainer.findViewById(R.id.pniChoosePhotoImageView);
        errText = (PniSkinTextView)imageContainer.findViewById(R.id.pniUnacceptableImageSize);
    }

    public void loadImage(Media media) {
        this.media = media;
        gridItem.setZoomCropState(ZoomCropState.NONE);
        gridItem.enableHighlight(false);
        // Passes fitAndCrop true and backgroundSetTransparent false, so the container background
        // is left unchanged.
        loadImageHelp(ImageLoader.getPicasso().load(media.getUrl()), true, false);
    }

    private void loadImageHelp(RequestCreator requestCreator, boolean fitAndCrop, boolean backgroundSetTransparent) {

        if (fitAndCrop) {
            // fit waits for the image view's measured size, and centerCrop fills the square cell
            // and cuts off the overflow.
            requestCreator.fit().centerCrop();
        }

        requestCreator.into(image, this);

        if (backgroundSetTransparent) {
            setContainerBackgroundColor(android.R.color.transparent);
        }
    }

    @Override
    public void onSuccess() {
        // Non-photo items need nothing on success.
        if (media.isPhoto()) {
            media.setFailedToLoad(false);

            // check if multi photo selection flow
            if (PniAppState.getInstance().isMultiPhotoSelectionEnabled()) {
                // In multi-selection mode the checkbox and crop control appear only when the file
                // metadata is acceptable; otherwise the cell keeps the NONE state set by
                // loadImage.
                if (gridItem.isFileMetadataAcceptable(media)) {
                    gridItem.setIsCheckboxVisible(true);
                    gridItem.setZoomCropState(ZoomCropState.CROP);
                }

            }
            else {
                gridItem.enableHighlight(true);
            }
        }
    }

    @Override
    public void onError() {
        // Chosen by media kind: photos get the load error text, and every other item gets the
        // album cover error text.
        final int errorMsgId;

        if (media.isPhoto()) {
            errorMsgId = R.string.pni_select_photo_load_image_error;
            // A grey background marks the failed cell.
            setContainerBackgroundColor(R.color.alpha_pni_grey2);
            if (PniAppState.getInstance().isMultiPhotoSelectionEnabled()) {
                // Keeps the checkbox shown in multi-selection mode even after a failed load.
                gridItem.setIsCheckboxVisible(true);
            }
            else {
                gridItem.setHighlight(false);
            }
            media.setFailedToLoad(true);
        }
        else {
            errorMsgId = R.string.pni_album_cover_failed;
            errText.updateUI();
        }

        gridItem.setImageError( errorMsgId );
        Log.e(TAG, "Error loading image into grid item: " + media.getUrl());
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the container's
     * context.
     */
    private void setContainerBackgroundColor(int colorId) {
        int pniGrayColor = ContextCompat.getColor(imageContainer.getContext(), colorId);
        imageContainer.setBackgroundColor(pniGrayColor);
    }
}
