/*
 * Drawer row that shows the label of its DrawerItemVo. The base constructor calls inflate, which
 * loads the row layout and looks up the label and icon; setData then stores the vo and writes its
 * label.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.vo.DrawerItemVo;
import com.selneza.utility.PniClassUtil;

public class SlideDrawerBodyItem extends SliderDrawerItem {

    private TextView mLabel;
    private VectorImageView mIcon;

    public SlideDrawerBodyItem(Context context) {
        super(context);
    }

    public SlideDrawerBodyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void inflate() {
        // Inflating with this as the root makes the layout's views children of this item.
        inflate(getContext(), R.layout.pni_slide_drawer_item, this);

        findViews();
    }

    private void findViews() {
        mLabel = (TextView) findViewById(R.id.pniSlideDrawerItemLabel);
        mIcon = (VectorImageView) findViewById(R.id.pniSlideDrawerItemIcon);

        PniClassUtil.checkNotNull(mLabel);
        PniClassUtil.checkNotNull(mIcon);

        // The icon is hidden right after lookup, and nothing in this class shows it again.
        mIcon.setVisibility(GONE);
    }

    @Override
    public void setData(DrawerItemVo vo) {
        this.vo = vo;
        populateUi();
    }

    /**
     * Reads vo, so setData must have run before this is called.
     */
    public void populateUi() {
        if (mLabel != null) {
            mLabel.setText(vo.getLabel());
        }
    }
}
