/*
 * Opens the photo crop editor and answers print-quality questions for a crop. Image ids, given as
 * strings or Uris, become crop ids through CropId. initCropState writes the edit mode into the
 * shared ProductEditorModel singleton and registers crop data for every supported product. Only
 * after that is EditorActivity started with the crop id as its Uri. Print-quality checks go to
 * PrintQualityUtil. A malformed crop is logged to Crashlytics and shown to the user as a crouton.
 */
package com.selneza.android.photo.crop;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.product_editor.crop.CropId;
import com.selneza.android.photo.product_editor.crop.CropIdUtil;
import com.selneza.android.photo.product_editor.crop.CropModelUtil;
import com.selneza.android.photo.product_editor.crop.ProductCropUtil;
import com.selneza.android.photo.product_editor.producteditormanager.enums.EditModeEnum;
import com.selneza.android.photo.product_editor.producteditormanager.model.ProductEditorModel;
import com.selneza.android.photo.ui.printEditor.EditorActivity;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.model.Media;
import com.selneza.model.Product;
import com.selneza.model.ProductCrop;
import com.selneza.utility.PniClassUtil;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public class CropUtil {
    private static final String TAG = CropUtil.class.getSimpleName();

    /**
     * The Uri is wrapped in a CropId and its id string is returned.
     */
    public static String getCropId(Uri imageUri) {
        return new CropId(imageUri).id();
    }

    /**
     * The string id is normalised through convertStringToUri before the crop state is set up.
     * isRetake and requestCode are passed on, so the editor's result comes back to start.
     */
    public static void showCropEditorForResult(String imageId, PhotoSourceEnum mediaSource, Activity start, boolean isRetake, int requestCode) {
        EditorActivity.StartActivityForResult(start, mediaSource, Uri.parse(initCropState(convertStringToUri(imageId), mediaSource, start).id()), isRetake, requestCode);
    }

    public static String cropIdToNormalizedMetadataId(String cropId) {
        return CropIdUtil.toNormalizedMetadataId(cropId);
    }

    public static void showCropEditor(String imageId, PhotoSourceEnum mediaSource, Activity start) {
        showCropEditor(convertStringToUri(imageId), mediaSource, start);
    }

    /**
     * This Uri overload skips the string normalisation and passes the Uri straight to
     * initCropState.
     */
    public static void showCropEditor(Uri imageId, PhotoSourceEnum mediaSource, Activity start) {
        EditorActivity.StartActivity(start, mediaSource, Uri.parse(initCropState(imageId, mediaSource, start).id()));
    }

    /**
     * The edit mode is stored before any crop data is added. For ONLINE sources the Uri string is
     * looked up in the media library, and the CropId is built from that media item's URL. Other
     * sources build the CropId from the Uri itself.
     */
    private static CropId initCropState(Uri imageId, PhotoSourceEnum mediaSource, Activity start) {
        setEditMode();
        CropId cropId;
        if (mediaSource.equals(PhotoSourceEnum.ONLINE)) {
            Media media = Pni.get().state.getMedialLibraryManager().getMediaByUrl(imageId.toString());
            cropId = new CropId(media.getUrl());
        } else {
            cropId = new CropId(imageId);
        }
        CropModelUtil.addCropData(cropId, Pni.get().getSupportedProducts());
        return cropId;
    }

    /**
     * A null string is rejected before parsing. The string goes through CropId, so the Uri holds
     * the crop-id form rather than the raw input.
     */
    private static Uri convertStringToUri(String uriString) {
        PniClassUtil.checkNotNull(uriString);
        return Uri.parse(new CropId(uriString).id());
    }

    /**
     * Returns false for a crop below acceptable quality and also for a malformed crop. In the
     * malformed case it also logs the exception and shows the crop error crouton on activity.
     */
    public static boolean isAcceptablePrintQuality(String cropIdStr, Product product, Activity activity) {
        boolean isAcceptablePrintQuality = false;
        try {
            isAcceptablePrintQuality = PrintQualityUtil.isAcceptablePrintQuality(cropIdStr, product);
        } catch (MalformedCropException e) {
            Crashlytics.getInstance().core.logException(e);
            Log.e(TAG, "isAcceptablePrintQuality() failed", e);
            showCropErrorCrouton(activity);
        }

        return isAcceptablePrintQuality;
    }

    public static boolean isGoodPrintQuality(String cropIdStr, String catalogId, String productId) {
        return PrintQualityUtil.isGoodPrintQuality(cropIdStr, catalogId, productId);
    }

    /**
     * Zoom mode is tied only to the upload workflow in the app state.
     */
    public static boolean isEditModeZoom() {
        return PniApp.getInstance().getState().isUploadWorkflow();
    }

    public static boolean isEditModeCrop() {
        return PniApp.getInstance().getState().isPrintsWorkflow() || PniApp.getInstance().getState().isAtomWorkflow();
    }

    /**
     * True in every workflow except upload.
     */
    public static boolean isEditModeZoomCrop() {
        return !isEditModeZoom();
    }

    /**
     * The prints and atom workflows get ZOOM_CROP, and every other workflow gets ZOOM.
     */
    private static void setEditMode() {
        ProductEditorModel.INSTANCE.setEditMode(isEditModeCrop() ? EditModeEnum.ZOOM_CROP : EditModeEnum.ZOOM);
    }

    /**
     * The string is wrapped in a CropId so ProductCropUtil can look up the product's crop, or add
     * a default one.
     */
    public static ProductCrop getExistingOrAddDefaultProductCrop(String cropIdStr, Product product) {
        CropId cropId = new CropId(cropIdStr);
        return ProductCropUtil.getExistingOrAddDefaultProductCrop(cropId, product);
    }

    private static void showCropErrorCrouton(Activity activity) {
        Crouton.makeText(activity, activity.getString(R.string.pni_crop_error), CroutonStyleUtil.PniAlert).show();
    }
}
