/*
 * Shows an auto-advancing slide carousel whose slides come from files in an asset folder, with
 * each slide's title and instructions looked up as string resources by name; subclasses choose the
 * folder and the slide layout. onActivityCreated counts the files, binds the views, creates the
 * adapter, fills it and wires touch handling, in that order. A Handler re-posts one Runnable every
 * 5000 ms to step the pager. Touching the pager pauses it until release, and onPause and onResume
 * stop and restart it. Horizontal swipes on the page indicator also move the pager one slide.
 */
package com.selneza.android.photo.ui.fragments;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selneza.android.photo.R;
import com.selneza.android.photo.tutorial.tutorialpager.TutorialPageIndicatorView;
import com.selneza.android.photo.tutorial.tutorialpager.TutorialSlideAdapter;
import com.selneza.android.photo.tutorial.tutorialpager.TutorialSlidePager;
import com.selneza.android.photo.tutorial.ui.TutorialSlideFragment;

import java.io.IOException;

public abstract class CarouselFragment extends Fragment {
	
	/**
	 * Set by findViews and setAdapter during onActivityCreated, so these are null before then.
	 */
	protected TutorialSlidePager pager;
	protected TutorialSlideAdapter adapter;
	protected TutorialPageIndicatorView pageIndicator;
	
	/**
	 * The Runnable and Handler are built in onCreateView, so they exist before onResume first
	 * calls startAnimation.
	 */
	Runnable animateViewPager;
    Handler handler;
    /**
     * Checked inside the Runnable, so a tick already running after stopAnimation does not post the
     * next one.
     */
    boolean stopSliding = false;
    
    // Touch coordinates used to detect swipes on the page indicator
    float x1, x2, y1, y2;
    
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
    private static final long ANIM_VIEWPAGER_DELAY = 5000;
    
    /**
     * Number of slide files, cached once in onActivityCreated and read by findViews and setSlides;
     * the Runnable recounts on every tick instead.
     */
    private int slideCount = 0;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initAnimations();
		return inflater.inflate(R.layout.carousel_fragment,container, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		startAnimation();
	}
	
	@Override
	public void onPause(){
		stopAnimation();
		super.onPause();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The count is read first because findViews shows the indicator only for two or more
		// slides and setSlides loops over it. setAdapter must come before setSlides, which clears
		// and fills the adapter.
		slideCount = getSlideCount();
		findViews();
		setAdapter();
		setSlides();
		setListeners();
	}
	
	private void initAnimations()
	{
        handler = new Handler();

        animateViewPager = new Runnable() {

            public void run() {
                if (!stopSliding) {
                    int count = getSlideCount();
                    if (count > 0) {
                        // Steps forward and wraps: with 3 slides, item 2 goes to (2 + 1) % 3 = 0.
                        // A count of 0 skips the step but the loop keeps running.
                        pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
                    }
                    // Re-posts itself, so ticks continue until stopAnimation removes the pending
                    // post or sets stopSliding.
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }
	
	protected void findViews(){
		pager = (TutorialSlidePager) getView().findViewById(R.id.tutorialPager);
		pageIndicator = (TutorialPageIndicatorView) getView().findViewById(R.id.pageIndicator);
		pageIndicator.setVisibility(slideCount > 1 ? View.VISIBLE : View.GONE);
	}
	
	protected void setAdapter(){
		adapter =  new TutorialSlideAdapter(getActivity().getSupportFragmentManager());
		pager.setAdapter(adapter);
	}
	
	protected void setListeners(){
		if(pager != null){
	        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
	        {

	            @Override
	            public void onPageScrolled(int i, float v, int i2)
	            {

	            }

	            @Override
	            public void onPageSelected(int i)
	            {
	                // Keeps the indicator in step with both automatic and manual page changes.
	                pageIndicator.setIndicator(i);
	            }

	            @Override
	            public void onPageScrollStateChanged(int i)
	            {

	            }
	        });
	        
	        pager.setOnTouchListener(new View.OnTouchListener()
	        {

	            public boolean onTouch(View view, MotionEvent motionEvent)
	            {

	                switch (motionEvent.getActionMasked())
	                {
	                    case MotionEvent.ACTION_DOWN:
	                    case MotionEvent.ACTION_MOVE:

	                        // Pauses auto-advance while a finger is down; every move event repeats
	                        // the pause.
	                        stopAnimation();
	                        break;

	                    case MotionEvent.ACTION_UP:
	                    case MotionEvent.ACTION_CANCEL:
	                        // Restarts with a full 5000 ms delay counted from release or cancel.
	                        startAnimation();

	                        break;
	                }

	                // Returning false lets the pager still handle the touch, so manual swiping
	                // keeps working.
	                return false;
	            }
	        });
		}
		
		if(pageIndicator != null){
			pageIndicator.setOnTouchListener(new View.OnTouchListener()
	        {

	            public boolean onTouch(View view, MotionEvent motionEvent)
	            {

	                switch (motionEvent.getActionMasked())
	                {
	                    case MotionEvent.ACTION_DOWN:
	                        x1 = motionEvent.getX();
	                        y1 = motionEvent.getY();
	                        // Returning true claims the gesture so the indicator also receives the
	                        // matching ACTION_UP.
	                        return true;

	                    case MotionEvent.ACTION_UP:
	                        x2 = motionEvent.getX();
	                        y2 = motionEvent.getY();

	                        float dx = x2-x1;
	                        float dy = y2-y1;

	                        // Only mostly horizontal gestures count. A leftward drag (dx < 0) goes
	                        // back one slide and stops at 0; any other horizontal drag goes
	                        // forward. Example: down at x=200 and up at x=120 gives dx = -80, so
	                        // slide 3 becomes slide 2.
	                        if(Math.abs(dx) > Math.abs(dy)) {
	                            int currentSlide = pager.getCurrentItem();

	                            if(dx < 0)
	                            {
	                                if(currentSlide > 0)
	                                {
	                                    --currentSlide;
	                                    pager.setCurrentItem(currentSlide);
	                                }
	                            }
	                            else
	                            {
	                                if(currentSlide < adapter.getCount())
	                                {
	                                    ++currentSlide;
	                                    pager.setCurrentItem(currentSlide);
	                                }
	                            }
	                        }


	                        break;
	                }

	                return false;
	            }
	        });			
		}
	}
	
	protected void addSlide(String title, String instructions, String url, boolean useLandscapeImages){
		// Every slide gets the subclass layout from getSlideLayoutId and portrait images when
		// useLandscapeImages is false.
		TutorialSlideFragment slide = TutorialSlideFragment.newTutorialFragment(title, instructions, url, useLandscapeImages, getSlideLayoutId());
		adapter.addSlide(slide);
	}
	
	protected abstract int getSlideLayoutId();
	
	protected abstract String getBaseDir();
	
	protected void setSlides(){
		
		String baseDir = getBaseDir();
		
		// With no folder the method returns before touching the adapter, so any slides it already
		// holds stay.
		if(TextUtils.isEmpty(baseDir) || slideCount < 0){
			return;
		}
		
		// Cleared first so a repeated call replaces the slides instead of appending to them.
		adapter.clearSlides();
		
		// Slides are numbered from 1. For folder "x", slide 2 uses "x/2.jpg", "pni_x_title_2" and
		// "pni_x_instructions_2". A localized folder "x/fr" keeps the keys of "x".
		String keyDir = baseDir.split("/")[0];
		for (int i = 1; i <= slideCount; i++) {
			
			String title = null;
			String instructions = null;
			String assetPath = null;
			
			String titleKey = "pni_" + keyDir + "_title_" + i;
			String instructionsKey = "pni_" + keyDir + "_instructions_" + i;
			
			assetPath = baseDir + "/" +  i + ".jpg";
			
			// getIdentifier returns 0 for a missing resource, so a slide without a title or
			// instructions string gets null for it and is still added.
			int titleResourceId = getResources().getIdentifier(titleKey, "string", getActivity().getPackageName());
			int instructionsResourceId = getResources().getIdentifier(instructionsKey, "string", getActivity().getPackageName());
			
			if (titleResourceId > 0) {
				title = getResources().getString(titleResourceId);
			}
			
			if (instructionsResourceId > 0) {
				instructions = getResources().getString(instructionsResourceId);
			}
						
			addSlide(title, instructions, assetPath, false);
		}
		
		// The indicator is sized and redrawn before notifyDataSetChanged makes the pager show the
		// new slides.
		pageIndicator.setPageCount(slideCount);
		pageIndicator.draw();
		adapter.notifyDataSetChanged();
	}
	
	private int getSlideCountInDir(String dir){
		int slideCount = 0;
		
		AssetManager assetManager = getActivity().getAssets();
		
		try {
			// AssetManager.list returns an empty array for a file, which is how files are told
			// apart from folders below.
			String[] dirs = assetManager.list(dir);
			// Only plain files (entries without children) count as slides
			for (String file : dirs) {
				// Example: a folder holding 1.jpg, 2.jpg and a language folder fr counts 2. Any
				// plain file counts, whatever its name, while setSlides builds the paths 1.jpg to
				// n.jpg from this count.
				String[] dirFiles = assetManager.list(dir + "/" + file);
				if (dirFiles.length == 0) {
					++slideCount;
				}
			}
		} catch (IOException e) {
		}
		
		// An IOException ends the scan and returns the files counted so far, 0 if the folder
		// itself could not be listed.
		return slideCount;
	}
	
	protected int getSlideCount(){
		// Rescans the assets on every call, and the Runnable calls this on each tick.
		return getSlideCountInDir(getBaseDir());
	}
	
	public void startAnimation(){
        // The flag is cleared before posting, otherwise the Runnable would return without stepping
        // or re-posting.
        stopSliding = false;

        if(handler != null && animateViewPager != null)
        {
            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
        }
    }

    final void stopAnimation(){
        stopSliding = true;

        // removeCallbacks drops any tick still waiting in the Handler queue.
        if(handler != null)
            handler.removeCallbacks(animateViewPager);
    }
}
