/*
 * Compound view whose switch chooses between delivery options: checked means the highest-priced
 * option in the list, unchecked the entry at one minus that index. setDeliveryOptions must come
 * first, because it installs the switch and info listeners and supplies the list that
 * setSelectedDeliveryOption and the index methods read. After each change populateUi shows the
 * option's display name and its extra charge over the cheapest option. The listener is then told
 * of the new choice, or of a tap on the info icon.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.views.MaterialSwitch.MaterialSwitch;
import com.selneza.android.photo.util.LocalizationUtil;
import com.selneza.android.photo.util.PniResourceUtility;
import com.selneza.enums.DeliveryOptionEnum;
import com.selneza.model.DeliveryOption;

import java.util.Collections;
import java.util.List;

public class ServiceTimeView extends RelativeLayout {

    /**
     * Empty until setDeliveryOptions supplies the list; on an empty list getCheckedIndex returns
     * 0.
     */
    List<DeliveryOption> deliveryOptions = Collections.emptyList();

    private TextView serviceTimeLabel;
    private TextView serviceTimePrice;
    private MaterialSwitch serviceTimeSwitch;

    private VectorImageView info;

    /**
     * Option currently shown; null until the switch or setSelectedDeliveryOption sets it, and both
     * show methods skip their work while it is null.
     */
    DeliveryOption deliveryOption;

    IDeliveryOptionListener listener;

    public interface IDeliveryOptionListener {
        public void serviceTimeInfoClicked();
        public void deliveryOptionSelected(DeliveryOption deliveryOption);
    }

    public ServiceTimeView(Context context) {
        super(context);
        init();
    }

    public ServiceTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ServiceTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate();
        findViews();
    }

    private void inflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added, so the inflated root becomes one child of this
        // RelativeLayout.
        View v = inflater.inflate(R.layout.pni_service_time_layout, null);
        addView(v);
    }

    private void findViews() {
        serviceTimeLabel = (TextView) findViewById(R.id.pniServiceTimeTv);

        serviceTimePrice = (TextView) findViewById(R.id.pniServiceLevelTimePrice);
        serviceTimeSwitch = (MaterialSwitch) findViewById(R.id.pniServiceTimeSwitch);

        info = (VectorImageView) findViewById(R.id.pniServiceTimeInfo);
    }

    public void setListener(IDeliveryOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Each call replaces the list and reinstalls both listeners; before the first call neither the
     * switch nor the info icon reacts.
     */
    public void setDeliveryOptions(List<DeliveryOption> deliveryOptions) {

        this.deliveryOptions = deliveryOptions;

        setListeners();
    }

    private void setListeners() {
        serviceTimeSwitch.setOncheckListener(new MaterialSwitch.OnCheckListener() {
            @Override
            public void onCheck(MaterialSwitch mSwitch, boolean isChecked) {

                // Example: with prices 5 and 9 at indices 0 and 1, checking picks index 1 and
                // unchecking picks 1 - 1 = 0.
                int index = isChecked ? getCheckedIndex() : getNoCheckIndex();

                deliveryOption = deliveryOptions.get(index);

                // The UI is refreshed before the listener is called, so the view already shows the
                // new option during the callback.
                populateUi();

                if (listener != null) {
                    listener.deliveryOptionSelected(deliveryOption);
                }
            }
        });

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.serviceTimeInfoClicked();
                }
            }
        });
    }

    // The checked state of the switch stands for the most expensive option.
    final int getCheckedIndex() {
        // Starting at 0 means an option must cost more than 0 to win; if every price is 0 or
        // below, index 0 is returned.
        double highestPrice = 0.0d;
        int highestPriceIndex = 0;

        for (int i = 0; i < deliveryOptions.size(); i++) {
            DeliveryOption option = deliveryOptions.get(i);

            // The strict comparison keeps the first of several equally highest-priced options.
            if (option.Price > highestPrice) {
                highestPrice = option.Price;
                highestPriceIndex = i;
            }
        }

        return highestPriceIndex;
    }

    final int getNoCheckIndex() {
        // Maps index 0 to 1 and index 1 to 0, giving the other entry of a two-option list.
        return 1 - getCheckedIndex();
    }

    private void showServiceTimePrice() {
        if (deliveryOption != null) {

            double price = getServiceTimeCharge();

            // A zero charge, as for the cheapest option, hides the price with INVISIBLE, so its
            // space in the layout is kept.
            if (price > 0.0d) {
                String priceStr = String.format(getContext().getString(R.string.pni_service_time_price), LocalizationUtil.toLocalCurrency(price));

                serviceTimePrice.setText(priceStr);
                serviceTimePrice.setVisibility(View.VISIBLE);
            } else {
                serviceTimePrice.setVisibility(View.INVISIBLE);
            }
        }
    }

    final void populateUi() {
        showServiceTime();
        showServiceTimePrice();
    }

    private void showServiceTime() {
        if (deliveryOption != null) {
            DeliveryOptionEnum doe = DeliveryOptionEnum.fromName(deliveryOption.Unit);

            // When fromName yields null, the label keeps whatever text it had before.
            if (doe != null) {
                serviceTimeLabel.setText(PniResourceUtility.getServiceTimeDisplayName(doe, getContext()));
            }
        }
    }

    public void setSelectedDeliveryOption(DeliveryOption deliveryOption) {
        this.deliveryOption = deliveryOption;

        // The switch is checked when the given option has the same Unit as the highest-priced
        // option, not when it is the same object.
        serviceTimeSwitch.setChecked(deliveryOption.Unit.equals(deliveryOptions.get(getCheckedIndex()).Unit));

        populateUi();
    }

    // Extra cost of the selected option over the cheapest one.
    private double getServiceTimeCharge() {
        // Example: with prices 5 and 9 and the 9 option selected, the charge is 9 - 5 = 4; with
        // the 5 option selected it is 0.
        double minPrice = Double.MAX_VALUE;

        for (DeliveryOption deliveryOption : deliveryOptions) {
            minPrice = deliveryOption.Price < minPrice ? deliveryOption.Price : minPrice;
        }

        return deliveryOption.Price - minPrice;
    }

}
