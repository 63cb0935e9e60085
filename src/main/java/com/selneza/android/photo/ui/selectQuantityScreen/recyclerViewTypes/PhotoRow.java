/*
 * Shows one photo in the quantity list: a tappable preview, one quantity cell per product and an
 * expandable carousel for choosing quantities. Scroll position, selection and carousel-open flags
 * are stored in the item's QuantityRowViewState rather than in the view, and updateUi reapplies
 * them whenever the row is bound. Choices, saves and deletions are passed to the shared
 * ChooseProductQuantityAdapter, and tapping the preview opens the crop editor for the matching
 * media item.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.view.View;
import android.widget.ImageView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.crop.CropUtil;
import com.selneza.android.photo.product_editor.producteditormanager.model.ZoomCropModel;
import com.selneza.android.photo.ui.printEditor.EditorActivity;
import com.selneza.android.photo.ui.selectQuantityScreen.ChooseProductQuantityActivity;
import com.selneza.android.photo.ui.selectQuantityScreen.DeleteRowSwipeListener;
import com.selneza.android.photo.ui.selectQuantityScreen.ListenerHorizontalScrollView.OnScrollChangedListener;
import com.selneza.android.photo.ui.selectQuantityScreen.PrintProductQuantityCell;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;
import com.selneza.android.photo.ui.views.ProductQuantityCell;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.model.Media;
import com.selneza.model.Product;

public class PhotoRow extends QuantityRow {

    private static final String TAG = PhotoRow.class.getSimpleName();
    protected ChooseProductQuantityAdapter adapter;
    /**
     * Sent to the crop editor with each request; GiftRow sets it false.
     */
    protected boolean isPhotoRow = true;

    ChooseProductQuantityActivity parentActivity;

    public PhotoRow(ChooseProductQuantityAdapter adapter, DeleteRowSwipeListener delegate,
                              ChooseProductQuantityActivity context) {

        super(delegate, context);
        this.adapter = adapter;
        this.parentActivity = context;
    }

    /**
     * Restores the offset saved by the listener in setHorizontalScrollViewListener, so a reused
     * view shows the item's own scroll position.
     */
    public void setHorizontalScrollPosition() {
        if (scrollView != null) {
            scrollView.setScrollX(data.getQuantityRowViewState().getHorizontalScrollPosition());
        }
    }

    @Override
    protected InflateStrategy getInflateStrategy() {
        return new InflateStrategy() {
            @Override
            public void onInflate(View view) {
                zoomIcon = headerImage.findViewById(R.id.pniChooseQuantityRowZoomIv);
                preview = (ImageView) headerImage.findViewById(R.id.pniProductQuantityRowImage);
                preview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Media is looked up by the row's uri each time the preview is tapped, and
                        // the row is marked selected even if no editor opens.
                        Media media = Pni.get().state.getMedialLibraryManager().getPhotoMediaByUrl(getUri());
                        persistCarouselRow();
                        if (media != null) {
                            // Online media, and cloud media with links, open the editor on the
                            // original-image link; other media with a source open it on the local
                            // uri; media with no source, or no media at all, show the
                            // invalid-media alert.
                            if(media.getPhotoSource() == PhotoSourceEnum.ONLINE
                                    || (PhotoSourceEnum.isCloudMedia(media.getPhotoSource())
                                    && media.getLinks() != null)){

                                CropUtil.showCropEditorForResult(media.getLinks().getLink(LinkEnum.IMAGE_ORIGINAL),
                                        media.getPhotoSource(), parentActivity, isPhotoRow,
                                        EditorActivity.EDITOR_SAVE_REQUEST_CODE);
                            }
                            else if(media.getPhotoSource() != null) {
                                CropUtil.showCropEditorForResult(getUri(), media.getPhotoSource(), parentActivity,
                                        isPhotoRow, EditorActivity.EDITOR_SAVE_REQUEST_CODE);
                            }
                            else{
                                int resId = R.string.pni_error_invalid_media;
                                parentActivity.showUserAlert(resId);
                            }
                        }else {
                            int resId = R.string.pni_error_invalid_media;
                            parentActivity.showUserAlert(resId);
                        }
                    }
                });
                deleteCheckbox.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                setHorizontalScrollViewListener();
            }
        };
    }

    /**
     * Removes this photo's saved crops for every supported product. Does nothing when no media
     * exists for getUri().
     */
    private void deleteSavedCrops(){
        Media photo = Pni.get().state.getMedialLibraryManager().getPhotoMediaByUrl(getUri());
        if (photo == null) {
            return;
        }
        // A new ZoomCropModel.getInstance() result is taken for each supported product, and that
        // product's crop for this photo is removed.
        for(Product product: Pni.get().getSupportedProducts()){
            ZoomCropModel cropHelper = ZoomCropModel.getInstance();
            cropHelper.removeCropWithMedia(photo.getUrl(), product.Name, product.Type, photo);
        }
    }

    /**
     * Listens to scrolling and saves that location as the horizontal scroll position
     *
     */
    final void setHorizontalScrollViewListener() {
        if (scrollView != null) {
            scrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int position) {
                    // Writes to the state of whatever item is bound when the scroll happens.
                    QuantityRowViewState dataItem = data.getQuantityRowViewState();
                    if (dataItem != null) {
                        //store position.
                        dataItem.setHorizontalScrollPosition(position);
                    }
                }
            });
        }
    }

    @Override
    protected boolean isAllPhotosRow() {
        return false;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.pni_quantity_row;
    }

    @Override
    protected ProductQuantityCell getProductQuantityCell(Product product, int count) {
        // A new cell is built for every call, one per product and count.
        ProductQuantityCell cell = new PrintProductQuantityCell(getContext(), product, count, this);
        return cell;
    }

    @Override
    protected void deleteQuantityRow() {
        // The row's item is removed before its crops are cleared.
        doDeleteQuantityRow();
        deleteSavedCrops();
    }

    protected void doDeleteQuantityRow(){
        // The URL is read before the item is removed and then used to tell the adapter which
        // photo's rows changed.
        String thisUri = data.getUrl();
        adapter.deleteQuantityRow(data);
        adapter.onQuantityRowChanged(thisUri);
    }

    @Override
    protected void setQuantityRowId(int id){
        super.setQuantityRowId(id);
    }

    @Override
    protected void productQuantitySelected(String productTitle, Product product, int units) {
        adapter.productQuantitySelected(productTitle,product, units);
    }

    @Override
    protected void clearCarouselRow() {
        data.getQuantityRowViewState().setIsSelected(false);
    }

    @Override
    public void quantitySelectionDisplayed(boolean swipe) {
        QuantityRowViewState quantityRowViewState = data.getQuantityRowViewState();

        // A swipe toggles the carousel open flag; any other trigger always opens it. Either way
        // the adapter is told about this row.
        if (swipe) {
            boolean currentlyOpen = quantityRowViewState.isCarouselRowOpen();
            quantityRowViewState.setIsCarouselRowOpen(!currentlyOpen);
        } else {
            quantityRowViewState.setIsCarouselRowOpen(true);
        }
        adapter.setCarouselRow(this, this.data);
    }

    @Override
    protected void persistProduct(Product product) {
        adapter.saveProduct(product);
    }

    @Override
    protected void persistCarouselRow() {
        QuantityRowViewState rowViewState = data.getQuantityRowViewState();
        // Only sets the selected flag; clearCarouselRow clears it.
        rowViewState.setIsSelected(true);
    }



    protected void setCarouselRowVisibility() {
        //if carousel is open show it
        if (data.getQuantityRowViewState().isCarouselRowOpen()) {
            // The adapter is told about the open carousel only when it is shown; closing it does
            // not call the adapter.
            showQuantitySelection(false);
            // set carouselRow
            adapter.setCarouselRow(this, this.data);
        } else {
            //close quantity selector.
            hideQuantitySelection(false);
        }
    }

    @Override
    protected void updateUi() {

        // Binding does nothing until an item has been set.
        if(data != null){
            setDisabledProducts(QuantityRowViewState.getDisabledProductList());
            setHorizontalScrollPosition();
            // Uses the uri field, not the item's URL, unlike GiftRow, which passes data.getUrl().
            setImage(uri);
            setQuantities();
            setDeleteCheckbox();
            setCarouselRowVisibility();
            setCarouselRowData(data.getCarouselRowData());
        }
    }



}
