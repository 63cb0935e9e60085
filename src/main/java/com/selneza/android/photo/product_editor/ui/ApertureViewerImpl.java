/*
 * Implements ApertureViewer, the bridge the ApertureController uses to reach Android. It wraps the
 * image, its container and the crop box as PniView adapters, and it posts layout-complete and
 * load-failure events on the bus. It loads images through the editor's Picasso loader into the
 * ImageViewCustom, which serves as the Picasso target. Local paths are turned into file URIs
 * before loading, and loads from a URL apply the given EXIF rotation. Pixel dimensions come from
 * crop metadata for files and from the last decoded bitmap for URLs.
 */
package com.selneza.android.photo.product_editor.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.selneza.android.photo.product_editor.crop.CropId;
import com.selneza.android.photo.product_editor.crop.CropMetadataLoader;
import com.selneza.android.photo.product_editor.crop.PniOrientedDimens;
import com.selneza.android.photo.product_editor.events.ApertureLayoutCompleteEvent;
import com.selneza.android.photo.product_editor.events.ImageLoadNetworkFailEvent;
import com.selneza.android.photo.product_editor.producteditormanager.ApertureViewer;
import com.selneza.android.photo.product_editor.producteditormanager.model.ProductEditorModel;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.android.photo.product_editor.producteditormanager.platform.media.PniExifOrientation;
import com.selneza.android.photo.product_editor.producteditormanager.platform.view.PniView;
import com.selneza.android.photo.product_editor.utils.EditorUtils;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.UriDetailManager.FileMetadata;
import com.squareup.otto.Bus;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

class ApertureViewerImpl implements ApertureViewer {

    private static final String TAG = ApertureViewerImpl.class.getSimpleName();
    /**
     * Loads are resized with centerInside, so the whole image fits within 1000 by 1000 pixels and
     * keeps its aspect ratio.
     */
    private static final int LOAD_IMAGE_PIXEL_WIDTH = 1000;
    private static final int LOAD_IMAGE_PIXEL_HEIGHT = 1000;
    private static final String FILE_PREFIX = "file://";
    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";

    private Context context;
    private PniViewWrapper image;
    private PniViewWrapper imageContainer;
    private PniViewWrapper cropBox;

    /**
     * Static, so every instance posts to the bus passed to the most recently constructed one.
     */
    private static Bus eventBus;

    public ApertureViewerImpl(Context context, View imageView,  View imageContainerView, View cropBoxView,
                              Bus eventBus) {

        this.context = context;
        // A null view gives a null wrapper, which is why isReadyToLoadImage checks image for null.
        image = newPniViewAdapter(imageView);
        imageContainer = newPniViewAdapter(imageContainerView);
        cropBox = newPniViewAdapter(cropBoxView);
        ApertureViewerImpl.eventBus = eventBus;
    }

    @Override
    public PniView getImageView() {
        return image;
    }

    @Override
    public PniView getImageContainerView() {
        return imageContainer;
    }

    @Override
    public PniView getCropBox() {
        return cropBox;
    }

    @Override
    public void dispatchApertureEventLayoutComplete() {
        eventBus.post(new ApertureLayoutCompleteEvent());
    }

    @Override
    public void dispatchImageLoadFailed() {
        eventBus.post(new ImageLoadNetworkFailEvent());
    }

    @Override
    public boolean isReadyToLoadImage() {
        return (image != null && context != null);
    }

    @Override
    public void loadImageFromFile(String imagePath) {
        RequestCreator request = ProductEditorModel.getPicassoImageLoader().load(toImageFilePath(imagePath));
        // The cast needs the wrapped view to implement Picasso's Target, as ImageViewCustom does;
        // any other view throws ClassCastException here.
        resizeAndCenter(request).into((Target) image.getView());
    }

    @Override
    public void loadImageFromUrl(String imageUrl, PniExifOrientation exifOrientation) {
        RequestCreator request = ProductEditorModel.getPicassoImageLoader().load(imageUrl);
        // The rotation is given in degrees from the enum, so ROTATE_90 rotates the decoded image
        // by 90.
        resizeAndCenter(request).rotate(exifOrientation.rotation()).into((Target) image.getView());
    }

    @Override
    public void loadImageTest(PniRectDimens screen) {
        // Does nothing when no image view was wrapped. Otherwise it shows the platform's gallery
        // icon, sized to the screen, and skips the memory cache so each call makes a fresh
        // request.
        if (image.getView() != null) {
            ((ImageViewCustom) image.getView()).setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            ProductEditorModel.getPicassoImageLoader()
                    .load(android.R.drawable.ic_menu_gallery)
                    .centerInside()
                    .resize(screen.width, screen.height)
                    .skipMemoryCache()
                    .into((Target) image.getView());
        }
    }

    @Override
    public PniRectDimens getScreenDimensions() {
        return EditorUtils.getScreenDimensions(context);
    }

    @Override
    public PniOrientedDimens getImagePixelDimensionsFromFile(String filePath) {
        return CropMetadataLoader.getOrientedPhotoPixelDimensFromMetadata(new CropId(filePath));
    }

    @Override
    public PniOrientedDimens getImagePixelDimensionsFromUrl(String url, PniExifOrientation exifOrientation) {
        // Reads the size that ImageViewCustom recorded in its last onBitmapLoaded, which is the
        // bitmap after the 1000-pixel resize. Before any load this is an empty PniRectDimens.
        return new PniOrientedDimens(image.getPhotoPixelDimensions());
    }

    private RequestCreator resizeAndCenter(RequestCreator request) {
        // Used by both image loads, so the file path and the URL path share the same size limit.
        return request.resize(LOAD_IMAGE_PIXEL_WIDTH, LOAD_IMAGE_PIXEL_HEIGHT).centerInside();
    }

    private static PniViewWrapper newPniViewAdapter(View view) {
        return view == null ? null : new PniViewWrapper(view);
    }

    private static FileMetadata getFileMetadata(String filePath) {
        FileMetadata metadata = getFileMetadata_Encoded(filePath);
        if (metadata == null) {
            metadata = getFileMetadata_UnEncoded(filePath);
        }
        return metadata;
    }

    private static FileMetadata getFileMetadata_Encoded(String filePath) {
        return getFileMetadataImpl(Uri.encode(filePath));
    }

    private static FileMetadata getFileMetadata_UnEncoded(String filePath) {
        return getFileMetadataImpl(filePath);
    }

    private static FileMetadata getFileMetadataImpl(String filePath) {
        if (isOnlinePhoto(filePath)) {
            return Pni.get().state.getUriDetailManager().getFileMetadata(toImageFilePath(filePath));
        } else {
            return Pni.get().state.getUriDetailManager().readFileMetadata(toImageFilePath(filePath));
        }
    }

    private static String toImageFilePath(String filePath) {
        String imagePath = filePath;
        if (!filePath.contains(FILE_PREFIX)) {
            imagePath = FILE_PREFIX + imagePath;
        }
        return imagePath;
    }

    private static boolean isOnlinePhoto(String filePath) {
        return filePath.contains(HTTP_PREFIX) || filePath.contains(HTTPS_PREFIX);
    }

}
