/*
 * Fills one table row of the server cart from a RowData built by ServerCartView: name, quantity,
 * unit price, line total, an optional promise time and a comma-separated list of option labels.
 * Both constructors inflate the layout and cache the text views, so setData can run any time after
 * construction. Option labels come from string resources whose names are built from each option's
 * key and value. Only options whose keys survive the Pni helper's filter of the row's option
 * descriptions are shown, and empty fields are hidden.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableRow;

import com.crashlytics.android.Crashlytics;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.BasePniActivity;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.util.LocalizationUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.model.ProductOptionDescription;
import com.selneza.utility.PniClassUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ServerCartBodyRow extends TableRow {
    private ServerCartView.RowData rowData;
    private PniSkinTextView name;
    private PniSkinTextView options;
    private PniSkinTextView quantity;
    private PniSkinTextView unitPrice;
    private PniSkinTextView totalPrice;
    private PniSkinTextView promiseTime;

    public ServerCartBodyRow(Context context) {
        super(context);
        inflate();
    }

    public ServerCartBodyRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rowData != null && rowData.productInstance != null && rowData.productInstance.isAtomProduct()) {
        }
    }

    /**
     * Both constructors call this, so every cached text view is set before setData runs.
     */
    private void inflate() {
        inflate(getContext(), R.layout.server_cart_normal_row, this);
        findViews();
    }

    private void findViews() {
        name = (PniSkinTextView) findViewById(R.id.name);
        options = (PniSkinTextView)findViewById(R.id.options);
        quantity = (PniSkinTextView) findViewById(R.id.quantity);
        unitPrice = (PniSkinTextView) findViewById(R.id.unit_price);
        totalPrice = (PniSkinTextView) findViewById(R.id.total_price);
        promiseTime = (PniSkinTextView)findViewById(R.id.pniCartRowPromiseTime);
    }

    public void setData(ServerCartView.RowData rowData) {
        // The row and its name are checked before any view is changed.
        PniClassUtil.checkNotNull(rowData);
        PniClassUtil.checkNotNull(rowData.Name);

        this.rowData = rowData;

        String textToDisplay = getOptionsText(rowData);
        options.setText(textToDisplay);

        name.setText(rowData.Name);
        quantity.setText(String.valueOf(rowData.Quantity));
        unitPrice.setText(LocalizationUtil.toLocalCurrency(rowData.UnitPrice));
        // The line total is computed here rather than taken from the cart, e.g. Quantity 3 and
        // UnitPrice 0.5 give 1.5 before currency formatting.
        totalPrice.setText(LocalizationUtil.toLocalCurrency(rowData.Quantity * rowData.UnitPrice));
        if(rowData.promiseDate != null) {
            final String format = getContext().getString(R.string.pni_cart_row_promise_time);
            final String date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(rowData.promiseDate);
            final String time = DateFormat.getTimeInstance(DateFormat.SHORT).format(rowData.promiseDate);
            // The resource format receives the short time as its first argument and the medium
            // date as its second, both in the default locale.
            promiseTime.setText(String.format(format, time, date));
        } else {
            // Rows are created anew on every rebuild in ServerCartView, so fields are only ever
            // hidden here, never re-shown.
            promiseTime.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(textToDisplay)) {
            options.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the Key of each description the Pni filter returns, in the filter's order and with
     * duplicates kept.
     */
    private static List<String> findSupportedOptions(List<ProductOptionDescription> productOptions) {
        List<ProductOptionDescription> supportedProductOptions = Pni.get().filterProductOptions(productOptions);
        List<String> optionKeys = new ArrayList<>();

        for (int i = 0; i < supportedProductOptions.size(); i++) {
            optionKeys.add(supportedProductOptions.get(i).Key);
        }

        return optionKeys;
    }

    /**
     * Returns an empty string when options or descriptions are missing or none are supported. For
     * example, key "Paper Type" and value "Glossy" look up the resource "pni_papertype_glossy",
     * and the found labels are joined with ", ".
     */
    private String getOptionsText(ServerCartView.RowData rowData) {
        String optionsText = "";

        if (hasOptions(rowData)) {

            //this is a way of determining which options the user should be able to see
            List<String> supportedOptionKeys = findSupportedOptions(rowData.OptionDescriptions);

            for (int i = 0; i < rowData.Options.size(); i++) {
                //decide which options to show to the user and throw out the rest
                if (supportedOptionKeys.contains(rowData.Options.get(i).Key)) {
                    // Lowercasing with Locale.ROOT keeps resource names independent of the device
                    // language. Only spaces are stripped; other characters stay in the name.
                    String resourceName = "pni_" + rowData.Options.get(i).Key.toLowerCase(Locale.ROOT).replace(" ", "") + "_" + rowData.Options.get(i).Value.toLowerCase(Locale.ROOT).replace(" ", "");
                    //find the resource or throw a exception
                    int resId = getResources().getIdentifier(resourceName, "string", getContext().getPackageName());

                    // A missing label skips only that option. It shows an alert through the
                    // context, which must be a BasePniActivity, and logs the resource name and the
                    // exception to Crashlytics.
                    try {
                        optionsText += ((optionsText.length() > 0) ? ", " : "") + getResources().getString(resId);
                    } catch (Resources.NotFoundException e) {
                    ((BasePniActivity) getContext()).showUserAlert(R.string.pni_error_load_product_options_data);
                    Crashlytics.log("unable to find resource: " + resourceName);
                    Crashlytics.logException(e);
                    }
                }
            }
        }

        return optionsText;
    }
    /**
     * Empty lists still count as having options, and they simply produce an empty label string.
     */
    private static boolean hasOptions(ServerCartView.RowData rowData) {
        return rowData.Options != null && rowData.OptionDescriptions != null;
    }
}
