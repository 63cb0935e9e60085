/*
 * Builds and fills one Offer per payload entry through the Parser. String fields default to null
 * when their key is absent, and the four show flags default to false. The casts require the parser
 * to return a String or Boolean for these keys; a value of another type throws ClassCastException.
 */
package com.eldalix.app.android.shoppinglist.model;

import com.raizlabs.android.parser.ParseHandler;
import com.raizlabs.android.parser.Parser;

/**
 * Fills an Offer from one "coupons" entry of the payload: each field from the key of the same name. The book
 * and department ids are set by the department that holds it; the dates by Offer.parse.
 */
public final class Offer$ParseDefinition implements ParseHandler<Offer> {
    public final Offer getInstance() {
        return new Offer();
    }

    public final void parse(Offer model, Object data, Parser parser) {
        // Every key is read with the same final flag, false.
        model.id = (String) parser.getValue(data, "id", null, false);
        model.couponType = (String) parser.getValue(data, "couponType", null, false);
        model.couponCSSKey = (String) parser.getValue(data, "couponCSSKey", null, false);
        model.couponDetailHTMLHeader = (String) parser.getValue(data, "couponDetailHTMLHeader", null, false);
        model.couponDetailHTMLBody = (String) parser.getValue(data, "couponDetailHTMLBody", null, false);
        model.couponListHTML = (String) parser.getValue(data, "couponListHTML", null, false);
        model.shoppingListHTML = (String) parser.getValue(data, "shoppingListHTML", null, false);
        model.couponADADetail = (String) parser.getValue(data, "couponADADetail", null, false);
        model.couponADAList = (String) parser.getValue(data, "couponADAList", null, false);
        // The default is false, so a missing flag reads as false rather than null.
        model.showRequiresCoupon = (Boolean) parser.getValue(data, "showRequiresCoupon", false, false);
        model.showAvailableOnline = (Boolean) parser.getValue(data, "showAvailableOnline", false, false);
        model.showOnlineOnly = (Boolean) parser.getValue(data, "showOnlineOnly", false, false);
        model.showCouponBanner = (Boolean) parser.getValue(data, "showCouponBanner", false, false);
        // sortOrder is kept as the raw string; this method does not convert it to a number.
        model.sortOrder = (String) parser.getValue(data, "sortOrder", null, false);
        model.imageFilename = (String) parser.getValue(data, "imageFilename", null, false);
        model.couponTimeframeMessage = (String) parser.getValue(data, "couponTimeframeMessage", null, false);
        model.couponProductURL = (String) parser.getValue(data, "couponProductURL", null, false);
        model.productName = (String) parser.getValue(data, "productName", null, false);
        model.shoppingListName = (String) parser.getValue(data, "shoppingListName", null, false);
        model.shoppingListPrice = (String) parser.getValue(data, "shoppingListPrice", null, false);
        // Runs after every plain field is assigned, so Offer.parse sees them already filled.
        model.parse(data, parser);
    }
}
