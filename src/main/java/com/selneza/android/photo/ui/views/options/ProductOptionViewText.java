/*
 * Shows a Text option as a single-line field that fills the rest of the row. On each edit it
 * replaces the description's selected option with a new option made of the description's Key and
 * the current text, then passes the text to optionPicked.
 */
package com.selneza.android.photo.ui.views.options;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.selneza.model.ProductOption;
import com.selneza.model.ProductOptionDescription;

/**
 * A Text option: a field whose text is the option's value.
 */
public class ProductOptionViewText extends ProductOptionBase {

    public ProductOptionViewText(Context context, final ProductOptionDescription description, OnProductOptionChangedListener listener) {
        super(context, description, listener);
        EditText field = new EditText(context);
        field.setSingleLine(true);
        if (description.getSelectedOption() != null) {
            field.setText(description.getSelectedOption().Value);
        }
        // Added after the initial setText, so filling in the stored value is not reported as an
        // edit.
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every change, including deletions down to an empty field, so the
                // listener hears each intermediate text.
                description.setSelectedOption(new ProductOption(description.Key, s.toString()));
                optionPicked(s.toString());
            }
        });
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
}
