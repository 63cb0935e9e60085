/*
 * Provides a LinearLayout that caps its measured width with pixel limits from XML attributes, with
 * optional separate limits for landscape and portrait. The constructor that takes attrs keeps the
 * styled attributes and computes a limit. onMeasure computes it again on every pass, so an
 * orientation change picks up the other value, and then narrows the width spec whenever the limit
 * is smaller than the offered size.
 */
package com.selneza.android.photo.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selneza.android.photo.R;

public class MaxWidthLinearLayout extends LinearLayout {
    /**
     * 0 means not yet computed; Integer.MAX_VALUE from the fallback means no real limit.
     */
    private int mMaxWidth = 0;
    private AttributeSet attrs;
    private TypedArray typedArray;

    public MaxWidthLinearLayout(Context context) {
        super(context);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        this.typedArray = getContext().obtainStyledAttributes(this.attrs, R.styleable.MaxWidthLinearLayout);
        setMaxWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMaxWidth();

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Only the size changes and the mode is kept; for example, EXACTLY 1080 with a limit of
        // 600 becomes EXACTLY 600.
        if (mMaxWidth > 0 && mMaxWidth < widthSize) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, widthMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void setMaxWidth() {
        // no attributes when created from code, so no width limit
        if (typedArray == null) {
            return;
        }
        try {
            int maxWidthLandscape = typedArray.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxWidthLandscape, 0);
            int maxWidthPortrait = typedArray.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxWidthPortrait, 0);

            // The orientation values are used only when both are set; otherwise the general
            // maxWidth applies.
            if (maxWidthLandscape != 0 && maxWidthPortrait != 0) {
                int orientation = getResources().getConfiguration().orientation;

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mMaxWidth = typedArray.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxWidthLandscape, Integer.MAX_VALUE);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mMaxWidth = typedArray.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxWidthPortrait, Integer.MAX_VALUE);
                } else if (orientation == Configuration.ORIENTATION_UNDEFINED) {
                    // An undefined orientation is treated as portrait.
                    mMaxWidth = typedArray.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxWidthPortrait, Integer.MAX_VALUE);
                }
            }
        } finally {
            // Fallback when no orientation value applied: maxWidth, or Integer.MAX_VALUE if that
            // attribute is absent.
            if (mMaxWidth == 0) {
                mMaxWidth = typedArray.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxWidth, Integer.MAX_VALUE);
            }
        }
    }

}
