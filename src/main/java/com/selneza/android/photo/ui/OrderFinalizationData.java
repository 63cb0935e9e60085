/*
 * Holds the checkout choices of one order (pickup option, store, addresses, payment and delivery)
 * in serializable form and turns them into a BillingInfo. populateSessionData fills gaps from
 * stored client billing info and the session, and toBillingInfo keeps only the fields that match
 * the chosen pickup option, adding a billing address only when payment is collected.
 */
package com.selneza.android.photo.ui;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.PickupMethodEnum;
import com.selneza.model.Address;
import com.selneza.model.BillingInfo;
import com.selneza.model.DeliveryOption;
import com.selneza.model.PaymentData;
import com.selneza.model.PickupInformation;
import com.selneza.model.PickupLocation;
import com.selneza.model.RetailerLocation;
import com.selneza.model.SessionDetails;

import java.io.Serializable;

public class OrderFinalizationData implements Serializable {

    /**
     * The option is stored as a layout view id; pickup in store and ship to home are the two
     * values compared below.
     */
    public int pickupOption = R.id.pickup_in_store;
    public RetailerLocation retailerLocation;
    public PickupLocation pickupLocation;
    public PaymentData paymentData = null;
    public Address shippingAddress = null;
    public Address billingAddress = null;
    /**
     * Evaluated when an instance is created, so the application and its retailer config must
     * already be available.
     */
    public PickupMethodEnum pickupMethodEnum = PickupMethodEnum.fromName(PniApp.getInstance().getRetailerConfig().getDefaultServiceTime());
    public boolean billingInfoSet = false;
    public PickupInformation pickupInfo = null;
    public boolean useShippingForBilling = true;
    public DeliveryOption deliveryOption = null;
    private BillingInfo bi;
    private boolean processingPayment = false;


    /**
     * Example: for ship to home, pickup info and store are passed as null and the shipping address
     * is kept; the built object is also kept in bi for toString.
     */
    public BillingInfo toBillingInfo() {
        this.bi = new BillingInfo(
                pickupOption == R.id.pickup_in_store ? pickupInfo : null,
                pickupOption == R.id.pickup_in_store ? retailerLocation : null,
                getBillingAddress(),
                pickupOption == R.id.ship_to_home ? shippingAddress : null,
                deliveryOption);
        return bi;
    }

    /**
     * No address when no payment is collected; for ship to home with useShippingForBilling and a
     * shipping address, a copy of that address; otherwise the stored billing address, which may be
     * null.
     */
    private Address getBillingAddress() {
        return collectPayment() ?
                pickupOption == R.id.ship_to_home && useShippingForBilling && shippingAddress != null ?
                        new Address(shippingAddress) : billingAddress :
                null;
    }

    private boolean collectPayment() {
        return (PniApp.getInstance().getRetailerConfig().payInApp() || PniApp.getInstance().getRetailerConfig().payInBrowser()) && !isOrderFree();
    }


    /**
     * Only empty fields are filled, so values already chosen win; stored client billing info is
     * applied before the session, and the session's single user address fills both shipping and
     * billing. Guests get no pickup info from the session.
     */
    public void populateSessionData(SessionDetails sessionDetails) {
        if (Pni.get().getClientBillingInfo() != null) {
            if (pickupInfo == null) {
                pickupInfo = Pni.get().getClientBillingInfo().PickupInfo;
            }
            if (shippingAddress == null){
                shippingAddress = Pni.get().getClientBillingInfo().shippingAddress;
            }
            if (billingAddress == null){
                billingAddress = Pni.get().getClientBillingInfo().billingAddress;
            }
        }
        if (sessionDetails != null) {
            if (shippingAddress == null)
                shippingAddress = sessionDetails.getUserAddress();
            if (billingAddress == null)
                billingAddress = sessionDetails.getUserAddress();
            if (pickupInfo == null && !Pni.get().isGuestUser())
                pickupInfo = new PickupInformation(sessionDetails.FirstName, sessionDetails.LastName, sessionDetails.EMailAddress, sessionDetails.PhoneNumber);
        }
    }

    /**
     * Only in-store pickup can count as free, and only when the server cart total is exactly zero;
     * a missing cart counts as not free.
     */
    public boolean isOrderFree() {
        return pickupOption == R.id.pickup_in_store && Pni.get().getServerCart() != null && Pni.get().getServerCart().Total.Total.doubleValue() == 0;
    }


    public void setRetailerLocation(RetailerLocation retailerLocation) {
        this.retailerLocation = retailerLocation;
    }

    public void setPickupMethodEnum(PickupMethodEnum pickupMethodEnum) {
        this.pickupMethodEnum = pickupMethodEnum;
    }

    @Override
    public String toString() {
        // Requires toBillingInfo to have run and pickupInfo to be set.
        return bi.toString() + pickupInfo.toDisplayString();
    }
}
