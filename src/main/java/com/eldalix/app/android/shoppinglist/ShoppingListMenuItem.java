/*
 * Provides the shopping list icon for the action bar and plays a short bounce when an item is
 * added. The constructor sets the icon, its accessibility text, the theme's action bar item
 * background and equal padding on all four sides. One of the two onCreateOptionsMenu overloads
 * then installs the view as the menu item's action view. It also sends clicks on to the host's
 * onOptionsItemSelected, because clicks on a custom action view do not reach that callback by
 * themselves. itemAdded may be called any number of times after that.
 */
package com.eldalix.app.android.shoppinglist;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.eldalix.app.android.ca.R;

/**
 * Shopping List menu item to be shown in Action Bar
 */
public class ShoppingListMenuItem extends ImageView {

    /**
     * Length in milliseconds of the drop-in animation played by itemAdded.
     */
    private static final long ANIMATION_DURATION = 500;
    /**
     * Vertical start offset in pixels: the icon starts 15 pixels above its normal place and
     * bounces down to offset 0.
     */
    private static final float ANIMATION_FROM_Y = -15.0f;


    public ShoppingListMenuItem(final Context context) {
        super(context);
        setImageResource(R.drawable.icn_ab_integrated_list);
        setContentDescription(context.getResources().getString(R.string.ShoppingList_Menu));

        final TypedValue mTypedValue = new TypedValue();
        // Resolves the theme attribute into mTypedValue so its resourceId can be used as the
        // background; the true flag follows references through to the final resource.
        context.getTheme().resolveAttribute(android.R.attr.actionBarItemBackground, mTypedValue, true);
        setBackgroundResource(mTypedValue.resourceId);

        int padding = (int) context.getResources().getDimension(R.dimen.abc_action_bar_icon_vertical_padding_material);
        setPadding(padding, padding, padding, padding);
    }

    public void onCreateOptionsMenu(final MenuItem item, final Activity activity) {
        item.setActionView(ShoppingListMenuItem.this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onOptionsItemSelected(item);
            }
        });
    }

    public void onCreateOptionsMenu(final MenuItem item, final Fragment fragment) {
        item.setActionView(ShoppingListMenuItem.this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onOptionsItemSelected(item);
            }
        });
    }

    public void itemAdded() {
        // Stops any running slide first, so a quick second call restarts the bounce from the top
        // instead of layering two animations.
        clearAnimation();

        TranslateAnimation slide = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, ANIMATION_FROM_Y, Animation.ABSOLUTE, 0);
        slide.setDuration(ANIMATION_DURATION);
        // Keeps the end state, offset 0, which is the normal position, so the icon stays where it
        // belongs after the bounce.
        slide.setFillAfter(true);
        slide.setInterpolator(new BounceInterpolator());
        this.startAnimation(slide);

    }
}
