package com.selneza.android.photo.ui.choosePhotoScreen;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.selneza.android.photo.enums.ZoomCropState;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.skin.interfaces.ISkinViewContainer;
import com.selneza.android.photo.ui.views.GridRecyclerView;
import com.selneza.android.photo.ui.views.PhotoGridItemView;
import com.selneza.android.photo.ui.views.PniPhotoGridItemView;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.UriDetailManager;
import com.selneza.model.Album;
import com.selneza.model.Media;

import java.util.List;

public class PhotoSelectionAdapter extends RecyclerView.Adapter<ChoosePhotoViewHolder> {

    /**
     * A bind that carries this payload refreshes only the selection state and skips setMedia.
     */
    private static final String UPDATE_SELECTION_ONLY = "update selection";
    private static final String TAG = PhotoSelectionAdapter.class.getSimpleName();

    private Album album;
    private ChoosePhotoActivity activity;

    private GridRecyclerView recyclerView;

    /**
     * Adapter position of the selected photo; -1 means nothing is selected (see isSelected).
     */
    private int selectedPhotoPosition;

    public PhotoSelectionAdapter(Album album, ChoosePhotoActivity activity) {
        this.album = album;
        this.activity = activity;
        resetSelectedPhotoPosition();
    }

    public void setAlbum(Album album) {
        this.album = album;
        // If album is changed reset selected photos.
        resetSelectedPhotoPosition();
    }

    /**
     * Marks the photo with the given url as selected and returns its grid item view, if it is currently bound.
     *
     * @param url the url of the photo
     * @return the grid item view of the photo, null if not found
     */
    public PniPhotoGridItemView getSelectedItem(String url) {

        for (int i = 0; i < getItemCount(); i++) {

            int itemViewType = getItemViewType(i);
            if (itemViewType != PhotoGridItemView.ViewTypeEnum.PHOTO.getValue()) {
                continue;
            }

            Media m = getItem(i);
            if (m.getUrl().equals(url)) {
                // Records the match as selected even when its view is not bound, so null can mean
                // "off screen" as well as "not found".
                selectedPhotoPosition = i;
                // Returns null for positions that are not laid out, e.g. rows scrolled off screen.
                ChoosePhotoViewHolder itemHolder = (ChoosePhotoViewHolder) recyclerView.findViewHolderForAdapterPosition(i);

                if (itemHolder != null) {
                    return (PniPhotoGridItemView) itemHolder.item;
                }
            }
        }
        return null;
    }

    /**
     * Finds the index of the first photo at or after the given position.
     * @param position the position to start searching from
     * @return the index of the first photo, -1 if none exist
     */
    public int findFirstPhotoPosition(int position) {
        // Scans forward only; a start at or past the end returns -1 at once.
        for (; position < getItemCount(); position++) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == PhotoGridItemView.ViewTypeEnum.PHOTO.getValue()) {
                return position;
            }
        }

        Log.w(TAG, "Can't find photos!");
        return -1;
    }

    /**
     * Reset selectedPhotoPosition when the album or app is changed.
     */
    private void resetSelectedPhotoPosition() {
        setSelectedPhoto(-1);
    }

    public void setSelectedPhoto(int selectedPhoto) {
        this.selectedPhotoPosition = selectedPhoto;
    }

    public int getSelectedPhoto() {
        return selectedPhotoPosition;
    }

    /**
     * This is for the full image preview
     * @param url the url of the photo to scroll to
     */
    public void scrollTo(String url) {
        if (PniAppState.getInstance().fullImagePreviewEnabled()) {
            // A null url or a url with no matching photo leaves the scroll position unchanged.
            if (url ==  null) return;

            for (int i = 0; i < getItemCount(); i++) {

                int itemViewType = getItemViewType(i);
                if (itemViewType != PhotoGridItemView.ViewTypeEnum.PHOTO.getValue()) {
                    continue;
                }

                Media m = getItem(i);
                if (url.equals(m.getUrl())) {
                    recyclerView.scrollToPosition(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Assumes the adapter is attached only to a GridRecyclerView; methods that look up view
        // holders need this field set first.
        this.recyclerView = (GridRecyclerView)recyclerView;
    }

    @Override
    public void onViewRecycled(ChoosePhotoViewHolder holder) {
        // Cancels pending loads so a recycled view is not filled with the previous item's image.
        holder.cleanup();
    }

    @Override
    public int getItemCount() {
        // A null album or null media list counts as empty.
        return album != null && album.getMedias() != null ? album.getMedias().size() : 0;
    }

    public Media getItem(int position) {
        // Positions at or past the end give null.
        return getItemCount() > 0 && album.getMedias().size() > position ? album.getMedias().get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        Media media = getItem(position);

        // -1 marks a position with no media; it is neither album nor photo, so the photo loops
        // skip it.
        return media == null ? -1 : media.isAlbum()
            ? PhotoGridItemView.ViewTypeEnum.ALBUM.getValue()
            : PhotoGridItemView.ViewTypeEnum.PHOTO.getValue();
    }

    private boolean isAlbum(int viewType) {
        return viewType == PhotoGridItemView.ViewTypeEnum.ALBUM.getValue();
    }

    @Override
    public ChoosePhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        PniPhotoGridItemView view = new PniPhotoGridItemView(activity, viewType, activity);

        view.setShowHighlight(!PniAppState.getInstance().isMultiPhotoSelectionEnabled());

        if (isAlbum(viewType)) {
            view.setZoomCropState(ZoomCropState.NONE);
        }
        else {
            view.setZoomCropState(PniAppState.getInstance().getZoomCropState());
        }

        if (!PniAppState.getInstance().isMultiPhotoSelectionEnabled()) {
            view.setIsCheckboxVisible(false);
        }

        return new ChoosePhotoViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ChoosePhotoViewHolder holder, int position, List<Object> payloads) {

        // A partial bind keeps the current media and only refreshes selection; a bind without this
        // payload rebinds fully.
        if (payloads.contains(UPDATE_SELECTION_ONLY)) {
            Media media = getItem(position);
            if (media != null) {
                bindItemSelection(media, holder, position);
            }
        }
        else {
            this.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(ChoosePhotoViewHolder holder, int position) {

        Media media = getItem(position);

        if (media != null) {
            holder.setMedia(media);
            bindItemSelection(media, holder, position);
        }
    }

    private void bindItemSelection(Media media, ChoosePhotoViewHolder holder, int position) {

        if (media.isPhoto()) {
            PniPhotoGridItemView gridItemView = (PniPhotoGridItemView)holder.item;
            gridItemView.updateSkin();

            // Checked state is driven only when full image preview is on; otherwise only the skin
            // is refreshed.
            if (!PniAppState.getInstance().fullImagePreviewEnabled() ||
                getItemViewType(position) != PhotoGridItemView.ViewTypeEnum.PHOTO.getValue()) {
                return;
            }

            // highlight selected photo
            if (position == selectedPhotoPosition) {
                gridItemView.setChecked(true);
            }
            // remove highlight from photos that are not selected
            else {
                gridItemView.setChecked(false);
            }
        }

        ((ISkinViewContainer)holder.item).updateSkin();
    }

    /**
     * set the photo selection with the url
     * This is for the full image preview
     * @param url the url of the photo to select
     */
    public void setSelectedPhoto(String url) {

        for ( int i = 0; i < getItemCount(); i++ ) {

            int itemViewType = getItemViewType(i);
            if (itemViewType != PhotoGridItemView.ViewTypeEnum.PHOTO.getValue()) {
                continue;
            }

            Media media = getItem(i);
            if (media.getUrl().equals(url)) {
                // Unchecks the old position before moving and then checks the new one; both affect
                // only bound rows in the viewport.
                if (selectedPhotoPosition != i) {
                    highlightSelectedPhoto(false);
                    selectedPhotoPosition = i;
                    highlightSelectedPhoto(true);
                }
                // Stops at the first matching url; an unknown url leaves the selection unchanged.
                return;
            }
        }
    }

    public boolean isSelected() {
        return selectedPhotoPosition > -1;
    }

    /**
     * Returns the currently selected photo.
     *
     * @return the currently selected photo, null if no photo selected
     */
    public Media getSelectedPhotoMedia() {
        if (!isSelected()) {
            return null;
        }
        return getItem(selectedPhotoPosition);
    }

    /**
     * Returns the first photo in the photo grid
     *
     * @return the first photo in the photo grid, null if none exist or it is not acceptable
     */
    public Media getFirstPhotoMedia() {
        int firstPhotoPosition = findFirstPhotoPosition(0);
        if (firstPhotoPosition > -1) {
            Media media = getItem(firstPhotoPosition);
            // Only the first photo is checked; if it is not acceptable, later photos are not
            // tried.
            UriDetailManager.FileMetadata metadata = Pni.get().state.getUriDetailManager().getFileMetadata(media.getUrl());
            if (metadata != null && metadata.isAcceptable()) {
                return media;
            }
        }
        return null;
    }

    /**
     * Returns true if the currently selected photo is in the viewport.
     * @return true if the currently selected photo is in the viewport, false otherwise
     */
    private boolean isSelectionInViewPort() {

        final GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
        int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();

        // The layout manager reports -1 when nothing is laid out, so this check fails for any
        // selection then.
        return (selectedPhotoPosition >= firstVisibleItemPos && selectedPhotoPosition <= lastVisibleItemPos);
    }

    /**
     * Returns true if the uri corresponds to a valid image.  That is, an image that has uri meta data and it's acceptable.
     * @param uri the uri
     * @return true if the uri corresponds to a valid image.  That is, an image that has uri meta data and it's acceptable, false otherwise.
     */
    private boolean isValidImage(String uri) {
        UriDetailManager.FileMetadata fileMetadata = Pni.get().state.getUriDetailManager().getFileMetadata(uri);
        return fileMetadata != null && fileMetadata.isAcceptable();
    }

    /**
     * Controls showing highlight tint or not
     * @param show whether to show the tint or not
     */
    public void highlightSelectedPhoto(boolean show) {
        // Does nothing off screen; rows bound later get their checked state in bindItemSelection.
        if (isSelected() && isSelectionInViewPort()) {
            ChoosePhotoViewHolder itemHolder = (ChoosePhotoViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPhotoPosition);

            if (itemHolder != null) {
                PniPhotoGridItemView view = (PniPhotoGridItemView) itemHolder.item;
                view.setChecked(show);
            }
        }
    }

    /**
     * If nothing is selected, select the given photo if it is valid.
     * @param uri the uri of the photo
     */
    public void selectFirstValidPhoto(String uri) {
        // Keeps an existing selection; only the first valid uri offered while nothing is selected
        // is taken.
        if (!isSelected() && isValidImage(uri)) {
            setSelectedPhoto(uri);
        }
    }

    public Media getSelectedMedia() {
        return isSelected() ? getItem(selectedPhotoPosition) : null;
    }
}
