/*
 * Base for a form section that shows a title, a summary of its form data and an Add or Edit
 * button, with subclasses supplying only the validity check. Construction inflates the shared
 * layout, looks up the three text views and wires the button. setData then records the data,
 * derives the edit mode and refreshes both summary and button. A click reports the current data
 * and mode to the registered listener, and validate stores the subclass's verdict in
 * validationState.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.interfaces.IFormData;

public abstract class EditableFormView extends RelativeLayout implements View.OnClickListener {

    protected IFormData formData;

    public static enum EditMode {
        ADD, EDIT, NO_EDIT
    }

    public static enum ValidationState {
        VALID, INVALID
    }

    /**
     * Starts as ADD, matching what setData(null) produces; within this class only the setData
     * methods change it after construction.
     */
    protected EditMode editMode = EditMode.ADD;
    protected ValidationState validationState = ValidationState.VALID;
    protected String errorMessage = "";

    protected PniSkinTextView summaryTv;
    protected PniSkinTextView editButton;
    protected PniSkinTextView titleTv;

    protected int textColor;

    public interface InteractionListener {
        void editButtonClicked(IFormData data, EditMode editMode);
    }

    /**
     * Package-private and may stay null, in which case button clicks are ignored.
     */
    InteractionListener listener;

    public EditableFormView(Context context) {
        super(context);
        init();
    }

    public EditableFormView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();

        // init has already run, so titleTv exists here; a missing or empty formTitle attribute
        // hides the title entirely rather than leaving a blank row.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditableFormView, 0, 0);

        String text = a.getString(R.styleable.EditableFormView_formTitle);
        a.recycle();
        
        if(!TextUtils.isEmpty(text)){
        	titleTv.setText(text);
        }else{
        	titleTv.setVisibility(GONE);
        }
    }

    public EditableFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Maps the subclass's boolean onto validationState and returns it unchanged, so callers can
     * branch on the result and still read the state later.
     */
    public boolean validate() {
        boolean isValid = getIsValid();

        if (isValid)
            validationState = ValidationState.VALID;
        else
            validationState = ValidationState.INVALID;

        return isValid;
    }

    /**
     * Order matters: views can only be found after the layout is inflated into this view, and both
     * the listener and the summary's colour need those views.
     */
    protected void init() {
        inflate();
        findViews();
        setListeners();

        // Read once, before any data is set, so textColor keeps the summary's colour as laid out.
        textColor = summaryTv.getCurrentTextColor();
    }

    protected void findViews() {
        summaryTv = (PniSkinTextView) findViewById(R.id.pniEditFormViewSummary);
        titleTv = (PniSkinTextView) findViewById(R.id.pniEditFormViewTitle);
        editButton = (PniSkinTextView) findViewById(R.id.pniEditFormViewButton);

        summaryTv.setFocusable(false);
    }

    protected void setListeners() {
        editButton.setOnClickListener(this);
    }

    protected void inflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.editable_form_layout, this);
    }

    /**
     * Null data means there is nothing to edit yet, so the mode becomes ADD; any other value gives
     * EDIT.
     */
    public void setData(IFormData data) {
        formData = data;
        editMode = (data == null) ? EditMode.ADD : EditMode.EDIT;
        updateUI();
    }

    /**
     * With editable false the mode is NO_EDIT whatever the data, which hides the button.
     */
    public void setData(IFormData data, boolean editable) {
        formData = data;
        if (editable) {
            editMode = (data == null) ? EditMode.ADD : EditMode.EDIT;
        } else {
            editMode = EditMode.NO_EDIT;
        }

        updateUI();
    }

    public IFormData getData() {
        return formData;
    }

    /**
     * In EDIT and NO_EDIT the title's vertical centering rule is cleared (a rule value of 0
     * removes it); in ADD the title's rules are left as they were. The params are set back at the
     * end so the changed rules take effect.
     */
    protected void setEditMode() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();

        if (editMode == EditMode.ADD) {
            editButton.setText(getContext().getResources().getString(R.string.pni_add));
            editButton.setVisibility(View.VISIBLE);
        } else if (editMode == EditMode.EDIT) {
            editButton.setText(getContext().getResources().getString(R.string.pni_edit));
            editButton.setVisibility(View.VISIBLE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        } else if (editMode == EditMode.NO_EDIT) {
            editButton.setVisibility(View.GONE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        }

        titleTv.setLayoutParams(params);
    }

    /**
     * With null data the summary keeps whatever text and visibility it had; non-null but empty
     * data gets its display string set yet stays hidden.
     */
    protected void updateUI() {
        if (null != formData) {
            summaryTv.setText(formData.toDisplayString());
            summaryTv.setVisibility(formData.isEmpty() ? View.GONE : View.VISIBLE);
        }

        setEditMode();
    }

    protected abstract boolean getIsValid();

    public void setInteractionListener(InteractionListener interactionListener) {
        listener = interactionListener;
    }

    /**
     * Reports the mode at the time of the click, for example ADD after setData(null), so the
     * listener can tell creating from editing.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.editButtonClicked(formData, editMode);
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
