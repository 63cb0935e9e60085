/*
 * Landing screen for a product workflow, built on a tutorial-slide base class. onCreate sets
 * baseDir, then finds views, fills the slide adapter and sets the instructions text. The
 * lowercased name of the app state's tutorial type picks both the instructions string resource and
 * the slide image paths. The size button shows a progress bar and starts the workflow, and its
 * handler clears itself, so onResume attaches the listeners again each time.
 */
package com.selneza.android.photo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.selneza.android.photo.R;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.tutorial.ui.TutorialActivityBase;
import com.selneza.android.photo.tutorial.ui.TutorialSlideFragment;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;

public class ProductLandingActivity extends TutorialActivityBase {
    private static final String TAG = ProductLandingActivity.class.getSimpleName();

    ProgressBar progress;

    PniSkinTextView sizeButton;

    private PniSkinTextView messageBody;

    private boolean backPressed = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; getImagePath also reads it to build slide paths.
        baseDir = "product_landing";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pni_product_landing_activity);
        findViews();
        setAdapter();
        setSlides();
        setInstructions();
        setTitle(PniAppState.getInstance().getWorkflowName(this));
    }

    @Override protected void onResume() {
        super.onResume();
        setListeners();
    }

    @Override protected void onStop() {
        super.onStop();
        // Hiding the bar here means it is not still showing when the user comes back to this
        // screen after the workflow started.
        progress.setVisibility(View.GONE);
    }

    @Override protected void findViews() {
        super.findViews();
        sizeButton = (PniSkinTextView) findViewById(R.id.pniCanvasSizeButton);
        messageBody = (PniSkinTextView) findViewById(R.id.pniProductLandingInstructions);
        progress = (ProgressBar) findViewById(R.id.pniProductLandingProgress);
    }

    @Override protected void onPageChanged(int position) {
        //Do Nothing!
    }

    @Override protected void setListeners() {
        super.setListeners();
        sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                progress.setVisibility(View.VISIBLE);
                PniAppState.getInstance().startAtomWorkflow(ProductLandingActivity.this);
                // Removing the listener ignores repeated taps while the workflow starts;
                // setListeners in onResume attaches it again.
                sizeButton.setOnClickListener(null);
            }
        });
    }

    @Override public String getWorkflowName() {
        return PniAppState.getInstance().getTutorialType().getName().toLowerCase();
    }

    protected void setInstructions() {
        // For a workflow named "canvas" this looks up "pni_canvas_instructions"; getIdentifier
        // returns 0 when no such string exists, which leads to the generic instructions.
        String instructionsId = "pni_" + getWorkflowName() + "_instructions";
        String instructions = null;
        int resId = getResources().getIdentifier(instructionsId, "string", getPackageName());
        if (resId > 0) {
            instructions = getResources().getString(resId);
        }
        messageBody.setText(instructions == null ? getString(R.string.pni_product_landing_instructions) : instructions);
    }

    @Override protected void addSlide(String title, String body, String photo, boolean lastFragment) {
        // Uses the product-landing slide layout for each slide fragment.
        TutorialSlideFragment tf = TutorialSlideFragment.newTutorialFragment(title, body, photo, lastFragment, R.layout.fragment_product_landing_slide);
        adapter.addSlide(tf);
    }

    @Override protected String getImagePath(int number) {
        // For number 2 and workflow "canvas" this gives "product_landing/canvas/2.jpg".
        return baseDir + "/" + getWorkflowName() + "/" + number + ".jpg";
    }
}
