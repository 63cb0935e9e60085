/*
 * Holds one stored offer and builds display text from it. DBFlow fills and reads the
 * package-private fields directly through Offer$Adapter, while the parse callback only rewrites
 * startDate and endDate into the database date format. The HTML getters run stored markup through
 * CSS injection and font injection, using the coupon book reached through a lazily cached
 * CouponDepartmentRelation. getDateRange lazily parses the stored dates into a cached range that
 * getExpiryDate and getExpiresText read. The two image-name getters query the offer book row first
 * and fall back to the current offers cover.
 */
package com.eldalix.app.android.shoppinglist.model;

import android.text.TextUtils;

import com.eldalix.app.android.CostcoApplication;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.offers.OfferManager;
import com.eldalix.app.android.time.DateRange;
import com.eldalix.app.android.utils.DateUtils;
import com.eldalix.app.android.utils.FontUtils;
import com.eldalix.app.android.utils.StringUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.parser.ParseListener;
import com.raizlabs.android.parser.Parser;

import java.text.ParseException;
import java.util.Date;

public class Offer extends BaseModel implements ParseListener {

    /**
     * Marker text passed to FontUtils.getFontInjectedString by every HTML getter below.
     */
    static final String FONT_REPLACE_MOBILE_ROBOTO = ".mobileRoboto{}";

    /**
     * Column fields are package-private because the adapter in this package reads and assigns them
     * directly; making them private would break that binding.
     */
    String couponCSSKey;

    String id;

    String couponBookID;

    String couponDetailHTMLHeader;

    /**
     * Primitive, so a NULL or missing column loads as false.
     */
    boolean showRequiresCoupon;

    String sortOrder;

    boolean showAvailableOnline;

    String couponDetailHTMLBody;

    String shoppingListHTML;

    String imageFilename;

    String couponTimeframeMessage;

    boolean showOnlineOnly;

    /**
     * Holds text in the format produced by DateUtils.convertResponseDateToDatabaseDate;
     * getDateRange parses it with OfferBook.FORMAT_COUPON_DATE, so the two formats have to agree.
     */
    String startDate;

    String endDate;

    String couponProductURL;

    String couponType;

    String couponADADetail;

    boolean showCouponBanner;

    String couponListHTML;

    String productName;

    String department_id;

    String couponADAList;

    String shoppingListName;

    String shoppingListPrice;

    /**
     * Cached parse of startDate and endDate. It is not a table column, and assigning new dates
     * does not clear it.
     */
    private DateRange mDateRange;
    /**
     * Cached relation row. It is not a table column, and once found it is not looked up again even
     * if department_id or couponBookID change.
     */
    private CouponDepartmentRelation relationObject;

    @Override
    public void parse(Object container, Parser parser) {
        String startDateString = String.valueOf(parser.getValue(container, "startDate", ""));
        String endDateString = String.valueOf(parser.getValue(container, "endDate", ""));
        this.startDate = DateUtils.convertResponseDateToDatabaseDate(startDateString);
        this.endDate = DateUtils.convertResponseDateToDatabaseDate(endDateString);
    }

    public CouponDepartmentRelation getRelation() {
        // Finds the relation row that matches both department_id and couponBookID. A null result
        // is not cached, so the query runs again on the next call. The HTML getters and
        // getCouponADADetail call getCouponBook() on the result with no null check, so they
        // require a matching row.
        if (relationObject == null) {
            relationObject = SQLite.select().
                    from(CouponDepartmentRelation.class).where(CouponDepartmentRelation$Table.department_id.eq(department_id)).
                    and(CouponDepartmentRelation$Table.coupon_book_id.eq(couponBookID)).querySingle();
        }
        return relationObject;
    }


    public String getOfferImageUrl() {
        return OfferBook.appendUrlIfNecessary(imageFilename);
    }

    public String getImageFilename() {
        return imageFilename;
    }

    public String getExpiresText() {
        // The label always comes from the string resource plus one space. The date is added only
        // when it is known, so without an expiry date the text ends in that space.
        StringBuilder expiresBuilder = new StringBuilder(CostcoApplication.getInstance().getString(R.string.WarehouseOfferDetail_OfferExpiresText)).append(" ");
        Date expiryDate = getExpiryDate();
        if (expiryDate != null) {
            expiresBuilder.append(DateUtils.OFFER_EXPIRES_FORMATTER.format(expiryDate));
        }
        return expiresBuilder.toString();
    }

    public Date getExpiryDate() {
        Date expiryDate = null;
        // Checks each step of the chain for null before using it. After the first successful parse
        // the range is cached, so the repeated getDateRange calls do not parse again.
        if (getDateRange() != null && getDateRange().End != null && getDateRange().End.getTime() != null) {
            expiryDate = getDateRange().End.getTime();
        }
        return expiryDate;
    }

    public DateRange getDateRange() {
        if (mDateRange == null) {
            try {
                // If either date fails to parse, the exception is printed and mDateRange stays
                // null, so getExpiryDate returns null and the next call tries to parse again.
                mDateRange = new DateRange(OfferBook.FORMAT_COUPON_DATE.parse(startDate), OfferBook.FORMAT_COUPON_DATE.parse(endDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return mDateRange;
    }

    public String getCouponBookID() {
        return couponBookID;
    }

    public boolean hasCouponTimeframeMessage() {
        // True only for non-null, non-empty text.
        return couponTimeframeMessage != null && !TextUtils.isEmpty(couponTimeframeMessage);
    }


    public String getDetailHeader() {
        // Injects the header's CSS type using couponCSSKey and the related coupon book, then
        // applies font injection to the result.
        String detailHeaderString = OfferBook.CSSType.COUPON_DETAIL_HEADER.injectCss(couponDetailHTMLHeader, couponCSSKey, getRelation().getCouponBook());
        return FontUtils.getFontInjectedString(detailHeaderString, FONT_REPLACE_MOBILE_ROBOTO);
    }

    public String getDetailBody() {
        String detailBodyString = OfferBook.CSSType.COUPON_DETAIL_BODY.injectCss(couponDetailHTMLBody, couponCSSKey, getRelation().getCouponBook());
        // The order is CSS, then font injection, then the coupon book's mobile-terms injection.
        // The second getRelation call uses the cached object.
        detailBodyString = getRelation().getCouponBook().getMobileTermsInjectedString(FontUtils.getFontInjectedString(detailBodyString, FONT_REPLACE_MOBILE_ROBOTO));

        return detailBodyString;
    }


    public String getShoppingListName() {
        // Falls back when shoppingListName is null or empty; for example, shoppingListName "" with
        // productName "Milk" returns "Milk".
        return (StringUtils.isNullOrEmpty(shoppingListName)) ? productName : shoppingListName;
    }

    /**
     * Queries only the buyOnlineImageName column of the offer book whose id equals couponBookID.
     * If that value is missing or empty, it uses the current offers cover, and if both are
     * unavailable it returns "" rather than null.
     */
    public String getBuyOnlineImageName() {
        // Offer Book Level
        OfferBook offerBook = SQLite.select(OfferBook.Table.buyOnlineImageName)
                .from(OfferBook.class)
                .where(OfferBook.Table.id.eq(couponBookID))
                .querySingle();
        if (offerBook != null && !StringUtils.isNullOrEmpty(offerBook.getBuyOnlineImageName())) {
            return offerBook.getBuyOnlineImageName();
        } else {
            // Get the Current Offers object
            OfferBookCover currentOffers = OfferManager.getInstance().getCurrentOffers();
            if (currentOffers != null && !StringUtils.isNullOrEmpty(currentOffers.getBuyOnlineImageName())) {
                return currentOffers.getBuyOnlineImageName();
            }
        }
        return "";
    }

    /**
     * Uses the same lookup order as getBuyOnlineImageName for proofRequiredImageName: the offer
     * book column first, then the current offers cover, then "".
     */
    public String getProofRequiredImageName() {
        // Offer Book Level
        OfferBook offerBook = SQLite.select(OfferBook.Table.proofRequiredImageName)
                .from(OfferBook.class)
                .where(OfferBook.Table.id.eq(couponBookID))
                .querySingle();
        if (offerBook != null && !StringUtils.isNullOrEmpty(offerBook.getProofRequiredImageName())) {
            return offerBook.getProofRequiredImageName();
        } else {
            // Get the Current Offers object
            OfferBookCover currentOffers = OfferManager.getInstance().getCurrentOffers();
            if (currentOffers != null && !StringUtils.isNullOrEmpty(currentOffers.getProofRequiredImageName())) {
                return currentOffers.getProofRequiredImageName();
            }
        }
        return "";
    }

    public String getCouponDetailHTMLHeader() {
        return couponDetailHTMLHeader;
    }

    public boolean isShowRequiresCoupon() {
        return showRequiresCoupon;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public boolean isShowAvailableOnline() {
        return showAvailableOnline;
    }

    public String getCouponDetailHTMLBody() {
        return couponDetailHTMLBody;
    }

    public String getCouponTimeframeMessage() {
        return couponTimeframeMessage;
    }

    public boolean isShowOnlineOnly() {
        return showOnlineOnly;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getCouponProductURL() {
        return couponProductURL;
    }

    public String getId() {
        return id;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCouponADADetail() {
        // Unlike getCouponADAList, which returns its stored text unchanged, this passes
        // couponADADetail through the coupon book's mobile-terms injection, so a relation row is
        // required.
        return getRelation().getCouponBook().getMobileTermsInjectedString(couponADADetail);
    }

    public boolean isShowCouponBanner() {
        return showCouponBanner;
    }

    public String getCouponListHTML() {
        // Same CSS-then-font pipeline as getDetailHeader, using the coupon-list CSS type.
        String listHTMLString = OfferBook.CSSType.COUPON_LIST.injectCss(couponListHTML, couponCSSKey, getRelation().getCouponBook());
        return FontUtils.getFontInjectedString(listHTMLString, FONT_REPLACE_MOBILE_ROBOTO);
    }

    public String getShoppingListHTML() {
        // Same pipeline again, using the shopping-list CSS type on shoppingListHTML.
        String shoppingListHTMLString = OfferBook.CSSType.SHOPPING_LIST.injectCss(shoppingListHTML, couponCSSKey, getRelation().getCouponBook());
        return FontUtils.getFontInjectedString(shoppingListHTMLString, FONT_REPLACE_MOBILE_ROBOTO);
    }

    public String getProductName() {
        return productName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCouponADAList() {
        return couponADAList;
    }

    public String getShoppingListPrice() {
        return shoppingListPrice;
    }
}
