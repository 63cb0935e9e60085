/*
 * Declares one typed DBFlow Property for each of the 24 columns of the `Offer` table and resolves
 * a column name to its Property. getAllColumnProperties lists the constants in the same order the
 * adapter's insert statement binds them. getProperty normalizes a name and switches on it to
 * return the matching constant. PROPERTY_CONVERTER exposes that lookup to content-provider code.
 * The constants are static and final, and they are shared by the adapter and by queries built
 * elsewhere, such as the relation lookup in Offer.
 */
package com.eldalix.app.android.shoppinglist.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class Offer$Table {
  /**
   * Each Property ties a column name to Offer.class. Its type argument, String or Boolean, types
   * the values given to conditions such as `id.eq(...)`.
   */
  public static final Property<String> id = new Property<String>(Offer.class, "id");

  public static final Property<String> couponBookID = new Property<String>(Offer.class, "couponBookID");

  public static final Property<String> couponCSSKey = new Property<String>(Offer.class, "couponCSSKey");

  public static final Property<String> couponDetailHTMLHeader = new Property<String>(Offer.class, "couponDetailHTMLHeader");

  /**
   * Typed Boolean even though the table stores this column as INTEGER 1 or 0.
   */
  public static final Property<Boolean> showRequiresCoupon = new Property<Boolean>(Offer.class, "showRequiresCoupon");

  public static final Property<String> sortOrder = new Property<String>(Offer.class, "sortOrder");

  public static final Property<Boolean> showAvailableOnline = new Property<Boolean>(Offer.class, "showAvailableOnline");

  public static final Property<String> couponDetailHTMLBody = new Property<String>(Offer.class, "couponDetailHTMLBody");

  public static final Property<String> shoppingListHTML = new Property<String>(Offer.class, "shoppingListHTML");

  public static final Property<String> imageFilename = new Property<String>(Offer.class, "imageFilename");

  public static final Property<String> couponTimeframeMessage = new Property<String>(Offer.class, "couponTimeframeMessage");

  public static final Property<Boolean> showOnlineOnly = new Property<Boolean>(Offer.class, "showOnlineOnly");

  public static final Property<String> startDate = new Property<String>(Offer.class, "startDate");

  public static final Property<String> couponProductURL = new Property<String>(Offer.class, "couponProductURL");

  public static final Property<String> couponType = new Property<String>(Offer.class, "couponType");

  public static final Property<String> couponADADetail = new Property<String>(Offer.class, "couponADADetail");

  public static final Property<Boolean> showCouponBanner = new Property<Boolean>(Offer.class, "showCouponBanner");

  public static final Property<String> couponListHTML = new Property<String>(Offer.class, "couponListHTML");

  public static final Property<String> productName = new Property<String>(Offer.class, "productName");

  public static final Property<String> endDate = new Property<String>(Offer.class, "endDate");

  public static final Property<String> department_id = new Property<String>(Offer.class, "department_id");

  public static final Property<String> couponADAList = new Property<String>(Offer.class, "couponADAList");

  public static final Property<String> shoppingListName = new Property<String>(Offer.class, "shoppingListName");

  public static final Property<String> shoppingListPrice = new Property<String>(Offer.class, "shoppingListPrice");

  /**
   * Builds a new array on every call, so a caller that changes the returned array cannot change
   * the order other callers see; that order must match the adapter's insert column list.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,couponBookID,couponCSSKey,couponDetailHTMLHeader,showRequiresCoupon,sortOrder,showAvailableOnline,couponDetailHTMLBody,shoppingListHTML,imageFilename,couponTimeframeMessage,showOnlineOnly,startDate,couponProductURL,couponType,couponADADetail,showCouponBanner,couponListHTML,productName,endDate,department_id,couponADAList,shoppingListName,shoppingListPrice};
  }

  /**
   * Matching is exact and case-sensitive, because a String switch compares with equals; for
   * example, "ID" does not find `id`.
   */
  public final static BaseProperty getProperty(String columnName) {
    // The case labels are all backtick-quoted, so the name is passed through quoteIfNeeded first;
    // the intent is that a plain "id" and an already quoted "`id`" both match.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`couponBookID`": {
        return couponBookID;
      }
      case "`couponCSSKey`": {
        return couponCSSKey;
      }
      case "`couponDetailHTMLHeader`": {
        return couponDetailHTMLHeader;
      }
      case "`showRequiresCoupon`": {
        return showRequiresCoupon;
      }
      case "`sortOrder`": {
        return sortOrder;
      }
      case "`showAvailableOnline`": {
        return showAvailableOnline;
      }
      case "`couponDetailHTMLBody`": {
        return couponDetailHTMLBody;
      }
      case "`shoppingListHTML`": {
        return shoppingListHTML;
      }
      case "`imageFilename`": {
        return imageFilename;
      }
      case "`couponTimeframeMessage`": {
        return couponTimeframeMessage;
      }
      case "`showOnlineOnly`": {
        return showOnlineOnly;
      }
      case "`startDate`": {
        return startDate;
      }
      case "`couponProductURL`": {
        return couponProductURL;
      }
      case "`couponType`": {
        return couponType;
      }
      case "`couponADADetail`": {
        return couponADADetail;
      }
      case "`showCouponBanner`": {
        return showCouponBanner;
      }
      case "`couponListHTML`": {
        return couponListHTML;
      }
      case "`productName`": {
        return productName;
      }
      case "`endDate`": {
        return endDate;
      }
      case "`department_id`": {
        return department_id;
      }
      case "`couponADAList`": {
        return couponADAList;
      }
      case "`shoppingListName`": {
        return shoppingListName;
      }
      case "`shoppingListPrice`": {
        return shoppingListPrice;
      }
      default: {
        // An unknown name throws instead of returning null, so callers never get a null Property
        // back.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Content-provider code resolves column names through this converter; it has the same matching
   * rules and the same exception as getProperty.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {

    @Override
    public IProperty fromName(String name) {
      return Offer$Table.getProperty(name);
    }
  };

}
