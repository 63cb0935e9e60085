/*
 * Builds tutorial slides from the asset folder baseDir/workflowName and shows them in a pager with
 * a page indicator. setSlides counts the folder's files, then builds a fragment for each index
 * from 1 to n. Each fragment gets string resources looked up by composed name and the image i.png,
 * and all of them are added to the shared adapter. Selecting a page moves the indicator and calls
 * the subclass hook onPageChanged. A horizontal swipe on the indicator turns the pager. findViews
 * and setAdapter must run before setListeners and setSlides, which use pager, adapter and
 * pageIndicator. baseDir must be set by a subclass, or no slides are built.
 */
package com.selneza.android.photo.tutorial.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.selneza.android.photo.R;
import com.selneza.android.photo.tutorial.tutorialpager.TutorialPageIndicatorView;
import com.selneza.android.photo.tutorial.tutorialpager.TutorialSlideAdapter;
import com.selneza.android.photo.tutorial.tutorialpager.TutorialSlidePager;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;

import java.io.IOException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class TutorialActivityBase extends BasePniDialogActivity {

	protected TutorialSlidePager pager;
	protected TutorialSlideAdapter adapter;
	protected TutorialPageIndicatorView pageIndicator;
	protected String baseDir;
	/**
	 * Down and up touch positions on the indicator, kept between events to measure a swipe.
	 */
	float x1, x2;
	float y1, y2;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	protected void findViews() {
		pager = (TutorialSlidePager) this.findViewById(R.id.tutorialPager);
		pageIndicator = (TutorialPageIndicatorView) this.findViewById(R.id.pageIndicator);
	}

	protected void setAdapter() {
		adapter = new TutorialSlideAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void finish() {
		super.finish();
	}

	protected void setListeners() {
		// Null checks let a layout without a pager or indicator skip those listeners.
		if (pager != null) {
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					pageIndicator.setIndicator(position);
					onPageChanged(position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}

		if (pageIndicator != null) {
			pageIndicator.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getActionMasked()) {
						case MotionEvent.ACTION_DOWN:
							x1 = event.getX();
							y1 = event.getY();
							// Returning true on down keeps later events, including the up, coming
							// to this listener.
							return true;
						case MotionEvent.ACTION_UP:
							x2 = event.getX();
							y2 = event.getY();
							float deltaX = x2 - x1;
							float deltaY = y2 - y1;
							// Only mostly horizontal gestures count: down (100,50) and up (40,60)
							// give dx -60 and dy 10, so the pager moves back one page.
							if (Math.abs(deltaX) > Math.abs(deltaY)) {
								int currentItem = pager.getCurrentItem();
								if (deltaX < 0) {
									//Right to left swipe action
									if (currentItem > 0) {
										pager.setCurrentItem(currentItem - 1);
									}
								}
								else {
									//Left to right swipe action
									if (currentItem < adapter.getCount()) {
										pager.setCurrentItem(currentItem + 1);
									}
								}

							}
							break;
					}
					// Move and up events are reported as unhandled.
					return false;
				}
			});
		}
	}

	/**
	 * Needs adapter from setAdapter, or this throws on null.
	 */
	protected void addSlide(String title, String instructions, String imageUrl, boolean isVector) {
		TutorialSlideFragment fragment = TutorialSlideFragment.newTutorialFragment(
				title, instructions, imageUrl, isVector, R.layout.fragment_tutorial_slide);
		adapter.addSlide(fragment);
	}

	protected abstract String getWorkflowName();

	protected void setSlides() {
		// Both the workflow name and baseDir must be non-empty.
		if (!TextUtils.isEmpty(getWorkflowName()) && !TextUtils.isEmpty(baseDir)) {
			int numPages = getSlideCount();
			if (numPages >= 0) {
				for (int i = 1; i <= numPages; i++) {
					// With workflow "crop", baseDir "en" and i 2, the names are
					// pni_crop_en_title_2 and pni_crop_en_instructions_2.
					String titleStr = "pni_" + getWorkflowName() + "_" + baseDir + "_title_" + i;
					String instructionStr = "pni_" + getWorkflowName() + "_" + baseDir + "_instructions_" + i;
					String imageUrl = getImagePath(i);
					int titleID = getResources().getIdentifier(titleStr, "string", getPackageName());
					int instructionID = getResources().getIdentifier(instructionStr, "string", getPackageName());
					// getIdentifier returns 0 for a missing name, so the value becomes null and
					// the fragment hides that text view.
					String title = titleID > 0 ? getResources().getString(titleID) : null;
					String instruction = instructionID > 0 ? getResources().getString(instructionID) : null;
					addSlide(title, instruction, imageUrl, false);
				}
				// The indicator is drawn only for two or more pages.
				drawPageIndicator(numPages);
				// Notifies once, after all slides are added.
				adapter.notifyDataSetChanged();
			}
		}
	}

	protected void drawPageIndicator(int numPages) {
		if (numPages > 1) {
			pageIndicator.setPageCount(numPages);
			pageIndicator.draw();
		}
	}

	/**
	 * Every entry in the folder counts, so it should hold only 1.png through n.png. An IOException
	 * leaves 0.
	 */
	protected int getSlideCount() {
		int count = 0;
		try {
			count = getAssets().list(baseDir + "/" + getWorkflowName()).length;
		}
		catch (IOException e) {
			// Unreadable asset folder counts as no slides
		}
		return count;
	}

	protected String getImagePath(int i) {
		// Slide numbers are 1-based: i 2 gives en/crop/2.png.
		return baseDir + "/" + getWorkflowName() + "/" + i + ".png";
	}

	protected abstract void onPageChanged(int position);
}
