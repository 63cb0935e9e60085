package com.eldalix.app.android;

import android.view.View;

/**
 * The view holder of a {@link com.eldalix.app.android.base.BaseFragment}: names the fragment's
 * layout and looks up its views once the layout is inflated.
 */
public interface CostcoViewHolder {

    int getLayoutResId();

    void createHolder(View rootView);
}
