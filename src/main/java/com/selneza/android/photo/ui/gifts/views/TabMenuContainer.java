/*
 * A horizontal tab bar. It inflates pni_tabmenu, then appends text titles and skin-styled buttons
 * to a scrolling row. It records assigned button ids and tracks one selected button. Selecting a
 * button through selectButton deselects the one selected before.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;

import java.util.ArrayList;
import java.util.List;

public class TabMenuContainer extends FrameLayout {

    /**
     * Kept so that addMenuTitle can inflate tab titles after construction.
     */
    private LayoutInflater inflater;
    private LinearLayout horizontalScrollContainer;
    private List<Integer> buttonIds = new ArrayList<>();

    private PniSkinTextView selectedButton;

    public TabMenuContainer(Context context) {
        super(context);
        inflate();
    }

    public TabMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    private void inflate() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added, so the container's default layout params are
        // used in place of those on the XML root.
        View v = inflater.inflate(R.layout.pni_tabmenu, null);
        addView(v);
        horizontalScrollContainer = (LinearLayout) v.findViewById(R.id.pniHorizontalScrollContainer);
    }

    public void addMenuTitle(String title) {
        TextView tv = (TextView) inflater.inflate(R.layout.pni_tabmenu_tab, null);
        tv.setText(title);
        horizontalScrollContainer.addView(tv);
    }

    public void addButton(PniSkinTextView v) {
        horizontalScrollContainer.addView(v);
    }

    /**
     * Sets the id and label and appends the id to buttonIds. Calling it twice with the same id
     * records that id twice.
     */
    public void setButtonInfo(TextView tv, int id, final String button_text) {
        tv.setId(id);
        tv.setText(button_text);
        buttonIds.add(tv.getId());
    }

    /**
     * Simulates a click on the child with this id; the id must belong to a view inside the scroll
     * container.
     */
    public void setButtonInfo(int id) {
        horizontalScrollContainer.findViewById(id).callOnClick();
    }

    /** Marks a button selected/deselected */
    public void setButtonSelectionState(PniSkinTextView view, boolean selected) {
        // Selecting a view deselects the one selected before it, so one button at a time shows as
        // selected. Deselecting does not clear selectedButton, so getSelectedButtonId still
        // returns the deselected view's id.
        if(selected) {
            if(selectedButton != null)
                selectedButton.deselect();

            selectedButton = view;
            view.select();
        } else {
            view.deselect();
        }
    }

    /** Select the current button (deselect any previously selected button) */
    public void selectButton(PniSkinTextView view) {
        setButtonSelectionState(view, true);
    }

    /**
     * A button must have been selected first; selectedButton is null until then.
     */
    public int getSelectedButtonId() {
        return selectedButton.getId();
    }


}
