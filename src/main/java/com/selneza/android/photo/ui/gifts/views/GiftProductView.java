/*
 * An abstract grid cell that shows one AtomApiSearchProduct: a size label, a localized start
 * price, and a Picasso-loaded thumbnail the base class can animate. Construction inflates
 * gift_product_grid_item, looks up the views, and installs a touch handler. That handler
 * highlights the skin background on press and, on release, passes the product to the subclass's
 * select. setProduct also writes the product key into the app's builder model as the selected
 * template id before filling the views. The thumbnail stays invisible until Picasso finishes
 * loading.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.atom.utils.AtomClientUtil;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.ui.skin.interfaces.ISkinView;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.util.LocalizationUtil;
import com.squareup.picasso.Callback;

public abstract class GiftProductView extends AnimatedGiftView {

    PniSkinTextView label;
    PniSkinTextView price;
    ImageView thumb;
    ISkinView bg;
    // data
    AtomApiSearchProduct product;

    public GiftProductView(Context context) {
        super(context);
        init();
    }

    public GiftProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate();
        setListeners();
    }

    private void inflate() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.gift_product_grid_item, this);
        findViews();
    }

    /**
     * Does nothing until setProduct has supplied a product.
     */
    final void selectProduct() {
        if (product != null) {
            select(product);
        }
    }

    private void setListeners() {
        // Consumes every event. Release selects wherever the finger lifts, and cancel only clears
        // the highlight.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bg.select();
                        break;
                    case MotionEvent.ACTION_UP:
                        selectProduct();
                        bg.deselect();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        bg.deselect();
                        break;
                }
                return true;
            }
        });
    }

    private void findViews() {
        label = (PniSkinTextView) findViewById(R.id.pniGiftProductLabel);
        price = (PniSkinTextView) findViewById(R.id.pniGiftProductPrice);
        thumb = (ImageView) findViewById(R.id.pniProductCategoryThumb);
        bg = (ISkinView) findViewById(R.id.pniGiftProductBg);
        animatedChildView = thumb;

        // The thumbnail starts hidden so nothing shows before the first image load completes.
        setElVisibility(false);
    }

    /**
     * Reapplies skin styling to both text views.
     */
    public void updateSkin() {
        label.updateUI();
        price.updateUI();
    }

    public void setElVisibility(boolean visible) {
        thumb.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setProduct(AtomApiSearchProduct product) {
        this.product = product;

        // Every call overwrites the model's selected template id. If three cells are bound in
        // turn, the last product's Key is the one kept.
        PniApp.getInstance().getBuilderModel().setSelectedTemplateId(product.Key);

        updateUi();
    }
    
    /**
     * False when no product is set; otherwise true only for products that AtomClientUtil treats as
     * simple gifts.
     */
    private boolean showPrice() {
        return product == null ? false : AtomClientUtil.isSimpleGift(product);
    }

    public void updateUi() {
        String thumbUrl = getThumbUrl();
        String typeName = AtomClientUtil.getProductSize(product, this.getContext());
        label.setText(typeName);
        // StartPrice is passed through Double.valueOf and then formatted as local currency.
        price.setText(LocalizationUtil.toLocalCurrency(Double.valueOf(product.StartPrice)));
        setElVisibility(false);

        // With an empty URL no load starts and the thumbnail stays hidden. Both the success and
        // error callbacks show it, and only success animates.
        if (!TextUtils.isEmpty(thumbUrl))
            ImageLoader.getPicasso().load(thumbUrl).into(thumb, new Callback() {
                @Override
                public void onSuccess() {
                    setElVisibility(true);
                    if (animationEnabled) {
                        animateSelf();
                    }
                }

                @Override
                public void onError() {
                    setElVisibility(true);
                }
            });
    }

    private String getThumbUrl() {
        // Prefers ProductAssetUrl when it is non-empty; otherwise uses the first spread's default
        // thumbnail. ProductAssetUrl must not be null, and in the fallback case Spreads needs at
        // least one entry.
        return product.ProductAssetUrl.length() > 0 ? product.ProductAssetUrl : product.Spreads.get(0).DefaultThumbnailUrl;
    }

    public TextView getLabel() {
        return label;
    }

    public abstract void select(AtomApiSearchProduct product);
}
