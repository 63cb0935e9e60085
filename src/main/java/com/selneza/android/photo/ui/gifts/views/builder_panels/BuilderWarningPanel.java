package com.selneza.android.photo.ui.gifts.views.builder_panels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.gifts.enums.BuilderPanelEnum;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderCommand;
import com.selneza.android.photo.ui.views.VectorImageView;

/**
 * This panel is used to display a warning message together with a hint.
 *
 */
public class BuilderWarningPanel extends BuilderPanel {

    /** Constant Icon ID */
    private final String ICON_ID = "warning_icon"; //$NON-NLS-1$

    /** Displays the icon */
    private VectorImageView icon;

    /** Displays the warning text */
    private TextView warningText;

    /** Displays the hint text */
    private TextView hintText;


   //=============================================================================
    // Public Construction
    //=============================================================================

    public BuilderWarningPanel(Context context, String warning, String hint) {
        super(context);
        // There is no (Context, AttributeSet) constructor, so this panel cannot be inflated from
        // XML and is only built in code.
        init(warning, hint);
    }


    //=============================================================================
    // Private/Protected Instance Methods
    //=============================================================================

    /** Initialize the warning panel */
    private void init(String warning, String hint) {
        inflate();
        // initIconImage and initText both use views found by inflate, so they must follow it.
        initIconImage();
        initText(warning, hint);
    }

    /** Inflate the warning panel */
    private void inflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pni_builder_warning_panel, null);
        addView(layout);
        icon = layout.findViewById(R.id.pniBuilderOverflowWarningIcon);
        warningText = layout.findViewById(R.id.pni_text_warning);
        hintText = layout.findViewById(R.id.pni_text_warning_hint);
    }

    /** Initialize the icon */
    private void initIconImage() {
        // set icon image
        icon.loadVectorFromSvgFile(getResources().getIdentifier(ICON_ID, "raw", getContext().getPackageName())); //$NON-NLS-1$
    }

    /** Initialize the warning text  */
    private void initText(String warning, String hint) {
        // initialize warning text
        warningText.setText(warning);
        // initialize hint text
        hintText.setText(hint);
    }


    //=============================================================================
    // Public Instance Methods
    //=============================================================================

    @Override
    protected IBuilderCommand getCommand() {
        // This panel only shows text and produces no command.
        return null;
    }


    @Override
    public BuilderPanelEnum getType() {
        // Returns null rather than a BuilderPanelEnum constant, so a switch on this result would
        // throw a NullPointerException.
        return null;
    }

    @Override
    public boolean isToggleable() {
        // A warning panel cannot be toggled.
        return false;
    }
}
