/*
 * Displays a cart's subtotal, shipping, taxes and total in an inflated layout and keeps them
 * current from event-bus cart updates. The constructors inflate the layout and set which rows the
 * retailer config allows. setCartTotal or a bus event then fills the text through updateUI. While
 * pending is set, shipping and total show the unknown-amount placeholder instead of currency. The
 * view subscribes on attach and unsubscribes on detach, so it only receives updates while it is on
 * screen.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.BasePniActivity;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.android.photo.util.LocalizationUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.CartUpdateEvent;
import com.selneza.model.CartTotal;
import com.selneza.model.Tax;
import com.selneza.utility.Log;
import com.squareup.otto.Subscribe;

/**
 * Shows the cart total info
 */
public class CartTotalView extends RelativeLayout {

    private static final String TAG = CartTotalView.class.getSimpleName();

    CartTotal mCartTotal;

    /**
     * Affects only shipping and total, because subtotal and taxes are always formatted as
     * currency. Any successful bus event clears it.
     */
    boolean pending = false;

    private TextView shipping, subtotal, total;
    private TextView shippingLabel, taxLabel, totalLabel;
    private TextView tax;
    private ProgressBar progress;

    /**
     * When false, showProgress() does nothing, but hideProgress and seProgressVisibility still
     * change the spinner.
     */
    private boolean showProgress = true;

    public CartTotalView(Context context) {
        super(context);

        init();
    }

    public CartTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CartTotalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void inflate() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pni_cart_totals_layout, null);
        addView(v);

        shippingLabel = (TextView)v.findViewById(R.id.pniCartDeliveryLabelTv);
        taxLabel = (TextView)v.findViewById(R.id.pniCartTaxLabelTv);
        totalLabel = (TextView)v.findViewById(R.id.pniCartTotalLabelTv);
        subtotal = (TextView)v.findViewById(R.id.pniCartSubtotalTv);
        shipping = (TextView)v.findViewById(R.id.pniCartDeliveryTv);
        tax = (TextView)v.findViewById(R.id.pniCartTaxTv);
        total = (TextView)v.findViewById(R.id.pniCartTotalTv);
        progress = (ProgressBar)v.findViewById(R.id.pniCartTotalProgress);
    }

    private void setElVisibility() {
        progress.setVisibility(View.GONE);

        if (PniApp.getInstance().getRetailerConfig().enableShipToHome()) {
            shipping.setVisibility(VISIBLE);
            shippingLabel.setVisibility(VISIBLE);
        }
        else {
            shipping.setVisibility(GONE);
            shippingLabel.setVisibility(GONE);
        }
    }

    public void showProgress() {
        if (showProgress)
            progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    public void setPending(boolean b) {
        pending = b;
    }

    /**
     * Registration happens on every attach, while unregistering happens on every detach.
     */
    private void init() {
        // inflate must run first because it assigns every view field that setElVisibility and
        // later updates use.
        inflate();
        setElVisibility();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if (Pni.get() != null)
        {
            Pni.get().bus.register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        if (Pni.get() != null)
        {
            Pni.get().bus.unregister(this);
        }
    }

    public void setCartTotal(CartTotal ct) {
        mCartTotal = ct;
        updateUI();
    }

    public CartTotal getCartTotal() {
        return mCartTotal;
    }

    private void updateShipping() {
        if (PniApp.getInstance().getRetailerConfig().enableShipToHome()) {
            shippingLabel.setText(getContext().getResources().getString(R.string.pni_shipping));
            shipping.setText(formatShippingAmount());
        }
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        if(showProgress){
            showProgress();
        }
        else{
            hideProgress();
        }
    }

    private void updateTaxes() {
        String taxName = "", taxValue = "";
        // Each tax name is turned into a resource key: a Name of "GST" in quotes becomes
        // pni_summary_gst. If no such string exists, getIdentifier returns 0, getString throws
        // NotFoundException, and the upper-cased name "GST" is used instead.
        if (mCartTotal.Taxes.size() > 0) {
            for (int i = 0; i < mCartTotal.Taxes.size(); i++) {
                Tax tax = mCartTotal.Taxes.get(i);

                try{
                    String resourceString = "pni_summary_"+tax.Name.replace("\"", "").toLowerCase();
                    taxName += getResources().getString(getResources().getIdentifier(resourceString, "string", getContext().getPackageName()));
                }catch(Resources.NotFoundException e){
                    Log.e(TAG, "Tax name not found");
                    taxName += tax.Name.replace("\"", "").toUpperCase();
                }

                taxValue += LocalizationUtil.toLocalCurrency(tax.Value);

                // Newlines go between entries but not after the last one, so each label line lines
                // up with its value line in the two text views.
                if (i < mCartTotal.Taxes.size() - 1) {
                    taxName += "\n";
                    taxValue += "\n";
                }
            }
        } else {
            // An empty tax list shows a single generic tax label with the unknown-amount
            // placeholder.
            taxValue = LocalizationUtil.unknownAmount();
            taxName = getContext().getResources().getString(R.string.pni_tax);
        }

        if (PniApp.getInstance().getRetailerConfig().showTaxes()) {
            taxLabel.setText(taxName);
            tax.setText(taxValue);
            taxLabel.setVisibility(VISIBLE);
            tax.setVisibility(VISIBLE);
        }
        else {
            taxLabel.setVisibility(GONE);
            tax.setVisibility(GONE);
        }
    }

    protected void updateText() {
        subtotal.setText(LocalizationUtil.toLocalCurrency(mCartTotal.SubTotal.doubleValue()));
        updateShipping();
        updateTaxes();
        total.setText(formatTotalAmount(mCartTotal.Total.doubleValue()));
    }

    /**
     * A null total hides the whole view. Otherwise the text is refreshed, but the view is made
     * visible only once all cart items are added, and its visibility is left as it was otherwise.
     * This path needs Pni.get() to be non-null.
     */
    protected void updateUI() {
        if (mCartTotal == null)
            setVisibility(GONE);
        else {
            progress.setVisibility(View.GONE);
            updateText();
            if (Pni.get().state.allCartItemsAdded()) {
                setVisibility(View.VISIBLE);
            }
        }
    }

    private String formatShippingAmount()
    {
        return formatPossiblyPendingAmount(mCartTotal.ShippingCost.doubleValue());
    }

    private String formatTotalAmount(double total)
    {
        return formatPossiblyPendingAmount(total);
    }

    private String formatPossiblyPendingAmount (double amount)
    {
        return pending ? LocalizationUtil.unknownAmount() : LocalizationUtil.toLocalCurrency(amount);
    }

    public void seProgressVisibility(boolean isShown) {
        progress.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Bus events can arrive off the UI thread, so the work is moved to the UI thread through the
     * hosting activity. The context must therefore be a BasePniActivity. A start event shows the
     * spinner, subject to showProgress. An updated event that carries a cart replaces the total
     * and refreshes the view. An event with an exception becomes a user alert instead.
     */
    @Subscribe
    public void serverCartUpdated(final CartUpdateEvent event)
    {
        ((BasePniActivity)getContext()).runOnUiThread(new Runnable()
            {
                @Override public void run()
                {
            if (event.getException() == null) {
                pending = false;
                if (event.getType().equals("cartUpdateStartEvent"))
                    showProgress();
                if (event.getType().equals("cartUpdatedEvent") && event.getCart() != null) {
                    mCartTotal = event.getCart().Total;
                    updateUI();
                }
            } else {
                ((BasePniActivity) getContext()).showUserAlert(event, CroutonStyleUtil.PniAlert);
            }
                }
            });
    }
}
