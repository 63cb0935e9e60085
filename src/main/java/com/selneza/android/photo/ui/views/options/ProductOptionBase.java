package com.selneza.android.photo.ui.views.options;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selneza.enums.ProductOptionTypes;
import com.selneza.model.ProductOptionDescription;

/**
 * One product option row of the quantity screen (e.g. finish, border): the option's name and a
 * control that picks its value. A pick is stored in the description and reported to the listener.
 */
public abstract class ProductOptionBase extends LinearLayout {

    public interface OnProductOptionChangedListener {
        void onProductOptionChanged(ProductOptionTypes type, String key);
    }

    protected final ProductOptionDescription description;
    private final OnProductOptionChangedListener listener;

    protected ProductOptionBase(Context context, ProductOptionDescription description, OnProductOptionChangedListener listener) {
        super(context);
        this.description = description;
        this.listener = listener;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        TextView label = new TextView(context);
        label.setText(description.Name);
        label.setTextColor(0xFF444444);
        label.setPadding(0, 0, pad, 0);
        addView(label);
    }

    /** Stores the picked option key and tells the listener. */
    protected void optionPicked(String key) {
        description.setSelectedOptionByKey(key);
        if (listener != null) {
            listener.onProductOptionChanged(ProductOptionTypes.valueOf(description.OptionType), key);
        }
    }
}
