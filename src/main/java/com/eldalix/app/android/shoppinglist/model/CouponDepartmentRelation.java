/*
 * Stores one book-to-department link as a DBFlow row, keyed by the string ids of both. It loads
 * the linked department and book from the same database on first access and caches them in the
 * object.
 */
package com.eldalix.app.android.shoppinglist.model;

import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Links a department to a coupon book, with the department's position in that book.
 */
@Table(database = ShoppingListDatabase.class)
public class CouponDepartmentRelation extends BaseModel {

    /**
     * Only id is the primary key, so the same book and department pair can appear in more than one
     * row.
     */
    @PrimaryKey
    long id;

    String coupon_book_id;

    String department_id;

    /**
     * The department's position within the book named by coupon_book_id.
     */
    int orderIndex;

    private OfferDepartment department;
    private OfferBook couponBook;

    public String getCouponBookId() {
        return coupon_book_id;
    }

    public String getDepartmentId() {
        return department_id;
    }

    public OfferDepartment getDepartment() {
        // Loaded on first access only. If no row matches, the result is null and the query runs
        // again on the next call.
        if (department == null) {
            department = SQLite.select().from(OfferDepartment.class)
                    .where(OfferDepartment$Table.id.is(department_id)).querySingle();
        }
        return department;
    }

    public OfferBook getCouponBook() {
        if (couponBook == null) {
            couponBook = SQLite.select().from(OfferBook.class)
                    .where(OfferBook.Table.id.is(coupon_book_id)).querySingle();
        }
        return couponBook;
    }

    /**
     * The book's setting; false when the book is not stored.
     */
    public boolean hideContentBeforeStartDate() {
        // Uses the cached or lazily loaded book, so the first call may query the database.
        OfferBook book = getCouponBook();
        return book != null && book.isHideContentBeforeStartDate();
    }
}
