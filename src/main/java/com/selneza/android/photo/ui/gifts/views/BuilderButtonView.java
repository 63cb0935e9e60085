/*
 * Base skinned button that shows a label and an SVG icon taken from its ButtonData. setData binds
 * the data, fills the label and icon, and installs a touch handler. On press, the handler calls
 * the subclass's select with that data. On release, cancel or hover exit, it deselects at once
 * unless the data has a panel. It also applies the skin's colours to the background and label, and
 * passes the enabled state on to the label.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.selneza.android.photo.R;
import com.selneza.android.photo.model.ButtonData;
import com.selneza.android.photo.ui.skin.views.PniSkinLayout;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.ui.views.VectorImageView;

public abstract class BuilderButtonView extends PniSkinLayout {
    private PniSkinTextView label;
    private VectorImageView thumb;
    /**
     * Null until setData is called. The touch handler checks it before use.
     */
    ButtonData buttonData;

    public abstract void select(ButtonData buttonData);

    public BuilderButtonView(Context context){
        super(context);
        init();
    }

    public BuilderButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Must be called after construction, because initUI needs the label and thumb that inflate
     * creates. Calling it again replaces the earlier touch listener, since a view holds only one.
     */
    public void setData(ButtonData buttonData){
        this.buttonData = buttonData;
        initUI();
        setListeners();
    }

    public ButtonData getData() {
        return buttonData;
    }

    /**
     * Only inflates. Text and icon stay empty until setData.
     */
    private void init(){
        inflate();
    }

    private void inflate(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pni_builder_button, null);
        this.addView(view);
        label = (PniSkinTextView) view.findViewById(R.id.pniBuilderButtonLabel);
        thumb = (VectorImageView) view.findViewById(R.id.pniBuilderButtonThumb);
    }

    private void initUI(){
        label.setText(buttonData.getLabel());
        // The icon is looked up as a raw resource named by the data's filename in the app package.
        // getIdentifier returns 0 when no such resource exists.
        thumb.loadVectorFromSvgFile(getResources().getIdentifier(buttonData.getFilename(), "raw", getContext().getPackageName()));
    }

    private void setListeners(){
        this.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        if (buttonData != null) {
                            select(buttonData);
                        }
                        break;
                    case MotionEvent.ACTION_HOVER_EXIT:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // if this button is not a panel toggle, we can deselect right away
                        if (buttonData != null && (!buttonData.hasPanel())) {
                            deselect();
                        }
                        break;
                }
                // Returning true consumes every touch event, so the view's normal click handling
                // does not run.
                return true;
            }
        });
    }

    /**
     * true calls the no-argument select and false calls deselect, which is separate from the
     * ButtonData-based select used on touch.
     */
    public void setSelectionState(boolean selectionState) {
        if (selectionState == true) {
            select();
        } else {
            deselect();
        }
    }

    @Override
    protected String getTagName() {
        // The skin tag this view reports to its skinned base layout.
        return "primary_button";
    }

    @Override
    protected void setBackgroundColor() {
        // A null colour from the skin leaves the current background unchanged. The same holds for
        // the label's text colour below.
        Integer color = getBackgroundColor();
        if(color != null){
            this.setBackgroundColor(color);
        }
    }

    @Override
    protected void setForegroundColor() {
        Integer color = getForegroundColor();
        if(color != null){
            this.label.setTextColor(color);
        }
    }

    @Override
    public void setFontType() {

    }

    @Override
    public void setFontSize() {

    }

    @Override
    public void setEnabled(boolean enabled) {
        // The label is enabled and disabled along with the button so it can show the matching
        // state.
        super.setEnabled(enabled);
        this.label.setEnabled(enabled);
    }
}
