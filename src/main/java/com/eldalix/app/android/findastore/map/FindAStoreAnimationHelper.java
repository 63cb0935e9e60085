/*
 * Builds and runs the property animations that move the store-finder search panel, its background,
 * the suggestions list and the warehouse details panel. Showing and hiding the suggestions also
 * toggles the host's action bar when the activity implements ActionBarDelegate. Every animation
 * here uses the same duration. The panelOffset value that callers pass is the resting y position
 * that panels slide down to.
 */
package com.eldalix.app.android.findastore.map;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import com.eldalix.app.android.findastore.search.WarehouseSearchPanel;
import com.raizlabs.fragments.ActionBarDelegate;

public class FindAStoreAnimationHelper
{
    /**
     * Duration in milliseconds, shared by every animation in this class.
     */
    private static final int PANEL_ANIMATION_DURATION = 200;

    /**
     * Does nothing for a null viewHolder. When animate is false, nothing moves and the action bar
     * is left as it is.
     */
    static void showSuggestionsView(Activity activity, boolean animate, FindAStoreFragment.ViewHolder viewHolder)
    {
        if (viewHolder != null)
        {
            View searchPanelBackground = viewHolder.SearchPanelBackground;
            View searchPanel = viewHolder.SearchPanel;
            if (animate)
            {
                if (activity != null && activity instanceof ActionBarDelegate)
                {
                    ((ActionBarDelegate) activity).hideActionBar();
                }

                AnimatorSet anim = new AnimatorSet();
                // All five animators play together. The background grows from zero scale to full
                // size while it and the panel slide from their current y to 0.
                anim.play(ObjectAnimator.ofFloat(searchPanelBackground, "scaleX", 0, 1))
                        .with(ObjectAnimator.ofFloat(searchPanelBackground, "scaleY", 0, 1))
                        .with(viewHolder.SuggestionsList.getShowAnimation())
                        .with(ObjectAnimator.ofFloat(searchPanelBackground, "y", searchPanelBackground.getY(), 0))
                        .with(ObjectAnimator.ofFloat(searchPanel, "y", searchPanel.getY(), 0));
                anim.setDuration(PANEL_ANIMATION_DURATION);
                anim.start();
            }
        }
    }

    static void hideSuggestionsView(Activity activity, boolean quickHide, FindAStoreFragment.ViewHolder viewHolder, float panelOffset)
    {
        if (viewHolder != null)
        {
            View searchPanelBackground = viewHolder.SearchPanelBackground;
            WarehouseSearchPanel searchPanel = viewHolder.SearchPanel;
            // Moving focus to the background takes it off the search field before the panel is
            // told it lost user focus. With quickHide true, only these focus steps run and the
            // views stay where they are.
            searchPanelBackground.requestFocus();
            searchPanel.onLostUserFocus();

            if (!quickHide)
            {
                if (activity != null && activity instanceof ActionBarDelegate)
                {
                    ((ActionBarDelegate) activity).showActionBar();
                }

                AnimatorSet anim = new AnimatorSet();
                // Reverses the show animation: the background shrinks to zero scale while both
                // views move from y 0 down to panelOffset. The start is fixed at 0, not read from
                // the current position.
                anim.play(ObjectAnimator.ofFloat(searchPanelBackground, "scaleX", 1, 0))
                        .with(ObjectAnimator.ofFloat(searchPanelBackground, "scaleY", 1, 0))
                        .with(viewHolder.SuggestionsList.getHideAnimator())
                        .with(ObjectAnimator.ofFloat(searchPanelBackground, "y", 0, panelOffset))
                        .with(ObjectAnimator.ofFloat(searchPanel, "y", 0, panelOffset));
                anim.setDuration(PANEL_ANIMATION_DURATION);
                anim.start();
            }
        }
    }

    /**
     * Returns an unstarted animator from the panel's current y to panelOffset; the caller must
     * start it.
     */
    static Animator getShowWarehouseDetailsHeaderAnimation(float panelOffset, WarehouseDetailsPanel panel)
    {
        Animator slideUpAnim = ObjectAnimator.ofFloat(panel, "y", panel.getY(), panelOffset);

        slideUpAnim.setDuration(PANEL_ANIMATION_DURATION);

        return slideUpAnim;
    }

    static Animator getShowSearchPanelAnimation(boolean animate, float panelOffset, WarehouseSearchPanel panel)
    {
        // Without animation the target becomes y 0 instead of panelOffset. An animator with the
        // normal duration is still returned, so the caller still has to run it.
        if (!animate)
        {
            panelOffset = 0;
        }

        // Makes the panel fully opaque again before it slides in.
        panel.setAlpha(1);

        return ObjectAnimator.ofFloat(panel, "y", panel.getY(), panelOffset).setDuration(PANEL_ANIMATION_DURATION);
    }

    static Animator getHideSearchPanelAnimation(boolean animate, float panelOffset, WarehouseSearchPanel panel)
    {
        // The target sits above the top edge by the panel's own height. For example, height 120
        // and offset 80 with animate true gives endY -40, leaving the bottom 80 pixels visible.
        // With animate false it gives -120, which hides the panel fully.
        float endY = -panel.getHeight();
        if (animate)
        {
            endY += panelOffset;
        }

        return ObjectAnimator.ofFloat(panel, "y", panel.getY(), endY).setDuration(PANEL_ANIMATION_DURATION);
    }
}
