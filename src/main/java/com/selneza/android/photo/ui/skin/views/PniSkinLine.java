/*
 * Skinned strip whose only styling is its background colour, looked up by whatever tag it carries.
 */
package com.selneza.android.photo.ui.skin.views;

import android.content.Context;
import android.util.AttributeSet;

public class PniSkinLine extends PniSkinLayout {


    public PniSkinLine(Context context) {
        super(context);

    }

    public PniSkinLine(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void setBackgroundColor() {
        Integer c = getBackgroundColor();

        if (c != null){
            setBackgroundColor(c);
        }
    }

    @Override
    protected void setForegroundColor() {

    }

    @Override
    protected void setFontType() {

    }

    @Override
    protected void setFontSize() {

    }

    @Override
    protected String getTagName() {
        return tagName;
    }


    /**
     * Overloads View.setTag(Object) for String arguments so that tagName follows the tag; a call
     * with an Object-typed argument, including the base constructor's, reaches View.setTag and
     * does not run this method. Changing the tag does not replace a configuration that is already
     * cached.
     */
    public void setTag(String tag){
        super.setTag(tag);

        this.tagName = tag;

    }
}
