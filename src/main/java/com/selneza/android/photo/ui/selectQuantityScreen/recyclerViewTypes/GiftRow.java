/*
 * Shows a gift product in the quantity list: a header thumbnail, a single gift quantity cell, a
 * name label and three price lines. setData first looks up the row's atom product and ordered
 * count in the shared product map, then hands off to PhotoRow; updateUi uses that product to bind
 * the cell, request the thumbnail and fill the price lines. The thumbnail is fetched in two steps:
 * loadGiftsUrl asks AtomGateway for a project thumbnail URL, and its callback passes that URL to
 * loadImage, which downloads it with Picasso. Picking a quantity recomputes the total units and
 * refreshes the same price views.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.selneza.android.photo.R;
import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;
import com.selneza.android.photo.atom.gateway.AtomGateway;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.model.SetPriceTextViewData;
import com.selneza.android.photo.ui.selectQuantityScreen.ChooseProductQuantityActivity;
import com.selneza.android.photo.ui.selectQuantityScreen.DeleteRowSwipeListener;
import com.selneza.android.photo.ui.selectQuantityScreen.GiftsQuantityCell;
import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;
import com.selneza.android.photo.ui.views.ProductQuantityCell;
import com.selneza.android.photo.ui.views.SetPriceTextView;
import com.selneza.android.photo.ui.views.SetPriceTextView.PriceType;
import com.selneza.android.photo.util.LocalizationUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.ProductTypeEnum;
import com.selneza.model.AtomProduct;
import com.selneza.model.Product;
import com.selneza.model.ProductOption;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;
import java.util.HashMap;

/**
 * A PhotoRow subclass that swaps the layout, the inflate strategy and the quantity cell, and fixes
 * pricing to package sizes.
 */
public class GiftRow extends PhotoRow {

    GiftsQuantityCell giftQuantityCell;
    ImageView preview;
    TextView label;
    RelativeLayout headerImage;
    protected SetPriceTextView firstSet;
    protected SetPriceTextView additionalSet;
    protected SetPriceTextView total;
    /**
     * Set only by setAtomProduct; null until a product map holding an atom product is found for
     * the row's URL.
     */
    protected AtomProduct atomProduct;
    /**
     * Number of packages ordered, taken from the product map together with atomProduct.
     */
    protected int productQuantity;

    /**
     * One-shot guard: the first loadImage call that passes its checks sets it false, and nothing
     * in this class sets it back.
     */
    private boolean loadImage = true;

    protected String TAG = GiftRow.class.getSimpleName();

    private String imageUrl;


    public GiftRow(ChooseProductQuantityAdapter adapter, DeleteRowSwipeListener delegate, ChooseProductQuantityActivity parentActivity)
    {
        super(adapter, delegate, parentActivity);
        // Clears the photo-row flag that PhotoRow passes to the crop editor.
        isPhotoRow = false;
    }

    @Override
    protected InflateStrategy getInflateStrategy() {
        // Replaces PhotoRow's strategy entirely, so the preview click handler and scroll listener
        // set up there are not attached to gift rows.
        return new InflateStrategy() {
            @Override
            public void onInflate(View view) {
                giftQuantityCell = (GiftsQuantityCell) view.findViewById(R.id.pni_gift_quantity);
                headerImage = (RelativeLayout) view.findViewById(R.id.header_image);
                preview = (ImageView) headerImage.findViewById(R.id.pniProductQuantityRowImage);
                label = (TextView) view.findViewById(R.id.pni_gift_text_description);

                firstSet = (SetPriceTextView)view.findViewById(R.id.pni_gift_first_text_pricing);
                additionalSet = (SetPriceTextView)view.findViewById(R.id.pni_gift_other_text_pricing);
                total = (SetPriceTextView)view.findViewById(R.id.pni_gift_total_text_pricing);

                // The zoom icon is hidden here because gift rows do not offer zoom.
                if (zoomIcon != null) {
                    zoomIcon.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.choose_prod_qty_gifts;
    }

    @Override
    public void setImage(String uri) {

        preview.setVisibility(View.VISIBLE);
        // Only starts the lookup; the image appears later, when the gateway callback calls
        // loadImage.
        loadGiftsUrl(uri);
    }

    final void loadImage(final String url) {
        // Checks the uri field, not the url argument, so the row needs a non-empty uri as well as
        // the unused flag.
        if (loadImage && !TextUtils.isEmpty(uri)) {
            ImageLoader.getPicasso().load(url)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE).into(preview, new Callback() {

                @Override
                public void onSuccess() {
                    // Picasso callbacks must be implemented
                }

                @Override
                public void onError() {
                    Log.e(TAG, "ERROR: failed to load image thumbnail: " + url);
                    // A failed download is logged and reported to Crashlytics, but the flag below
                    // is already false, so no retry happens.
                    Crashlytics.logException(new IOException("failed to load image thumb: " + url));					}
            });
            loadImage = false;
        }
    }

    private void loadGiftsUrl(String originalUrl) {
        // The original URL goes to the quantity cell and to the row's uri before the thumbnail
        // lookup starts.
        giftQuantityCell.setPhotoUrl(originalUrl);

        setUri(originalUrl);

        AtomGateway.getInstance().getProjectThumb(originalUrl, new AtomCommandCallback() {
            @Override
            public void success(AtomCommand atomCommand, Object o) {
                // The gateway result is cast to String, so a result of any other type throws
                // ClassCastException inside the callback.
                String photoUrl = (String) o;
                loadImage(photoUrl);
            }

            @Override
            public void failure(AtomError atomError) {
                Log.e(TAG, "ERROR: failed to load project thumbnail");
            }
        });
    }

    public void setGiftQuantity(int quantity) {
        giftQuantityCell.setQuantityText(quantity);
    }

    @Override
    protected ProductQuantityCell getProductQuantityCell(Product product, int count){
        // Gift rows have one quantity cell, so it is returned whatever product and count are
        // passed.
        return giftQuantityCell;
    }

    @Override
    protected void updateAllProductQuantityCells(boolean forceUnselect){
        // Marks the cell selected unless forceUnselect is true.
        giftQuantityCell.setSelectedProductUI(!forceUnselect);
    }

    public void setLabel(String labelText) {
        label.setVisibility(VISIBLE);
        label.setText(labelText);
    }

    @Override
    protected void productQuantitySelected(String productTitle, Product product, int units) {
        // The base call reports the selection to the adapter; the pricing below then updates this
        // row at once.
        super.productQuantitySelected(productTitle, product, units);
        AtomProduct atomProduct = (AtomProduct) product;
        // The first unit is the starting package and each extra unit adds one package; for
        // example, starting package 10, package 5 and 1 unit give 10 + 0*5 = 10.
        int totalQuantity = atomProduct.getStartingPackageSize() + ((units - 1) * atomProduct.getPackageSize());
        setUnitPricing(atomProduct, units, totalQuantity);
    }

    public void setUnitPricing(AtomProduct product, int quantity, int numberOfUnits){
        // The starting price is passed twice, so the first package and each additional package are
        // priced the same.
        SetPriceTextViewData data = new SetPriceTextViewData(product.getStartingPrice(), product.getStartingPackageSize(), product.getStartingPrice(), product.getPackageSize(), quantity, numberOfUnits);
        // All three views share one data object and each shows a different part of it, chosen by
        // PriceType.
        firstSet.setData(data, PriceType.FIRST);
        additionalSet.setData(data, PriceType.OTHER);
        total.setData(data, PriceType.TOTAL);
    }

    public void bindQuantityCell(Product product){
        giftQuantityCell.setProduct(product, this);
    }

    @Override
    protected void deleteQuantityRow() {
        // Unlike PhotoRow, removing a gift row leaves saved crops in place.
        doDeleteQuantityRow();
    }

    protected boolean isCorrectProductType(AtomProduct product, ProductTypeEnum productTypeEnum){
        // Compares the product's Type string with the enum's name; a null Type throws
        // NullPointerException.
        return product.Type.equals(productTypeEnum.getName());
    }

    //label from the atom product's name
    private void setLabelForGifts() {
        if (atomProduct != null) {
            setLabel(atomProduct.Name);
        }
    }

    /**
     * Each option value is lower-cased and looked up as a string resource; values with no matching
     * text are skipped, and every kept label is preceded by a newline, so the result starts with
     * one. Requires atomProduct to be non-null.
     */
    protected String getProductOptionsLabel() {
        String labelString = "";

        for(ProductOption productOption : atomProduct.getProductOptions()){
            String label = LocalizationUtil.getStringResourceByName("pni_product_option_value_" + productOption.Value.toLowerCase());
            if(!TextUtils.isEmpty(label)) {
                labelString += "\n" + label;
            }
        }
        return labelString;
    }

    private void setAtomProduct(ProductQuantityItem thisData) {
        // Uses the first atom product met while iterating the HashMap; HashMap order is
        // unspecified, so if more than one is present the choice is arbitrary. With no map or no
        // atom product, the previous values stay.
        HashMap<Product, Integer> productMap = Pni.get().state.getProductMap(thisData.getUrl());
        if(productMap != null){
            for(Product p: productMap.keySet()){
                if(p.isAtomProduct()){
                    atomProduct = (AtomProduct)p;
                    productQuantity = productMap.get(p);
                    break;
                }
            }
        }
    }

    @Override
    public void setData(ProductQuantityItem newData) {
        // updateUi reads atomProduct and productQuantity, so they are resolved before the base
        // class takes the new item.
        setAtomProduct(newData);
        super.setData(newData);
    }
    @Override
    protected void updateUi() {

        setLabelForGifts();
        // The base class opens or closes the quantity selector from the saved view state before
        // the carousel data is applied.
        setCarouselRowVisibility();
        setCarouselRowData(data.getCarouselRowData());

        //null when the product map holds no atom product for this row.
        if(atomProduct != null) {
            bindSwipeLayout();
            bindQuantityCell(atomProduct);
            setImage(data.getUrl());
            // For example, starting package 12, package 6 and quantity 3 give 12 + 2*6 = 24 units.
            int productUnitAmount = atomProduct.getStartingPackageSize() + ((productQuantity - 1) * atomProduct.getPackageSize());
            setUnitPricing(atomProduct, productQuantity, productUnitAmount);
            setGiftQuantity(productQuantity);
        }
    }
}
