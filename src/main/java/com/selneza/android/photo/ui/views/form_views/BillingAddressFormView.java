/*
 * Billing variant of the address form that adds a switch for reusing the shipping address. inflate
 * swaps in the billing layout, and findViews adds the switch, its label and the summary container
 * to the base views. setListeners makes each switch change update the summary and edit button and
 * notify the listener. setSwitchVisibility shows or hides the switch and re-anchors the summary
 * container below the matching view. Validation is inherited from the address form.
 */
package com.selneza.android.photo.ui.views.form_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.views.EditableFormView;

public class BillingAddressFormView extends AddressFormView {

    private Switch useShippingAddressSwitch;
    private TextView useShippingAddressTv;
    private RelativeLayout summaryLayout;
    /**
     * Holds the same object passed to the base setInteractionListener, typed so the
     * shipping-address callback can be called.
     */
    InteractionListener listener;

    public BillingAddressFormView(Context context) {
        super(context);
    }

    public BillingAddressFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BillingAddressFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //region | Overrides |

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void inflate() {
        // Replaces the base layout; findViews then expects the switch, label and summaryLayout ids
        // in this layout.
        LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflator.inflate(R.layout.billing_address_form_layout, this);
    }

    @Override
    protected void findViews() {
        // The base views are looked up first, since setElVisibility uses summaryTv and editButton.
        super.findViews();

        useShippingAddressSwitch = (Switch)findViewById(R.id.pniUseShippingAddressSwitch);
        useShippingAddressTv = (TextView)findViewById(R.id.pniUseShippingAddressTv);
        summaryLayout = (RelativeLayout)findViewById(R.id.summaryLayout);

    }

    @Override
    protected void setListeners() {
        super.setListeners();

        useShippingAddressSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Visibility is updated before the listener hears of the change.
                setElVisibility(isChecked);

                if(listener != null) {
                    listener.shippingAddressChecked(isChecked);
                }
            }
        });
    }


    //endregion

    //region | Public Methods |

    public void setChecked(boolean checked) {
        // setChecked only fires the change listener when the state actually changes, so visibility
        // is also applied directly for the case where the switch is already in the requested
        // state.
        useShippingAddressSwitch.setChecked(checked);
        setElVisibility(checked);
    }

    public void setElVisibility(boolean isChecked) {
        //if EditMode is NO_EDIT, the visibility of editButton and summary is left unchanged
        if(editMode != EditMode.NO_EDIT) {
            // Checked means the shipping address is reused, so the summary and edit button are
            // hidden.
            if (isChecked) {
                summaryTv.setVisibility(GONE);
                editButton.setVisibility(GONE);
            } else {
                summaryTv.setVisibility(VISIBLE);
                editButton.setVisibility(VISIBLE);
            }

            // An empty address never shows its summary, even when the switch is unchecked.
            if(formData != null && formData.isEmpty()) {
                summaryTv.setVisibility(GONE);
            }
        }
    }

    public void setInteractionListener(InteractionListener listener) {
        super.setInteractionListener(listener);
        this.listener = listener;
    }

    public void setSwitchVisibility(boolean shouldShow) {
        // The current params are reused so existing rules, margins and sizes are kept
        // before BELOW is set.
        RelativeLayout.LayoutParams summaryLayoutParams = (RelativeLayout.LayoutParams) summaryLayout.getLayoutParams();
        if(shouldShow) {
            useShippingAddressSwitch.setVisibility(VISIBLE);
            useShippingAddressTv.setVisibility(VISIBLE);
            // Places the summary container below the sameAs view while the switch is shown.
            summaryLayoutParams.addRule(RelativeLayout.BELOW, R.id.sameAs);
            summaryLayout.setLayoutParams(summaryLayoutParams);
        } else {
            useShippingAddressSwitch.setVisibility(GONE);
            useShippingAddressTv.setVisibility(GONE);
            if(formData != null) {
                // With form data the summary goes below the title; without data the BELOW rule
                // gets anchor 0, which RelativeLayout treats as no anchor.
                summaryLayoutParams.addRule(RelativeLayout.BELOW, R.id.pniEditFormViewTitle);
            } else {
                summaryLayoutParams.addRule(RelativeLayout.BELOW, 0);
            }
            summaryLayout.setLayoutParams(summaryLayoutParams);
        }

        // Applied after re-anchoring, so an empty address keeps its summary hidden whichever
        // branch ran.
        if(formData != null && formData.isEmpty()) {
            summaryTv.setVisibility(GONE);
        }

    }


    //endregion

    //region | Interfaces |

    public interface InteractionListener extends EditableFormView.InteractionListener {
        void shippingAddressChecked(boolean useShippingAddressChecked);
    }

    //endregion

}
