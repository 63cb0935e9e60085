package com.selneza.android.photo.product_editor.crop;

import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.UriDetailManager;

public class CropMetadataLoader {

    @SuppressWarnings("unused")
    private static final String TAG = CropMetadataLoader.class.getSimpleName();

    /**
     * cropId must not be null here, because its id() is read for the EXIF lookup even though the
     * dimension lookup tolerates null.
     */
    public static PniOrientedDimens getOrientedPhotoPixelDimensFromMetadata(final CropId cropId) {
        final PniRectDimens dimens = getPhotoPixelDimensFromMetadata(cropId);
        return FileExifInfoLoader.getOrientedDimensions(dimens, cropId.id());
    }

    public static PniRectDimens getPhotoPixelDimensFromMetadata(final CropId cropId) {

        PniRectDimens dimens;

        if (cropId == null) {
            dimens = new PniRectDimens();
        } else {

            final UriDetailManager.FileMetadata fileMetadata = getPhotoFileMetadata(cropId);

            // Metadata that exists but is not yet ready is treated the same as missing metadata,
            // and the default dimensions are returned.
            if (hasMetadata(fileMetadata)) {
                dimens = new PniRectDimens(fileMetadata.WidthInPixels, fileMetadata.HeightInPixels);
            } else {
                dimens = new PniRectDimens();
            }
        }
        return dimens;
    }

    // private static

    private static UriDetailManager.FileMetadata getPhotoFileMetadata(final CropId cropId) {
        UriDetailManager.FileMetadata fileMetadata = getFileMetadata_Encoded(cropId.metadataId());
        // The fallback runs only on a null result. A non-null record that is not ready stops here
        // and is then rejected by hasMetadata.
        if (fileMetadata == null) {
            fileMetadata = getFileMetadata_UnEncoded(cropId.metadataId());
        }
        return fileMetadata;
    }

    private static UriDetailManager.FileMetadata getFileMetadata_Encoded(final String photoId) {
        return getFileMetadataImpl(CropIdUtil.toEncodedMediaPath(photoId));
    }

    private static UriDetailManager.FileMetadata getFileMetadata_UnEncoded(final String photoId) {
        return getFileMetadataImpl(CropIdUtil.toUnencodedMediaPath(photoId));
    }

    private static UriDetailManager.FileMetadata getFileMetadataImpl(final String photoId) {

        UriDetailManager.FileMetadata metadata;

        // The online test is made on the path after encoding or prefixing, not on the original
        // metadata id.
        if (CropIdUtil.isOnlinePhoto(photoId)) {
            metadata = Pni.get().state.getUriDetailManager().getFileMetadata(photoId);
        } else {
            metadata = Pni.get().state.getUriDetailManager().readFileMetadata(photoId);
        }

        return metadata;
    }

    private static boolean hasMetadata(final UriDetailManager.FileMetadata fileMetadata) {
        return fileMetadata != null && fileMetadata.isReady();
    }
}
