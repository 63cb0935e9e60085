/*
 * Base for form screens started for a result. start packs the form data, edit mode and title into
 * the intent, and handleIntent reads them back in onCreate. Form data is taken from the subclass
 * through getFormData on pause and when state is saved, and it is restored when the activity is
 * recreated. The Next item uses NextMenuItemClickListener, which returns the form data as an OK
 * result once validate passes.
 */
package com.selneza.android.photo.ui.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.interfaces.IFormData;

public abstract class SpokeActivity extends BasePniDialogActivity {
    private static final String TAG = SpokeActivity.class.getSimpleName();
    /**
     * The same key names the intent extra, the saved-state entry and the result extra.
     */
    public static final String FORM_DATA_KEY = TAG + ".FORM_DATA_KEY";
    private static final String EDIT_MODE_KEY = TAG + ".EDIT_MODE_KEY";
    private static final String TITLE_KEY = TAG + ".TITLE_KEY";

    protected IFormData formData;
    /**
     * Built with this activity at construction, so that the listener can later call validate and
     * getFormData.
     */
    private MenuItem.OnMenuItemClickListener nextClickListner = new NextMenuItemClickListener(this);
    protected String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        populateUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Captures the latest form data from the subclass when the screen is left.
        formData = getFormData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so saved form data replaces what handleIntent took from the intent.
        if(savedInstanceState.containsKey(FORM_DATA_KEY)) {
            formData = (IFormData) savedInstanceState.getSerializable(FORM_DATA_KEY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(FORM_DATA_KEY, getFormData());
    }

    protected void handleIntent() {
        Intent intent = getIntent();
        // formData is filled from the intent only when nothing has set it yet.
        if(intent.hasExtra(FORM_DATA_KEY) && formData == null) {
            formData = (IFormData) intent.getSerializableExtra(FORM_DATA_KEY);
        }
        if(intent.hasExtra(TITLE_KEY)) {
            title = intent.getStringExtra(TITLE_KEY);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.pni_main, menu);
        // Each time the menu is created, the item is made visible and given the shared Next
        // listener.
        menu.findItem(R.id.menu_next).setVisible(true);
        menu.findItem(R.id.menu_next).setOnMenuItemClickListener(nextClickListner);
        return true;
    }

    protected abstract IFormData getFormData();
    protected abstract boolean validate();

    protected boolean isEditMode(Intent intent) {
        // False when the extra is missing; comparing enum constants with == is enough to test for
        // EDIT.
        return intent.hasExtra(EDIT_MODE_KEY) && (EditableFormView.EditMode) intent.getSerializableExtra(EDIT_MODE_KEY) == EditableFormView.EditMode.EDIT;
    }

    /**
     * The caller receives the result in its onActivityResult under requestCode, with the form data
     * under FORM_DATA_KEY when validation passed.
     */
    public static void start(Activity context, Class clazz, IFormData formData, String title, EditableFormView.EditMode mode, int requestCode) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(FORM_DATA_KEY, formData);
        intent.putExtra(EDIT_MODE_KEY, mode);
        intent.putExtra(TITLE_KEY, title);
        context.startActivityForResult(intent, requestCode);
    }

    protected void populateUI() {
        // Without a title extra, the activity keeps its own title.
        if(title != null) {
            setTitle(title);
        }
    }

}
