/*
 * Builds a row of BuilderButtonView children from a list of ButtonData inside an inflated layout,
 * and tracks which panel-opening button is selected. setButtonData discards and recreates every
 * button, carries the previous selection over to the new button of the same type, then updates the
 * orientation button's enabled state. Each button's select callback notifies the
 * IButtonPanelListener first and then toggles selection through setSelectedButton.
 * handleProductSizeChange reruns the size-dependent check after the product changes.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.R;
import com.selneza.android.photo.atom.utils.AtomClientUtil;
import com.selneza.android.photo.enums.BuilderButtonEnum;
import com.selneza.android.photo.model.ButtonData;

import java.util.ArrayList;
import java.util.List;

public class ButtonPanelView extends FrameLayout {

    private LinearLayout horizontalScrollContainer;
    private List<BuilderButtonView> buttonList = new ArrayList<>();
    private List<ButtonData> buttonDataList;
    /**
     * The button whose panel is open, or null when none is; a button whose data has no panel is
     * highlighted but never stored here.
     */
    private BuilderButtonView selectedButton;
    /**
     * While this is null, button clicks do nothing at all, not even a change of selection.
     */
    IButtonPanelListener listener;

    public ButtonPanelView(Context context) {
        super(context);
        init();
    }

    public ButtonPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate();
    }

    private void inflate() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pni_button_panel, null);
        addView(view);
        horizontalScrollContainer = (LinearLayout) view.findViewById(R.id.pniHorizontalScrollContainer);
    }

    /**
     * The list is kept by reference and must not be null, since makeButtons iterates it right
     * away.
     */
    public void setButtonData(List<ButtonData> buttonDataList) {
        this.buttonDataList = buttonDataList;
        updateUI();
    }

    public void setListener(IButtonPanelListener listener) {
        this.listener = listener;
    }

    /**
     * Works as a toggle; a null button is ignored. With panel button A selected, tapping A again
     * clears its highlight and leaves nothing selected. Tapping panel button B instead moves the
     * highlight from A to B. Tapping C, which has no panel, highlights C but stores null, so C's
     * highlight is only cleared by deselectAll.
     */
    final void setSelectedButton(BuilderButtonView button) {
        if (button != null) {
            if (selectedButton != null) {
                selectedButton.setSelectionState(false);
            }
            if (!button.getData().hasPanel()) {
                button.setSelectionState(true);
                selectedButton = null;
            } else if (selectedButton == button) {
                selectedButton = null;

            } else {
                selectedButton = button;
                button.setSelectionState(true);
            }
        }
    }

    /**
     * This is the only path that clears the highlight of panel-less buttons, because
     * setSelectedButton never stores them.
     */
    public void deselectAll() {
        for (BuilderButtonView button : buttonList) {
            button.setSelectionState(false);
        }
        selectedButton = null;
    }

    private boolean isEmptyImageSelected() {
        // Checks the element whose key AtomProjectEngine reports as current.
        return (AtomClientUtil.isImageElementEmpty(AtomProjectEngine.getCurrentElementKey()));
    }

    /**
     * Runs during a rebuild, while selectedButton still points at the old view. When the types
     * match, setSelectedButton unhighlights the old view and, for a panel button, highlights and
     * stores the new one. For example, an old ROTATE selection passes to the new ROTATE view.
     */
    private void selectButton(BuilderButtonView button) {
        if (selectedButton != null && button.getData().getButtonType() == selectedButton.getData().getButtonType()) {
            setSelectedButton(button);
        }
    }

    private void makeButtons() {
        buttonList = new ArrayList<>();
        horizontalScrollContainer.removeAllViews();
        for (int i = 0; i < buttonDataList.size(); i++) {
            ButtonData data = buttonDataList.get(i);
            // Every button gets weight 1.0f, so the container divides its space evenly among them,
            // and a fixed height from pni_atom_panel_dimen rounded to whole pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(getResources().getDimension(R.dimen.pni_atom_panel_dimen)), 1.0f);
            BuilderButtonView button = new BuilderButtonView(getContext()) {
                @Override
                public void select(ButtonData data) {
                    // The listener hears about the click before the selection toggles.
                    if (listener != null) {
                        listener.onButtonClick(data);
                        setSelectedButton(this);
                    }
                }
            };
            button.setData(data);
            selectButton(button);
            buttonList.add(button);
            horizontalScrollContainer.addView(button, params);
            if (i != buttonDataList.size() - 1) {
            }
        }
    }

    private void updateUI() {
        // The buttons must exist before setSizeDependentButtonState looks up the ORIENTATION
        // button.
        makeButtons();
        setSizeDependentButtonState();
    }

    private void addDivider() {
        // Adds a view one pixel wide, full height and white to the container.
        RelativeLayout divider = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        divider.setBackgroundColor(getResources().getColor(R.color.white));
        divider.setGravity(Gravity.RIGHT);
        horizontalScrollContainer.addView(divider, params);
    }

    /**
     * Linear scan that returns the first button of the given type. It returns null before
     * setButtonData or when no data has that type.
     */
    public BuilderButtonView getButtonByType(BuilderButtonEnum type) {
        for (BuilderButtonView button : buttonList) {
            if (button.getData().getButtonType() == type) {
                return button;
            }
        }
        return null;
    }

    public void handleProductSizeChange() {
        setSizeDependentButtonState();
    }

    /**
     * Only the ORIENTATION button is changed: disabled when AtomClientUtil reports a square
     * project, enabled otherwise. Nothing happens when there is no such button.
     */
    public void setSizeDependentButtonState() {
        getButtonByType(BuilderButtonEnum.ROTATE);
        BuilderButtonView orientation = getButtonByType(BuilderButtonEnum.ORIENTATION);
        if (orientation != null) {
            orientation.setEnabled(!AtomClientUtil.isProjectSquare());
        }
    }

    public interface IButtonPanelListener {

        void onButtonClick(ButtonData data);

    }
}
