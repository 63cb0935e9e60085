/*
 * A single canvas row: an inflated label that shows the canvas id, plus a separator that can be
 * hidden. init attaches the click listener right after inflation, and checkNotNull guards both
 * views it looks up. A click on the label calls the abstract select with the id last given to
 * setId, so subclasses decide what selecting does.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.utility.PniClassUtil;

public abstract class CanvasView extends FrameLayout {

    private TextView labelView;
    private View separator;
    /**
     * Null until setId runs, so a click before that passes null to select.
     */
    String canvasId;

    public CanvasView(Context context) {
        super(context);
        init();
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate();
        setListeners();
    }

    private void inflate() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pni_builder_canvas_view, null);
        addView(view);
        labelView = (TextView) view.findViewById(R.id.pniCanvasViewLabel);
        separator = view.findViewById(R.id.pniCanvasViewSeparator);
        PniClassUtil.checkNotNull(labelView);
        PniClassUtil.checkNotNull(separator);
    }

    public void setListeners() {
        labelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(canvasId);
            }
        });
    }

    /**
     * An overload taking a String, separate from View.setId(int); it stores the id for clicks and
     * shows it as the label text.
     */
    public void setId(String id) {
        canvasId = id;
        labelView.setText(id);
    }

    public void setSeparatorVisibility(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden separator takes no space.
        separator.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public abstract void select(String id);

}
