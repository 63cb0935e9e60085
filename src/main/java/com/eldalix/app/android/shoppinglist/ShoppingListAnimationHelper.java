/*
 * Animates a shopping list row between normal and edit mode by sliding top margins over the action
 * bar height. A ValueAnimator counts between zero and that height, and each frame moves the item
 * view to the current value and its container one action-bar height below it.
 */
package com.eldalix.app.android.shoppinglist;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.FrameLayout;

import com.eldalix.app.android.ca.R;

/**
 * Semi-complicated animation helper class to help provide static functionality for any animations specifically to help with the ActionBar pushing/pulling the
 * ShoppingList into and out of the screen.
 */
public class ShoppingListAnimationHelper
{

	final static long ANIMATION_DURATION = 400;
	final static long ACTIONBAR_ANIMATION_SPEED = 400;

	/**
	 * Forward counts up and backward counts down; for a height of 56 this gives 0 to 56 when
	 * expanding and 56 to 0 when collapsing.
	 */
	static ValueAnimator getValueAnimator(final boolean forward, final int height)
	{
		return forward ? ValueAnimator.ofInt(0, height) : ValueAnimator.ofInt(height, 0);
	}

	static void animateEditMode(final Context context, final ShoppingListFragment.ViewHolder holder, final boolean expand)
	{
		// The dimension is in pixels; it is truncated to int for the animator but kept as a float
		// when offsetting the container.
		final float actionBarHeight = context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
		// Both casts require the views to sit in FrameLayouts; the same params objects are changed
		// and reapplied on every frame.
		final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.shoppingListItemView.getLayoutParams();
		final FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) holder.shoppingListContainer.getLayoutParams();
		final ValueAnimator animator = getValueAnimator(expand, (int) actionBarHeight).setDuration(ANIMATION_DURATION);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(final ValueAnimator animation)
			{
				final int newMargin = (int) animation.getAnimatedValue();
				layoutParams.topMargin = newMargin;
				holder.shoppingListItemView.setLayoutParams(layoutParams);

				// For an animated value of 20 and a height of 56, the item margin is 20 and the
				// container margin 76.
				containerParams.topMargin = (int) (newMargin + actionBarHeight);
				holder.shoppingListContainer.setLayoutParams(containerParams);
			}
		});
		animator.start();
	}
}
