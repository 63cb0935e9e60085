/*
 * Lays out a horizontal row of TutorialIndicatorImage dots, one per tutorial page. Callers set the
 * page count, then call draw to create the dots with the first one active. They call setIndicator
 * as the page changes.
 */
package com.selneza.android.photo.tutorial.tutorialpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TutorialPageIndicatorView extends LinearLayout {
    private ArrayList<TutorialIndicatorImage> pages = new ArrayList<>();
    /**
     * Read only by draw and setIndicator, so setting it does not add or remove dots on its own.
     */
    private int pageCount = 0;

    public TutorialPageIndicatorView(Context context) {
        super(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    public TutorialPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setPageCount(int count) {
        this.pageCount = count;
    }

    public void draw() {
        // Each call appends pageCount new dots, and dots from earlier calls stay both in pages and
        // in the view.
        addPages();
        if (pageCount > 0) {
            setIndicator(0);
        }
    }

    private void addPages() {
        for (int i = 0; i < pageCount; i++) {
            addPage();
        }
    }

    private void addPage() {
        final TutorialIndicatorImage pageView = new TutorialIndicatorImage(getContext());
        pages.add(pageView);
        addView(pageView);
    }

    public void setIndicator(int position) {
        // Exactly one dot becomes active when position is a valid index into pages; a position
        // that passes this check but matches no index leaves every dot inactive.
        if (position <= pageCount) {
            for (int i = 0; i < pages.size(); i++) {
                TutorialIndicatorImage pageView = pages.get(i);
                pageView.setState(i == position);
            }
        }
    }
}
