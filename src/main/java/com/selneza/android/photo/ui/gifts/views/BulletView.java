/*
 * A FrameLayout that inflates a bullet layout and keeps a reference to its label. When built from
 * XML, it reads android:text from the attributes and shows it on the label.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.utility.PniClassUtil;

/**
 * Bullet view
 */
public class BulletView extends FrameLayout {

    TextView label;

    public BulletView(Context context) {
        super(context);
        init();
    }

    public BulletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs first so that label exists before the text attribute is applied.
        init();

        // A one-element attribute array, so index 0 in getText refers to android.R.attr.text.
        int[] textAttribute = new int[] {android.R.attr.text};
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, textAttribute, 0, 0);

        try {
            CharSequence text = a.getText(0);
            // getText returns null when the attribute is absent, and TextView shows null as empty
            // text.
            label.setText(text);
        } finally {
            // Recycling in finally returns the TypedArray even if setting the text throws.
            a.recycle();
        }
    }

    private void init() {
        View layout = inflate();
        findViews(layout);
    }

    private View inflate() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root means the layout's root element gets default parameters from addView.
        View layout = inflater.inflate(R.layout.pni_bullet_view, null);
        this.addView(layout);

        return layout;
    }

    private void findViews(View layout) {
        label = (TextView) layout.findViewById(R.id.pniBulletViewLabel);

        PniClassUtil.checkNotNull(label);
    }
}
