/*
 * Compound button that inflates a layout holding an image and a title into this RelativeLayout and
 * caches both child views. It then applies the optional title and image XML attributes onto them.
 * Constructors with an AttributeSet run inflate before reading attributes, since the attribute
 * step writes into the cached children. The public setters also depend on inflate having run,
 * which every constructor does.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selneza.android.photo.R;

public class WorkflowButton extends RelativeLayout
{

    /**
     * Set by inflate from the inflated layout; null until then.
     */
    ImageView mImageView;
    TextView mWorkflowTitleText;

    //region Constructors

    public WorkflowButton(Context context)
    {
        // No attributes are given here, so only the children are inflated.
        super(context);
        inflate();
    }

    public WorkflowButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public WorkflowButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    //endregion

    //region Overrides

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    //endregion

    //region Private Methods

    private void init(AttributeSet attrs)
    {
        inflate();
        // Must follow inflate, because initAttributes writes into mImageView and
        // mWorkflowTitleText.
        initAttributes(attrs);
    }

    @Override
    public void setBackground(Drawable background)
    {
        super.setBackground(background);
    }

    private void inflate()
    {
        // Attaches the layout's children to this view, so the findViewById lookups below search
        // them.
        LayoutInflater.from(getContext()).inflate(R.layout.workflow_button_layout, this);

        mImageView = (ImageView) findViewById(R.id.image_view);
        mWorkflowTitleText = (TextView) findViewById(R.id.workflow_title_text);
    }

    private void initAttributes(AttributeSet attrs)
    {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.WorkflowButton, 0, 0);

        try
        {
            String titleText = a.getString(R.styleable.WorkflowButton_workflow_title);
            Drawable drawable = a.getDrawable(R.styleable.WorkflowButton_image);

            // Absent attributes leave whatever the layout itself sets for the title and image.
            if(titleText != null) {
                mWorkflowTitleText.setText(titleText);
            }

            if(drawable != null) {
                mImageView.setImageDrawable(drawable);
            }
        } finally
        {
            // The TypedArray is recycled even if reading an attribute throws.
            a.recycle();
        }
    }

    //endregion

    //region Public Methods

    public void setImageResource(int resId)
    {
        mImageView.setImageResource(resId);
    }

    public void setText(String text)
    {
        mWorkflowTitleText.setText(text);
    }
    //endregion
}
