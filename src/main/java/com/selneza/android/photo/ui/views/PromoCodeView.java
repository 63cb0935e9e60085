/*
 * Compound view that inflates promo_code_view and keeps the PromoPushUpView input and the apply
 * button. A tap on the button passes the trimmed text to the registered listener. The host wires
 * the view with setPromoListener and setScrollView, and the remaining methods read, set or clear
 * the code or enable the button.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selneza.android.photo.R;

/**
 * Promo code entry of the cart: a push-up text field and an apply button that hands the typed
 * code to the listener.
 */
public class PromoCodeView extends FrameLayout {

    public interface IPromoCodeListener {
        void applyPromo(String promoCode);
    }

    private PromoPushUpView promoCodeInput;
    private TextView applyButton;
    /**
     * May be null, in which case apply taps do nothing.
     */
    private IPromoCodeListener listener;

    public PromoCodeView(Context context) {
        super(context);
        init();
    }

    public PromoCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromoCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so the child views exist whichever constructor inflates the
     * view.
     */
    private void init() {
        inflate(getContext(), R.layout.promo_code_view, this);
        promoCodeInput = (PromoPushUpView) findViewById(R.id.pniPromoCodeInput);
        applyButton = (TextView) findViewById(R.id.submit_promo);
        applyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.applyPromo(getPromoCode());
                }
            }
        });
    }

    public void setScrollView(ScrollView scrollView) {
        // Passed straight on to the input view.
        promoCodeInput.setScrollView(scrollView);
    }

    public void setPromoListener(IPromoCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Whitespace-only input counts as empty because getPromoCode trims it: "  " becomes "".
     */
    public boolean isEmpty() {
        return getPromoCode().isEmpty();
    }

    public String getPromoCode() {
        // The text is trimmed, so " SAVE10 " reaches the listener as "SAVE10".
        return promoCodeInput.getText().toString().trim();
    }

    public void setPromoCode(String promoCode) {
        promoCodeInput.setText(promoCode);
    }

    public void clearPromoCode() {
        promoCodeInput.setText("");
    }

    public void setApplyButtonEnabled(boolean enabled) {
        applyButton.setEnabled(enabled);
    }
}
