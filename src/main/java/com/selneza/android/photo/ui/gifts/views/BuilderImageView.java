package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selneza.android.photo.ui.gifts.enums.TemplateElementEnum;
import com.selneza.android.photo.ui.gifts.interfaces.ITemplateElement;

/**
 * Simple class extending ImageView, which implements ITemplateElement.
 *
 * The main purpose of this class is to make it possible to determine if
 * views in the Builder layouts are text- or image elements.
 */
public class BuilderImageView extends ImageView implements ITemplateElement {

    public BuilderImageView(Context context) {
        super(context);
    }

    public BuilderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets builder code tell image elements from text elements by their element type.
     */
    @Override
    public TemplateElementEnum getType() {
        return TemplateElementEnum.IMAGE;
    }
}
