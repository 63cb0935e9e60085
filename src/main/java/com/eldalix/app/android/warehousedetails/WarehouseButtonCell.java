/*
 * Provides a horizontal row cell with a title label, a content label and an icon view that the
 * subclass supplies, all built from one layout during construction. Each constructor runs init,
 * which inflates the layout, finds the two labels, asks the subclass for its icon view and places
 * it in the button container. It then makes the whole row its own click listener and lets the
 * subclass finish setup in initExtras. onClick itself is left to subclasses.
 */
package com.eldalix.app.android.warehousedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalix.app.android.ca.R;

public abstract class WarehouseButtonCell extends LinearLayout implements View.OnClickListener {
    private TextView mTitleLabel;
    private TextView mContentLabel;
    private View mIconButton;

    public WarehouseButtonCell(Context context) {
        super(context);
        init();
    }

    public WarehouseButtonCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WarehouseButtonCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.view_warehouse_button_cell, this);

        mTitleLabel = (TextView) findViewById(R.id.view_warehouselocation_cell_title);
        mContentLabel = (TextView) findViewById(R.id.view_warehouselocation_cell_content);
        // This is called from within the superclass constructor, so a subclass's own field
        // initializers have not run yet when it builds the icon.
        mIconButton = getIconButtonView(getContext());
        ViewGroup buttonContainer = (ViewGroup) findViewById(R.id.view_warehouselocation_cell_buttonContainer);
        buttonContainer.addView(mIconButton);
        setOnClickListener(this);//send all clicks to the same responder
        initExtras();
    }

    protected void setContentLabel(String content)
    {
        mContentLabel.setText(content);
    }

    protected void setTitleLabel(String title)
    {
        mTitleLabel.setText(title);
    }

    protected abstract View getIconButtonView(Context context);

    protected abstract void initExtras();
}
