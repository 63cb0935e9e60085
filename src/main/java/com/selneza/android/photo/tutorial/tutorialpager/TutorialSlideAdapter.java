package com.selneza.android.photo.tutorial.tutorialpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tutorial or carousel: one fragment per slide, in the order they were added.
 */
public class TutorialSlideAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> slides = new ArrayList<>();

    public TutorialSlideAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addSlide(Fragment slide) {
        slides.add(slide);
    }

    public void clearSlides() {
        slides.clear();
    }

    @Override
    public Fragment getItem(int position) {
        return slides.get(position);
    }

    @Override
    public int getCount() {
        return slides.size();
    }
}
