/*
 * Drawer header row that inflates its header layout and stores the DrawerItemVo given to setData
 * without displaying any of it.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;

import com.selneza.android.photo.R;
import com.selneza.android.photo.vo.DrawerItemVo;

public class SlideDrawerHeaderItem extends SliderDrawerItem {


    /**
     * Only the Context constructor exists, so this row can be built from code but not inflated
     * from XML.
     */
    public SlideDrawerHeaderItem(Context context) {
        super(context);
    }

    @Override
    void inflate() {
        inflate(getContext(), R.layout.pni_slide_drawer_header_item, this);
    }

    @Override
    public void setData(DrawerItemVo vo) {
        this.vo = vo;
    }
}
