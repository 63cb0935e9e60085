/*
 * Text view that shows one line of set pricing from SetPriceTextViewData, picking the string
 * resource and format arguments by PriceType. setData stores both values and rebuilds the text at
 * once, so data and type must be non-null when it is called.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.selneza.android.photo.R;
import com.selneza.android.photo.model.SetPriceTextViewData;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.util.LocalizationUtil;

public class SetPriceTextView extends PniSkinTextView {

    private SetPriceTextViewData data;
    private PriceType type;

    /**
     * Each constant carries the string resource that serves as the format pattern for its line.
     */
    public enum PriceType {
        SINGLE_PROD(R.string.pni_gift_row_first_single_product_price),
        FIRST(R.string.pni_gift_row_first_price),
        OTHER(R.string.pni_gift_row_other_price),
        TOTAL(R.string.pni_gift_row_total_price);


        PriceType(int id) {
            stringId = id;
        }

        private int stringId;

        public int getStringId() {
            return stringId;
        }
    }

    public SetPriceTextView(Context context) {
        super(context);
    }

    public SetPriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(SetPriceTextViewData data, PriceType type) {
        this.data = data;
        this.type = type;
        updateSetUI();
    }

    /**
     * Widens the float to double for LocalizationUtil.toLocalCurrency.
     */
    private String getPriceString(float price) {
        return LocalizationUtil.toLocalCurrency((double) price);
    }

    private void updateSetUI() {
        // For TOTAL both values are plain counts, not currency, while SINGLE_PROD fills only s1.
        String s1 = null, s2 = null;
        switch (type) {
            case FIRST:
                s1 = String.valueOf(data.getFirstSetQuantity());
                s2 = getPriceString(data.getFirstSetPrice());
                break;
            case OTHER:
                s1 = String.valueOf(data.getOtherSetQuantity());
                s2 = getPriceString(data.getOtherSetPrice());
                break;
            case TOTAL:
                s1 = String.valueOf(data.getTotalQuantity());
                s2 = String.valueOf(data.getTotalSetCount());
                break;
            case SINGLE_PROD:
                s1 = getPriceString(data.getFirstSetPrice());
                break;
        }

        // A compareTo result of 0 means the type is SINGLE_PROD, which passes only s1 to its
        // pattern; every other type passes both s1 and s2.
        setText(type.compareTo(PriceType.SINGLE_PROD) == 0 ? String.format(getContext().getResources().getString(type.getStringId()), s1) : String.format(getContext().getResources().getString(type.getStringId()), s1, s2));
    }
}
