/*
 * Builds the value control of one option row and keeps it in step with the description. A Boolean
 * option gets a switch whose two states map to the description's true and false values. Any other
 * type gets a spinner listing each option's Value in the order of description.Values, so a spinner
 * position is also an index into that list. User changes go through optionPicked, while
 * updateSelected pushes the stored selection into the control with the updating flag raised so
 * that change is not reported back.
 */
package com.selneza.android.photo.ui.views.options;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;

import com.selneza.enums.ProductOptionTypes;
import com.selneza.model.ProductOption;
import com.selneza.model.ProductOptionDescription;

import java.util.ArrayList;
import java.util.List;

/**
 * A Select option as a drop-down of its values; a Boolean option as an on/off switch.
 */
public class ProductOptionViewSelect extends ProductOptionBase {

    private Spinner spinner;
    private Switch toggle;
    /**
     * True only while updateSelected sets the control, so the change listeners can tell a
     * programmatic change from a user's.
     */
    private boolean updating;

    public ProductOptionViewSelect(Context context, ProductOptionDescription description, OnProductOptionChangedListener listener) {
        super(context, description, listener);
        if (ProductOptionTypes.Boolean.name().equals(description.OptionType)) {
            toggle = new Switch(context);
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // Switching on picks the key of the description's true value, and switching
                    // off picks the key of its false value.
                    if (!updating) {
                        optionPicked(isChecked ? ProductOptionViewSelect.this.description.getTrueValue()
                                : ProductOptionViewSelect.this.description.getFalseValue());
                    }
                }
            });
            addView(toggle);
        } else {
            List<String> values = new ArrayList<>();
            for (ProductOption option : description.Values) {
                values.add(option.Value);
            }
            spinner = new Spinner(context);
            spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, values));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position maps straight into description.Values because the adapter was
                    // filled from that list in the same order.
                    ProductOption picked = ProductOptionViewSelect.this.description.Values.get(position);
                    // The identity check drops a callback that repeats the current selection, such
                    // as one the spinner delivers for the item it already shows.
                    if (!updating && picked != ProductOptionViewSelect.this.description.getSelectedOption()) {
                        optionPicked(picked.Key);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            addView(spinner);
        }
        // Shows the stored selection once both the control and its listener exist.
        updateSelected();
    }

    /** Shows the description's selected option. */
    public void updateSelected() {
        ProductOption selected = description.getSelectedOption();
        updating = true;
        if (toggle != null) {
            // The switch is on only when the selected option's Value reads "true" in any case; no
            // selection leaves it off.
            toggle.setChecked(selected != null && "true".equalsIgnoreCase(selected.Value));
        } else if (selected != null) {
            // indexOf uses ProductOption equality; a selection not found in the list leaves the
            // spinner where it is.
            int index = description.Values.indexOf(selected);
            if (index >= 0) {
                spinner.setSelection(index, false);
            }
        }
        updating = false;
    }
}
