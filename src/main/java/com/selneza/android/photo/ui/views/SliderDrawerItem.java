/*
 * Base for drawer rows: both constructors call the subclass's inflate to build the row, subclasses
 * store and show a DrawerItemVo in setData, and getVo reads it back.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selneza.android.photo.vo.DrawerItemVo;

public abstract class SliderDrawerItem extends RelativeLayout {

    protected DrawerItemVo vo;

    public SliderDrawerItem(Context context) {
        super(context);
        // inflate runs before the subclass's field initializers, so an override must not rely on
        // fields initialized in their declarations.
        inflate();
    }

    public SliderDrawerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    public abstract void setData(DrawerItemVo vo);

    public DrawerItemVo getVo() {
        return vo;
    }

    abstract void inflate();

}
