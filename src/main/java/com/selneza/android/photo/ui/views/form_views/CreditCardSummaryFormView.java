/*
 * Credit card summary form that reports itself valid whatever its data is, while inheriting its
 * layout, summary and editing behaviour from the base form.
 */
package com.selneza.android.photo.ui.views.form_views;

import android.content.Context;
import android.util.AttributeSet;

import com.selneza.android.photo.ui.views.EditableFormView;

public class CreditCardSummaryFormView extends EditableFormView {

    public CreditCardSummaryFormView(Context context) {
        super(context);
    }

    public CreditCardSummaryFormView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public CreditCardSummaryFormView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    public boolean getIsValid() {
        return true;
    }
}
