/*
 * Stand-in for jp.wasabeef.recyclerview.animators.FadeInLeftAnimator (recyclerview-animators 2.x,
 * not served): own code. Added rows fade in while sliding in from the left; the rest is
 * RecyclerView's DefaultItemAnimator.
 */
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FadeInLeftAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        view.setTranslationX(-view.getRootView().getWidth() * 0.25f);
        view.animate().translationX(0).setDuration(getAddDuration()).start();
        return super.animateAdd(holder);
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        item.itemView.setTranslationX(0);
        super.endAnimation(item);
    }
}
