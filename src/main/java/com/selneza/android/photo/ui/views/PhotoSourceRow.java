/*
 * Row view that inflates its own layout, remembers its MediaLibraryEnum through setType, and fills
 * its title and thumbnail through setData. Call setType before a null setData or a tap, because
 * both the fallback title and the click routing read type. A tap reaches selectMediaLibrary only
 * when the row's context is a PhotoSourceActivity.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.ui.PhotoSourceActivity;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.model.Media;

/**
 * One row of the photo source list: the library's title and its newest photo. A tap selects the
 * row's library on the hosting PhotoSourceActivity. The library may be null (not loaded, or the
 * device library before the storage permission); the row then shows the source's name.
 */
public class PhotoSourceRow extends LinearLayout implements View.OnClickListener {

    /**
     * Null until setType is called. While it is null, the title falls back to the device photos
     * label and taps are ignored.
     */
    private MediaLibraryEnum type;
    private final ImageView thumb;
    private final TextView title;

    public PhotoSourceRow(Context context) {
        this(context, null);
    }

    public PhotoSourceRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.pni_photo_source_row, this);
        thumb = (ImageView) findViewById(R.id.pniPhotoSourceRowThumb);
        title = (TextView) findViewById(R.id.pniPhotoSourceRowTitle);
        setClickable(true);
        setOnClickListener(this);
    }

    public void setType(MediaLibraryEnum type) {
        this.type = type;
        // Shows the source's name at once, before any library data arrives.
        title.setText(defaultTitle(type));
    }

    public void setData(IMediaLibrary library) {
        // A null library resets the title to the default and clears the thumbnail, so no image
        // from an earlier library is left showing.
        if (library == null) {
            title.setText(defaultTitle(type));
            thumb.setImageDrawable(null);
            return;
        }
        // A null or empty library title keeps the current text, which is normally the default set
        // by setType.
        if (library.getTitle() != null && !library.getTitle().isEmpty()) {
            title.setText(library.getTitle());
        }
        Media preview = library.getPreviewMedia();
        // Only a non-empty URL is loaded. fit plus centerCrop scales the image to the thumb's
        // measured size and crops the overflow. Without a URL, whatever image the thumb held stays
        // in place.
        if (preview != null && preview.getUrl() != null && !preview.getUrl().isEmpty()) {
            ImageLoader.getPicasso().load(preview.getUrl()).fit().centerCrop().into(thumb);
        }
    }

    /**
     * Null and any type not listed below map to the device photos label.
     */
    private static int defaultTitle(MediaLibraryEnum type) {
        if (type == null) {
            return R.string.pni_imagesource_android_photos;
        }
        switch (type) {
            case RETAILER: return R.string.pni_albums;
            case FACEBOOK: return R.string.pni_facebook;
            case GOOGLE_DRIVE: return R.string.pni_google_drive;
            case GOOGLE_PHOTOS: return R.string.pni_picasa;
            case ONE_DRIVE: return R.string.pni_one_drive;
            case DROPBOX: return R.string.pni_dropbox;
            default: return R.string.pni_imagesource_android_photos;
        }
    }

    @Override
    public void onClick(View v) {
        // The instanceof check stops the cast from throwing when the row sits in another activity;
        // there a tap does nothing.
        if (type != null && getContext() instanceof PhotoSourceActivity) {
            ((PhotoSourceActivity) getContext()).selectMediaLibrary(type);
        }
    }
}
