/*
 * An abstract grid cell that shows one AtomApiCategory as a name label and a Picasso-loaded
 * thumbnail, which the base class can animate. Construction inflates product_category_grid_item
 * into the view, looks up the child views, and sets up touch handling. On press the skin
 * background is highlighted; on release the category's self link is passed to the subclass's
 * select. A thumbnail is loaded only when the view has a measured width and a category. For that
 * reason loadImage runs both from setProductCategory and from a one-shot global layout listener,
 * and whichever call comes after both conditions hold does the load.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selneza.android.atom.AtomApiCategory;
import com.selneza.android.photo.R;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.ui.gifts.enums.ProductCategoryEnum;
import com.selneza.android.photo.ui.skin.interfaces.ISkinView;
import com.selneza.android.photo.util.PniViewUtil;
import com.selneza.android.photo.util.StringUtil;
import com.squareup.picasso.Callback;

public abstract class GiftCategoryView extends AnimatedGiftView {

    /**
     * Child views found by findViews after inflation. bg is the skin background that shows the
     * pressed state.
     */
    TextView label;
    ImageView thumb;
    ViewGroup thumbLayout;
    ISkinView bg;
    // data
    AtomApiCategory productCategory;

    public GiftCategoryView(Context context) {
        super(context);
        init();
    }

    public GiftCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Order matters: inflate finds the views, including bg, before setListeners installs the touch
     * handler that uses bg.
     */
    private void init() {
        inflate();
        setListeners();
        setAnimationEnabled(true);
    }

    private void inflate() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.product_category_grid_item, this);
        findViews();
    }

    public void setElVisibility(boolean visible) {
        // By setting invisible, we cause the thumbnail layout to maintain its relative layout position
        thumbLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Passes the category's SELF link to the subclass. Nothing happens when no category is set,
     * and the link is null if the map has no such entry.
     */
    final void selectCategory() {
        if (productCategory != null) {
            select(productCategory.Links.get(ProductCategoryEnum.SELF.getName()));
        }
    }

    private void setListeners() {
        // Returns true for every event, so this view consumes the whole gesture. ACTION_UP selects
        // no matter where the finger lifts; only ACTION_CANCEL clears the highlight without
        // selecting.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bg.select();
                        break;
                    case MotionEvent.ACTION_UP:
                        selectCategory();
                        bg.deselect();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        bg.deselect();
                        break;
                }
                return true;
            }
        });

        // A listener can only be added while the observer is alive.
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Unregistered on its first callback, so layout triggers loadImage once. If
                    // the category arrives later, setProductCategory calls loadImage.
                    PniViewUtil.unRegisterGlobalLayoutListener(getRootView().getViewTreeObserver(), this);
                    loadImage();
                }
            });
        }
    }

    private void findViews() {
        label = (TextView) findViewById(R.id.pniProductCategoryLabel);
        thumb = (ImageView) findViewById(R.id.pniProductCategoryThumb);
        thumbLayout = (LinearLayout) findViewById(R.id.pniGiftThumbLayout);
        bg = (ISkinView) findViewById(R.id.pniGiftProductBg);

        // The base class animates whatever animatedChildView points to, so the thumbnail is what
        // moves.
        animatedChildView = thumb;
    }

    public void setProductCategory(AtomApiCategory category) {
        productCategory = category;
        // updateUi reads productCategory.Name, so the category passed here must not be null.
        updateUi();
    }

    public void updateUi() {
        label.setText(productCategory.Name);
        loadImage();
    }

    private String getDefaultThumbLink() {
        return "https://render.example/api/v3/thumb/G/G4600079/1/FLT57H/215/Front.png?designVariation=Layout1";
    }

    public void loadImage() {
        // Only load the image once the view has been measured.
        if (getMeasuredWidth() != 0 && productCategory != null) {
            String url = productCategory.Links.get(ProductCategoryEnum.THUMBNAIL.getName());
            // The thumbnail stays hidden until Picasso reports back. With an empty URL it stays
            // hidden. On error, thumbLayout is made visible but thumb itself remains invisible.
            thumb.setVisibility(View.INVISIBLE);
            if (!StringUtil.isNullOrEmpty(url)) {
                thumb.setVisibility(View.INVISIBLE);
                ImageLoader.getPicasso()
                        .load(url)
                        .into(thumb, new Callback() {
                            @Override
                            public void onSuccess() {
                                thumb.setVisibility(View.VISIBLE);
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
        }
    }

    /**
     * Receives the SELF link chosen by selectCategory.
     */
    public abstract void select(String url);
}
