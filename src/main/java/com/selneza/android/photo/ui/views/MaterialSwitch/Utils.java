package com.selneza.android.photo.ui.views.MaterialSwitch;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class Utils
{
    public static int dpToPx(float dp, Resources res)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * Returns the top of the view relative to the "content" view.<br/>
     * This can be used in conjunction with {@code findViewById(android.R.id.content)} to find a view locations relative to another.
     * @param view The view to return the location of.
     * @return The location of the view relative to the top of the content view.
     */
    public static int getRelativeTop(View view)
    {
        // The walk stops at android.R.id.content and also adds that view's own top. Example: a
        // view at top 10 in a parent at top 20 inside content at top 0 gives 30.
        if (view.getId() == android.R.id.content)
        {
            return view.getTop();
        }
        else {
            // Every ancestor up to the content view must be a View, since each parent is cast.
            return view.getTop() + getRelativeTop((View) view.getParent());
        }
    }

    /**
     * Returns the left of the view relative to the "content" view.<br/>
     * This can be used in conjunction with {@code findViewById(android.R.id.content)} to find a view locations relative to another.
     * @param view The view to return the location of.
     * @return The location of the view relative to the left of the content view.
     */
    public static int getRelativeLeft(View view)
    {
        if (view.getId() == android.R.id.content)
        {
            return view.getLeft();
        }
        else {
            return view.getLeft() + getRelativeLeft((View) view.getParent());
        }
    }
}
