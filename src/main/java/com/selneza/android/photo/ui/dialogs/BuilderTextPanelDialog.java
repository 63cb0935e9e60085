/*
 * Shows a modal text editor with no title for the current builder element and turns its result
 * into a builder command. getInstance stores any starting text in the arguments. onCreateView then
 * fills the field (preferring the element's own text from AtomProjectEngine), wires the two
 * buttons and raises the keyboard. onStart blocks cancellation and sets the field's minimum width.
 * The check button sends a TEXT_WRITE command and the cancel button a CANCEL command to the
 * listener given through setListener, and both then dismiss; as a panel it does not toggle and
 * finishes both animation calls at once.
 */
package com.selneza.android.photo.ui.dialogs;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandInputEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderPanelEnum;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderAnimateable;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderCommand;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderPanel;
import com.selneza.android.photo.ui.gifts.model.BuilderCommand;
import com.selneza.android.photo.ui.gifts.model.BuilderCommandInput;
import com.selneza.android.photo.ui.gifts.views.builder_panels.BuilderPanel;

import java.util.Collections;

public class BuilderTextPanelDialog extends DialogFragment implements IBuilderPanel {

    private static final String TAG = BuilderTextPanelDialog.class.getCanonicalName();

    private static final String DIALOG_TITLE_KEY = TAG + ".DIALOG_TITLE_KEY";
    /**
     * Bundle key for the starting text, prefixed with the class's canonical name to keep it apart
     * from other keys in the same bundle.
     */
    private static final String DIALOG_BODY_KEY = TAG + ".DIALOG_BODY_KEY";

    /**
     * Receives the commands built on submit or cancel; while it is null the buttons only dismiss
     * the dialog.
     */
    private BuilderPanel.IBuilderPanelListener builderPanelListener;

    private EditText editText;
    private Button checkButton;
    private Button cancelButton;


    /**
     * Null or empty text leaves the key out, so inflateViews sets nothing from the arguments and
     * the field starts blank unless the element has its own text.
     */
    public static BuilderTextPanelDialog getInstance(final String elementText) {
        BuilderTextPanelDialog builderTextPanelDialog = new BuilderTextPanelDialog();
        Bundle args = new Bundle();
        if (elementText != null && elementText.length() > 0) {
            args.putString(DIALOG_BODY_KEY, elementText);
        }
        builderTextPanelDialog.setArguments(args);
        return builderTextPanelDialog;
    }


    /**
     * Uses the no-title style on the Holo light dialog theme; a DialogFragment needs this public
     * no-argument constructor so the system can recreate it.
     */
    public BuilderTextPanelDialog() {
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_text_dialog_fragment, container);
        inflateViews(view);
        setListeners();
        // popupKeyboard sets the soft-input mode on the dialog window, which DialogFragment has
        // already created by the time onCreateView runs.
        popupKeyboard();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setTitle("\n");
        // With cancellation off, neither the back key nor a touch outside closes the dialog, so
        // every close goes through the check or cancel button.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // The width follows the current configuration and is worked out again each time the
        // fragment starts, for example after a rotation.
        setMinDialogWidth();
    }

    @Override
    public boolean isToggleable() {
        return false;
    }


    private void inflateViews(View view) {
        editText = (EditText)view.findViewById(R.id.builderTextInput);
        String elementKey = AtomProjectEngine.getCurrentElementKey();
        // This needs the arguments to be set, as getInstance does; the stored text goes in first
        // and may be replaced below.
        if (getArguments().containsKey(DIALOG_BODY_KEY))
        {
            editText.setText(getArguments().getString(DIALOG_BODY_KEY));
        }
        // For a text element, its placeholder becomes the hint, and its stored text, when not
        // empty, replaces the argument text: with argument "Hi" and element text "Hello" the field
        // shows "Hello".
        if (elementKey != null && "text".equalsIgnoreCase(AtomProjectEngine.getElementType(elementKey))) {
            String text = AtomProjectEngine.getElementText(elementKey);
            String placeholder = AtomProjectEngine.getElementPlaceholderText(elementKey);
            editText.setHint(placeholder);
            if (!TextUtils.isEmpty(text))
                editText.setText(text);
        }
        // SRC_ATOP tints the field's background drawable with the app colour and keeps the
        // drawable's own shape.
        editText.getBackground().setColorFilter(getResources().getColor(R.color.pni_color1), PorterDuff.Mode.SRC_ATOP);
        checkButton = (Button)view.findViewById(R.id.checkButton);
        cancelButton = (Button)view.findViewById(R.id.cancelButton);
    }

    private void setListeners() {
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmit();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
                // onCancel does not dismiss by itself, so the dialog is closed here; onSubmit
                // dismisses on its own.
                dismiss();
            }
        });
    }


    private void popupKeyboard() {
        editText.requestFocus();
        // SOFT_INPUT_STATE_VISIBLE asks the window to show the keyboard, and the focus request
        // above points the typing at the edit field.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    /**
     * The command is built from the field's current text before dismiss is called.
     */
    final void onSubmit() {
        if (builderPanelListener != null)
            builderPanelListener.clickBuilderPanelButton(makeBuilderCommand(BuilderCommandInputEnum.TEXT_WRITE));
        dismiss();
    }


    final void onCancel() {
        if (builderPanelListener != null)
            builderPanelListener.clickBuilderPanelButton(makeBuilderCommand(BuilderCommandInputEnum.CANCEL));
    }


    private IBuilderCommand makeBuilderCommand(BuilderCommandInputEnum type) {
        BuilderCommandInput commandInput = null;
        // Only TEXT_WRITE reads the field; every other type becomes a cancel input with null text.
        if (BuilderCommandInputEnum.TEXT_WRITE.equals(type))
        {
            String text = editText.getText().toString();
            String elementKey = AtomProjectEngine.getCurrentElementKey();
            // A blank entry for a text element falls back to the element's placeholder, so
            // submitting an empty field writes the hint text; for other elements the empty string
            // is sent.
            if (TextUtils.isEmpty(text) && "text".equalsIgnoreCase(AtomProjectEngine.getElementType(elementKey))) {
                text = AtomProjectEngine.getElementPlaceholderText(elementKey);
            }
            commandInput = new BuilderCommandInput(BuilderCommandInputEnum.TEXT_WRITE, text);
        }
        else {
            commandInput = new BuilderCommandInput(BuilderCommandInputEnum.CANCEL, null);
        }
        // Both outcomes use the TEXT_WRITE command kind; the receiver tells them apart by the type
        // of the single input.
        BuilderCommand builderCommand = new BuilderCommand(BuilderCommandEnum.TEXT_WRITE, Collections.singletonList(commandInput));
        return builderCommand;
    }


    @Override
    public void setListener(BuilderPanel.IBuilderPanelListener listener) {
        this.builderPanelListener = listener;
    }


    @Override
    public void clickButton() {
    }

    /**
     * Only the edit field's minimum width is set, from screen width in pixels passed through
     * getDialogWidth.
     */
    protected void setMinDialogWidth(){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        int orientation = getResources().getConfiguration().orientation;

        int orientationPixelWidth = displayMetrics.widthPixels;

        int width = getDialogWidth( isTablet, orientation, orientationPixelWidth);

        // The width from getDialogWidth is already in pixels, so it is applied without density
        // scaling.
        int widthDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, width, getResources().getDisplayMetrics());
        editText.setMinimumWidth(widthDp);
    }

    /**
     * Portrait and any other non-landscape orientation keep the full screen width. Landscape takes
     * 12/16 of it on tablets and 11/16 on phones; for example, a 1920 px phone in landscape gives
     * 1320 px.
     */
    protected int getDialogWidth(boolean isTablet, int orientation, int orientationPixelWidth){

        int dialogWidth = orientationPixelWidth;

        switch (orientation){
            case Configuration.ORIENTATION_LANDSCAPE:{
                if(isTablet){
                    dialogWidth = getDimension(DialogDimension.TABLET_WIDTH_LANDSCAPE, orientationPixelWidth);
                }
                else{
                    dialogWidth = getDimension(DialogDimension.SMALL_PHONE_WIDTH_LANDSCAPE, orientationPixelWidth);
                }
                break;
            }
        }

        return dialogWidth;
    }

    /**
     * Scales the measure by a fixed fraction by multiplying first and then shifting right, since *
     * binds tighter than >>; the shift drops the remainder, so 1080 * 12 >> 4 gives 810.
     */
    private int getDimension(DialogDimension d, int measure){

        int value = 0;
        switch (d){
            case TABLET_HEIGHT_LANDSCAPE:{
                value = measure * 5>> 4;// 16ths
                break;
            }
            case TABLET_WIDTH_LANDSCAPE:{
                value = measure * 12 >> 4;// 16ths
                break;
            }
            case SMALL_PHONE_HEIGHT_LANDSCAPE:{
                value = measure * 8 >> 4;// 16ths
                break;
            }
            case SMALL_PHONE_WIDTH_LANDSCAPE:{
                value = measure * 11 >> 4;// 16ths
                break;
            }
            case SMALL_PHONE_HEIGHT_PORTRAIT:{
                value = measure * 10 >> 5;// 32nds
                break;
            }
            case SMALL_PHONE_WIDTH_PORTRAIT:{
                value = measure * 15 >> 4;// 16ths
                break;
            }
        }

        return value;

    }

    /**
     * Selects the fraction used in getDimension; each constant names a device class, an
     * orientation and an axis.
     */
    enum DialogDimension{
        TABLET_HEIGHT_LANDSCAPE,
        TABLET_WIDTH_LANDSCAPE,
        SMALL_PHONE_HEIGHT_LANDSCAPE,
        SMALL_PHONE_WIDTH_LANDSCAPE,
        SMALL_PHONE_HEIGHT_PORTRAIT,
        SMALL_PHONE_WIDTH_PORTRAIT;
    }


    @Override
    public boolean isView() {
        return false;
    }


    @Override
    public BuilderPanelEnum getType() {
        return BuilderPanelEnum.TEXT_WRITE;
    }


    @Override
    public void elementSelected() {
    }


    @Override
    public void animateOpen(final IBuilderAnimateable.BuilderAnimationCallback callback) {
        animateHelp(callback);
    }


    @Override
    public void animateClose(final IBuilderAnimateable.BuilderAnimationCallback callback) {
        animateHelp(callback);
    }


    private void animateHelp(final IBuilderAnimateable.BuilderAnimationCallback callback) {
        // no animation: report completion immediately
        if (callback != null) {
            callback.onAnimationEnd();
        }
    }
}
