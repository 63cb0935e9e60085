/*
 * Recycler view holder for one choose-photo grid cell. The constructor caches the cell's image
 * view only when the cell is a PniPhotoGridItemView, and cleanup uses that cached view to stop
 * pending Picasso loads and drop the drawable when the cell is recycled.
 */
package com.selneza.android.photo.ui.choosePhotoScreen;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.ui.views.PniPhotoGridItemView;
import com.selneza.model.Media;

public class ChoosePhotoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Stays null for views that are not a PniPhotoGridItemView, so cleanup does nothing for them.
     */
    private ImageView image = null;

    public View item;

    public ChoosePhotoViewHolder(View item, int viewType) {
        super(item);

        this.item = item;

        if (item instanceof PniPhotoGridItemView) {
            image = (ImageView)item.findViewById(R.id.pniChoosePhotoImageView);
        }
    }

    /**
     * Casts without a check, so the holder's item must be a PniPhotoGridItemView.
     */
    protected void setMedia(Media media) {
        ((PniPhotoGridItemView)item).setMedia(media);
    }

    public void cleanup() {
        if (image != null) {
            // Cancelling first keeps a late load from drawing an old image into a reused cell.
            ImageLoader.getPicasso().cancelRequest(image);
            image.setImageDrawable(null);
        }
    }
}
