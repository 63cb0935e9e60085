package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selneza.android.photo.ui.gifts.enums.TemplateElementEnum;
import com.selneza.android.photo.ui.gifts.interfaces.ITemplateElement;

/**
 * Simple class extending TextView, which implements ITemplateElement.
 *
 * The main purpose of this class is to make it possible to determine if
 * views in the Builder layouts are text- or image elements.
 */
public class BuilderTextView extends TextView implements ITemplateElement {

    public BuilderTextView(Context context) {
        super(context);
    }

    public BuilderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marks this view as a text element so builder code can tell it apart from image elements.
     */
    @Override
    public TemplateElementEnum getType() {
        return TemplateElementEnum.TEXT;
    }
}
