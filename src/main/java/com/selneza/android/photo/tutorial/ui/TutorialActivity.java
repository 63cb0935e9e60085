/*
 * Hosts the tutorial slides in the activity_tutorial layout and adds the title, next, skip and
 * done controls on top of the base pager logic. The done button steps through slides and closes
 * the screen on the last one. Skip always closes the screen. Each page change relabels done as
 * next or done.
 */
package com.selneza.android.photo.tutorial.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.tutorial.util.ImageLoader;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class TutorialActivity extends TutorialActivityBase {

	protected ImageView next;
	protected TextView skip;
	protected TextView done;
	protected TextView title;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViews looks these ids up in this layout, so they resolve only after this call.
		setContentView(R.layout.activity_tutorial);
	}

	@Override
	protected void findViews() {
		super.findViews();
		next = (ImageView) findViewById(R.id.next_button);
		skip = (TextView) findViewById(R.id.skip_button);
		done = (TextView) findViewById(R.id.doneLabel);
		title = (TextView) findViewById(R.id.screen_title);
	}

	protected void setUi() {
		// A software layer is set before the SVG drawable is assigned, the same way the slide
		// fragment shows vector images.
		next.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		Drawable navIcon = ImageLoader.loadSVGDrawable(R.raw.nav_icon, getResources());
		next.setImageDrawable(navIcon);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentSlide = pager.getCurrentItem();
				// With 3 slides, slide 1 advances to 2, and slide 2 finishes because 2+1 equals
				// the count. With 0 slides and current item 0, the second clause is false, so it
				// finishes instead of advancing.
				if (currentSlide + 1 != adapter.getCount() && (currentSlide != 0 || adapter.getCount() != 0)) {
					pager.setCurrentItem(currentSlide + 1);
				}
				else {
					finish();
				}
			}
		});
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onPageChanged(int position) {
		// The count comes from the asset folder, so 4 files make position 3 the last page. With no
		// files nothing matches -1, and the label stays next.
		boolean isLastPage = (position == getSlideCount() - 1);
		if (isLastPage) {
			done.setText(getResources().getString(R.string.tutorial_done));
		}
		else {
			done.setText(getResources().getString(R.string.tutorial_next));
		}
	}
}
