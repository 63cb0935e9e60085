/*
 * Semi-transparent container holding one WarehouseDetailsHeaderView, which is created in code.
 * loadWarehouse either fills the header at once or, when animating, slides the current content out
 * to the left, loads the new warehouse at the end of that slide, and then slides it back in from
 * the right. The content therefore swaps while the header is fully faded out.
 */
package com.eldalix.app.android.findastore.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.warehouses.Warehouse;
import com.google.android.gms.maps.model.LatLng;

public class WarehouseDetailsPanel extends FrameLayout
{
    WarehouseDetailsHeaderView mWarehouseHeader;

    private static final int SLIDE_DURATION = 200;


    public WarehouseDetailsPanel(Context context) {
        super(context);
        init();
    }

    public WarehouseDetailsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mWarehouseHeader = new WarehouseDetailsHeaderView(getContext());
        addView(mWarehouseHeader);


        // The design tool reports edit mode, and there a fixed semi-white color is used instead of
        // the resource color.
        if ( !isInEditMode() ) {
            setBackgroundColor(getResources().getColor(R.color.Panel_White_Transparent));
        } else {
            setBackgroundColor(Color.argb(200, 255, 255, 255));
        }

    }

    public void translateOutOfView()
    {
        // Puts the panel just above the top edge, using its own height. Before layout the height
        // is 0, so the panel stays at y 0.
        this.setY(-getHeight());
    }

    public void resetAlpha()
    {
        this.setAlpha(1.0f);
    }

    public Warehouse getCurrentWarehouse() {
        return mWarehouseHeader.getCurrentWarehouse();
    }

    /**
     * During the animated slide-out, getCurrentWarehouse still returns the old warehouse, because
     * the tag only changes when load runs.
     */
    public void loadWarehouse(final Warehouse warehouse, final LatLng myLocation, boolean animateChanges) {
        if ( animateChanges ) {
            // Width is read at call time. If the header has not been laid out yet, the width is 0
            // and the slides only fade, with no horizontal travel.
            final int hoursViewWidth = mWarehouseHeader.getWidth();

            final AnimatorSet slideOutLeftAnim = new AnimatorSet();
            slideOutLeftAnim
                    .play(ObjectAnimator.ofFloat(mWarehouseHeader, "x", 0, -hoursViewWidth))
                    .with(ObjectAnimator.ofFloat(mWarehouseHeader, "alpha", 1.0f, 0.0f));
            slideOutLeftAnim.setDuration(SLIDE_DURATION);

            final AnimatorSet slideInFromRightAnim = new AnimatorSet();
            slideInFromRightAnim
                    .play(ObjectAnimator.ofFloat(mWarehouseHeader, "x", hoursViewWidth, 0))
                    .with(ObjectAnimator.ofFloat(mWarehouseHeader, "alpha", 0.0f, 1.0f));
            slideInFromRightAnim.setDuration(SLIDE_DURATION);

            slideOutLeftAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The load runs only after the old content has faded out. The slide-in starts
                    // after the load, so it reveals the new data.
                    mWarehouseHeader.load(warehouse, myLocation);
                    slideInFromRightAnim.start();
                }
            });

            slideOutLeftAnim.start();
        } else {
            mWarehouseHeader.load(warehouse, myLocation);
        }
    }

}
