/*
 * Shows, hides and fills the full-size preview pane on the choose-photo screen. The constructor
 * looks up the zoomable image view and the progress bar inside the given container.
 * setFullImagePreviewVisibility records the requested visibility, forcing GONE when the app state
 * disables the preview, and applies it to the container. loadImage then fetches a url through the
 * shared Picasso instance into the zoomable view and shows the progress bar until the load ends.
 */
package com.selneza.android.photo.ui.choosePhotoScreen;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selneza.android.photo.R;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.util.ScreenUtil;
import com.squareup.picasso.Callback;

/**
 * Class for the full image preview in the select photo screen
 */
public class FullImagePreviewHelper {

    static final String TAG = FullImagePreviewHelper.class.getSimpleName();

    private RelativeLayout fullImagePreviewContainer = null;
    private PniImageViewTouch fullImagePreview = null;
    /**
     * Last visibility stored by setFullImagePreviewVisibility, starting at GONE; the getter
     * reports this stored value, not the container's current state.
     */
    private int fullImagePreviewVisibility = View.GONE;

    ProgressBar progress;

    public FullImagePreviewHelper(RelativeLayout fullImagePreviewContainer) {
        this.fullImagePreviewContainer = fullImagePreviewContainer;
        fullImagePreview = (PniImageViewTouch) fullImagePreviewContainer.findViewById(R.id.full_image_preview);
        progress = (ProgressBar) fullImagePreviewContainer.findViewById(R.id.pni_progress);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    void setFullImagePreviewVisibility(int fullImagePreviewVisibility) {
        if (PniAppState.getInstance().fullImagePreviewEnabled()) {
            this.fullImagePreviewVisibility = fullImagePreviewVisibility;
            setElementVisibility(this.fullImagePreviewVisibility);
        }
        else {
            this.fullImagePreviewVisibility = View.GONE;
            setElementVisibility(this.fullImagePreviewVisibility);
        }
    }

    private void setElementVisibility(int visibility) {
        // Acts only on a change, so repeated calls with the current visibility do not clear the
        // image.
        if (fullImagePreviewContainer.getVisibility() != visibility) {
            if (visibility == View.VISIBLE) {
                // Clear the previous preview image before the preview is shown again.
                fullImagePreview.setImageDrawable(null);
                // Cancelling as well stops a load started earlier from filling the view that was
                // just cleared.
                ImageLoader.getPicasso().cancelRequest(fullImagePreview);
            }
            fullImagePreviewContainer.setVisibility(visibility);
        }
    }

    int getFullImagePreviewVisibility() {
        return fullImagePreviewVisibility;
    }

    public void loadImage(final String url) {

        // Makes the image view itself visible, separately from the container visibility handled
        // above.
        if (fullImagePreview.getVisibility() != View.VISIBLE) {
            fullImagePreview.setVisibility(View.VISIBLE);
        }

        // Both onSuccess and onError hide the progress bar; onError also logs the url.
        progress.setVisibility(View.VISIBLE);

        // Resizes to the screen width less 20 pixels with a height of 0, which lets Picasso keep
        // the aspect ratio; on a 1080-pixel-wide screen the image is decoded 1060 pixels wide.
        ImageLoader.getPicasso().load(url)
                .resize(ScreenUtil.getScreenWidth() - 20, 0)
                .into(fullImagePreview, new Callback() {

            @Override
            public void onSuccess() {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progress.setVisibility(View.GONE);
                Log.e(TAG, "image load failed: " + url);
            }
        });
    }
}
