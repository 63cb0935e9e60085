/*
 * Action-bar item that shows a label and a count of selected photos. Each constructor calls init,
 * which inflates the count layout, right-aligns this view in its parent, sets the label text in
 * the prints workflow and shows a count of 0. setCount writes the number as text and, in
 * multi-photo selection mode, shows the count badge with an enabled or disabled background.
 * getCount parses that text back.
 */
package com.selneza.android.photo.ui.choosePhotoScreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;

/**
 * Custom action bar menu item for multi selection
 *
 */
public class SelectionMenuItem extends RelativeLayout {

    PniSkinTextView countView;
    PniSkinTextView label;

    RelativeLayout countLayout;
    /**
     * Kept for building the label string in setActionBarLabel.
     */
    Context context;

    public SelectionMenuItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SelectionMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SelectionMenuItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        inflate();
    }

    private void inflate() {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added, so the layout root's own layout params are not
        // applied.
        View v = mInflater.inflate(R.layout.action_bar_selected_count_layout, null);
        addView(v);

        RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vp.addRule(ALIGN_PARENT_RIGHT);
        // Replaces this view's layout params with wrap-content size aligned to the parent's right
        // edge.
        setLayoutParams(vp);

        label = (PniSkinTextView)v.findViewById(R.id.pniPhotoSelectionLabel);
        setActionBarLabel(label);

        countView = (PniSkinTextView) v.findViewById(R.id.notif_count);
        // Runs before countLayout is looked up, so this first call only sets the text; the badge
        // background and visibility are set on the next setCount call.
        setCount(0, true);

        countLayout = (RelativeLayout)v.findViewById(R.id.pniImageSelectionCountLayout);
    }

    /**
     *
     * @param count number of selected photos
     * @param enabled whether the menu item is enabled or not
     */
    public void setCount(int count, boolean enabled){
        countView.setText(Integer.toString(count));

        if (countLayout != null) {
            if (PniAppState.getInstance().isMultiPhotoSelectionEnabled()) {
                // The enabled background is used only when enabled is true and the count is above
                // zero; a count of 0 with enabled true still gets the disabled background.
                if (enabled && count > 0) {
                    countLayout.setBackgroundResource(R.drawable.pni_image_select_rect);
                }
                else {
                    countLayout.setBackgroundResource(R.drawable.pni_image_select_rect_disabled);
                }
                countLayout.setVisibility(View.VISIBLE);
            }
            else {
                // Outside multi-selection mode the badge is hidden, but the text is still updated.
                countLayout.setVisibility(View.GONE);
            }
        }
    }

    public int getCount(){
        // Expects the count view to hold the digits written by setCount; any other text makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(countView.getText().toString());
    }

    private void setActionBarLabel(PniSkinTextView label) {

        if (label != null) {
            // Outside the prints workflow the label keeps the text from the inflated layout.
            if (PniAppState.getInstance().isPrintsWorkflow()) {
                String labelStr = PniAppState.getInstance().getPhotoSelectionLabel(context);
                boolean toUpperCase = PniApp.getInstance().getRetailerConfig().setActionbarToUppercase();
                // Upper-cases the label when the retailer config asks for it.
                labelStr = toUpperCase ? labelStr.toUpperCase() : labelStr;
                label.setText(labelStr);
            }
        }
    }
}
