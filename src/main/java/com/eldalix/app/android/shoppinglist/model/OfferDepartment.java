/*
 * Represents one department of offers inside a coupon book, kept in the OfferDepartment table, and
 * stores its links while it is being parsed. parse first saves a CouponDepartmentRelation that
 * joins couponBookID to this id with the order as a number. It then walks the "coupons" list in
 * the data and inserts each parsed Offer whose coupon type is dynamicTextLayout1, tagged with this
 * department and book. couponBookID, id and orderIndex must be set before parse runs, because
 * parse reads them.
 */
package com.eldalix.app.android.shoppinglist.model;

import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.parser.ParseListener;
import com.raizlabs.android.parser.Parser;
import com.raizlabs.android.parser.ParserHolder;
import com.raizlabs.android.parser.ParserUtils;

@Table(database = ShoppingListDatabase.class)
public class OfferDepartment extends BaseModel implements ParseListener{

    @PrimaryKey
    String id;

    @Column
    String description;

    @Column
    String name;

    @Column
    String orderIndex;

    /**
     * Not a column, so it is not stored in this table; it only carries the book id into the
     * relation and offer rows that parse writes.
     */
    String couponBookID;

    @Override
    public void parse(Object data, Parser parser) {

        CouponDepartmentRelation relation = new CouponDepartmentRelation();
        relation.coupon_book_id = couponBookID;
        relation.department_id = id;
        // orderIndex must hold a decimal integer such as "3"; a null or non-numeric value makes
        // Integer.valueOf throw before anything is inserted.
        relation.orderIndex = Integer.valueOf(orderIndex);
        // The relation table replaces on a matching book and department pair, so parsing the same
        // department again leaves one relation row carrying the newer order.
        relation.insert();

        ParserUtils.processList("coupons", data, new ParserUtils.ListKeyDelegate() {

            @Override
            public void execute(Object object, Parser parser, int position) {
                // Failures are caught and logged per coupon, so one bad entry does not stop the
                // rest of the list.
                try {
                    Offer offer = ParserHolder.parse(Offer.class, parser.getObject(Offer.class, object, position));
                    // Only offers of this coupon type are stored; other parsed offers are dropped.
                    if (offer != null && "dynamicTextLayout1".equals(offer.getCouponType())) {
                        offer.department_id = id;
                        offer.couponBookID = couponBookID;
                        offer.insert();
                    }
                } catch (Exception e) {
                    Logger.e("OfferDepartment", "Failed to parse warehouse offer:", e);
                }
            }

        });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OfferDepartment that = (OfferDepartment) o;

        // Equality compares description, name and orderIndex only, not id or couponBookID;
        // hashCode uses the same three fields, so equal objects hash alike.
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return !(orderIndex != null ? !orderIndex.equals(that.orderIndex) : that.orderIndex != null);

    }

    @Override
    public int hashCode() {
        int result = description != null ? description.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (orderIndex != null ? orderIndex.hashCode() : 0);
        return result;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
