/*
 * Shows tutorial slides for the current tutorial type, reading PNG files from assets under
 * tutorial/<workflow name>, or from a language-code subfolder when hasSubDir reports one. Leaving
 * by back does not record completion; any other finish marks the tutorial complete and returns
 * RESULT_OK.
 */
package com.selneza.android.photo.ui;

import android.content.res.AssetManager;
import android.os.Bundle;

import com.selneza.android.photo.R;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.tutorial.ui.TutorialActivity;
import com.selneza.android.photo.util.LocalizationUtil;
import com.selneza.android.photo.util.TutorialUtil;

import java.io.IOException;

public class AtomTutorialActivity extends TutorialActivity {
    private static final String TAG = AtomTutorialActivity.class.getSimpleName();

    private boolean backPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the base creation and setup calls, because every slide path and the slide
        // count are built from it.
        baseDir = "tutorial";

        super.onCreate(savedInstanceState);

        // findViews runs before setUi, which writes to the title view.
        findViews();
        setUi();
        setListeners();
        setAdapter();
        setSlides();
    }

    @Override
    public void finish() {
        if (backPressed) {
            super.finish();
        }
        else {
            TutorialUtil.setTutorialComplete(true);
            setResult(RESULT_OK);
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before the superclass call so that finish, if reached from there, skips marking the
        // tutorial complete.
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected String getWorkflowName() {
        return PniAppState.getInstance().getTutorialType().getName().toLowerCase();
    }

    @Override
    protected void setUi() {
        super.setUi();

        title.setText(getString(R.string.pni_tutorial_title));
    }

    @Override
    protected String getImagePath(int slideNumber) {
        // For workflow name w, slide 3 and language code de, this gives tutorial/w/de/3.png when
        // hasSubDir is true, else tutorial/w/3.png.
        return LocalizationUtil.hasSubDir(this, baseDir + "/" + getWorkflowName()) ?
                baseDir + "/" + getWorkflowName() + "/" + LocalizationUtil.getLocalizedLanguageCode() + "/" + slideNumber + ".png" :
                baseDir + "/" + getWorkflowName() + "/" + slideNumber + ".png";
    }

    @Override
    protected int getSlideCount() {
        AssetManager assetMgr = getAssets();
        String[] list = new String[0];
        try {
            // Lists the same folder that getImagePath reads from, so every entry there counts as a
            // slide; a listing failure leaves the empty array and a count of zero.
            list = LocalizationUtil.hasSubDir(this, baseDir + "/" + getWorkflowName()) ?
                    assetMgr.list(baseDir + "/" + getWorkflowName() + "/" + LocalizationUtil.getLocalizedLanguageCode()) :
                    assetMgr.list(baseDir + "/" + getWorkflowName());
        } catch (IOException e) {}
        return list.length;
    }
}
