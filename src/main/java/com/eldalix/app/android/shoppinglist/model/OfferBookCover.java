/*
 * Stores the cover for a set of offer books as one DBFlow row and supplies getters, some of which
 * turn image names into URLs or blank fields into "". As a `ParseListener`, it builds its list of
 * `OfferBook` objects from a "catalogs" list during parsing and writes them to the database. When
 * no parse has filled that list, it is loaded lazily from `OfferManager`.
 * `setNoneOfferNextStartText` rewrites the next-start header and text for display, using the
 * number of days to `nextStartDate`.
 */
package com.eldalix.app.android.shoppinglist.model;

import android.content.Context;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.offers.OfferManager;
import com.eldalix.app.android.utils.DateUtils;
import com.eldalix.app.android.utils.StringUtils;
import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.raizlabs.android.parser.ParseListener;
import com.raizlabs.android.parser.Parser;
import com.raizlabs.android.parser.ParserHolder;
import com.raizlabs.android.parser.ParserUtils;

import org.json.JSONObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Table(database = ShoppingListDatabase.class) public class OfferBookCover extends BaseModel implements ParseListener {

    public static final double BACKGROUND_COVER_IMAGE_RATIO = 1.1851851851851851;

    public static final double BACKGROUND_IMAGE_RATIO = 1.125;

    /**
     * The only primary key column; it stays 0 unless assigned, and rows with equal ids replace
     * each other on save.
     */
    @PrimaryKey
    @Column
    int id;

    @Column
    String adaDescription;

    @Column
    String lowerHeader;

    @Column
    String lowerDetail;

    @Column
    String country;

    @Column
    String backgroundImageName;

    @Column
    String foregroundImageName;

    @Column
    String title;

    @Column
    String proofRequiredImageName;

    @Column
    String buyOnlineImageName;

    @Column
    String termsAndConditions;

    @Column
    String nextStartDate;

    @Column
    String nextStartHeader;

    @Column
    String nextStartText;

    public List<OfferBook> getOfferBooks() {
        // Filled from `OfferManager` only when no parse has set the list. Once set, it is not
        // refreshed, though a later `parse` replaces it.
        if (offerBooks == null) {
            offerBooks = OfferManager.getInstance().getValidCouponBooks();
        }
        return offerBooks;
    }

    @Override public void parse(Object parent, final Parser parser) {
        // A fresh list on each parse, so books from an earlier parse drop out of memory; rows
        // already written stay in the database.
        offerBooks = new ArrayList<>();
        ParserUtils.processList("catalogs", parent, new ParserUtils.ListKeyDelegate() {
            @Override public void execute(Object collection, Parser p, int index) {
                // Each catalog entry is parsed on its own, so a failing entry is skipped with a
                // stack trace and the remaining entries are still added.
                try {
                    OfferBook b = ParserHolder.parse(OfferBook.class, p.getObject(JSONObject.class, collection, index));
                    offerBooks.add(b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Writes all parsed books in one transaction on the writable database, so parsing a cover
        // has the side effect of storing its books.
        FastStoreModelTransaction<OfferBook> offerBookTransaction = FastStoreModelTransaction.insertBuilder(
                FlowManager.getModelAdapter(OfferBook.class)).addAll(offerBooks).build();
        offerBookTransaction.execute(FlowManager.getWritableDatabase(ShoppingListDatabase.class));
    }

    /**
     * Not a column, so it is not saved with the cover and is null after a load from the database
     * until `getOfferBooks` or `parse` sets it.
     */
    List<OfferBook> offerBooks;

    public String getAdaDescription() {
        return adaDescription;
    }

    public String getLowerHeader() {
        return lowerHeader;
    }

    public String getLowerDetail() {
        return lowerDetail;
    }

    public String getCountry() {
        return country;
    }

    public String getBackgroundImageName() {
        return backgroundImageName;
    }

    public String getForegroundImageName() {
        return foregroundImageName;
    }

    /**
     * Unlike `getBackgroundImageName`, this passes the stored name through
     * `OfferBook.appendUrlIfNecessary`.
     */
    public String getBackgroundImageUrl() {
        return OfferBook.appendUrlIfNecessary(backgroundImageName);
    }

    public String getForegroundImageUrl() {
        return OfferBook.appendUrlIfNecessary(foregroundImageName);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the result of `appendUrlIfNecessary`, not the raw stored name.
     */
    public String getProofRequiredImageName() {
        return OfferBook.appendUrlIfNecessary(proofRequiredImageName);
    }

    public String getBuyOnlineImageName() {
        return OfferBook.appendUrlIfNecessary(buyOnlineImageName);
    }

    public String getNextStartDate() {
        // Never returns null: a null or empty stored value comes back as "". The next two getters
        // follow the same rule.
        return StringUtils.isNullOrEmpty(nextStartDate) ? "" : nextStartDate;
    }

    public String getNextStartHeader() {
        return StringUtils.isNullOrEmpty(nextStartHeader) ? "" : nextStartHeader;
    }

    public String getNextStartText() {
        return StringUtils.isNullOrEmpty(nextStartText) ? "" : nextStartText;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    /**
     * Returns 0 for a null or empty string. Otherwise it parses the date with
     * `OFFER_BOOK_DATE_FORMATTER_NOLOCAL` and returns `DateUtils.dateBetween` of now and that
     * date; an unparseable string throws `ParseException`.
     */
    private int diffDates(String nextString) throws ParseException {
        int offset = 0;
        if (!StringUtils.isNullOrEmpty(nextString)) {
            Date d = OfferManager.OFFER_BOOK_DATE_FORMATTER_NOLOCAL.parse(nextString);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            offset = DateUtils.dateBetween(Calendar.getInstance(), c);
        }

        return offset;
    }

    public void setNoneOfferNextStartText(Context context) {

        // The current text and header are captured before the fields are overwritten below,
        // because the getters read those same fields.
        String text = getNextStartText();
        String start = getNextStartHeader();

        // The no-offers resources become the result unless the checks below succeed. A second call
        // therefore treats the already-rewritten values as its originals.
        nextStartText = context.getResources().getString(R.string.WarehouseOffers_NoOffers_Description);
        nextStartHeader = context.getResources().getString(R.string.WarehouseOffers_NoOffers_Title);

        try {
            // A missing date reaches `diffDates` as "", giving offset 0 and leaving the no-offers
            // text in place.
            int offset = diffDates(getNextStartDate());
            // The stored header and text are used only when both are non-empty and the offset is
            // positive. For example, offset 3 selects the plural resource and builds "3 " followed
            // by that resource, while offset 1 selects the singular one.
            if (offset > 0 && !StringUtils.isNullOrEmpty(start) && !StringUtils.isNullOrEmpty(text)) {
                int msgStringRes = offset > 1 ? R.string.WarehouseOffers_NoOffers_TextDays : R.string.WarehouseOffers_NoOffers_TextDay;
                String offsetString = String.valueOf(offset) + " " + context.getResources().getString(msgStringRes);

                // `String.replace` swaps every occurrence of the placeholder resource; if the text
                // has no placeholder, it is kept unchanged.
                nextStartText = text.replace(context.getResources().getString(R.string.WarehouseOffers_NoOffers_TextReplaceHold), offsetString);
                nextStartHeader = start;
            }
        } catch (ParseException e) {
            // On an unparseable date the no-offers header and text stay, since they were assigned
            // before the try.
            Logger.e(OfferBookCover.class.getSimpleName(), "Error determining nextOfferString", e);
        }
    }
}
