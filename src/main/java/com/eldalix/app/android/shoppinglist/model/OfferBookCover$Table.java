/*
 * Holds one static DBFlow property for each `OfferBookCover` column. The adapter uses these
 * properties for cursor keys, for the `id` condition, and for its column list. `getProperty`
 * resolves a column name back to its property, and `PROPERTY_CONVERTER` exposes that lookup to a
 * content provider.
 */
package com.eldalix.app.android.shoppinglist.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class OfferBookCover$Table {
  /**
   * An `IntProperty`, so `eq(model.id)` in the adapter builds an integer comparison.
   */
  public static final IntProperty id = new IntProperty(OfferBookCover.class, "id");

  public static final Property<String> adaDescription = new Property<String>(OfferBookCover.class, "adaDescription");

  public static final Property<String> lowerHeader = new Property<String>(OfferBookCover.class, "lowerHeader");

  public static final Property<String> lowerDetail = new Property<String>(OfferBookCover.class, "lowerDetail");

  public static final Property<String> country = new Property<String>(OfferBookCover.class, "country");

  public static final Property<String> backgroundImageName = new Property<String>(OfferBookCover.class, "backgroundImageName");

  public static final Property<String> foregroundImageName = new Property<String>(OfferBookCover.class, "foregroundImageName");

  public static final Property<String> title = new Property<String>(OfferBookCover.class, "title");

  public static final Property<String> proofRequiredImageName = new Property<String>(OfferBookCover.class, "proofRequiredImageName");

  public static final Property<String> buyOnlineImageName = new Property<String>(OfferBookCover.class, "buyOnlineImageName");

  public static final Property<String> termsAndConditions = new Property<String>(OfferBookCover.class, "termsAndConditions");

  public static final Property<String> nextStartDate = new Property<String>(OfferBookCover.class, "nextStartDate");

  public static final Property<String> nextStartHeader = new Property<String>(OfferBookCover.class, "nextStartHeader");

  public static final Property<String> nextStartText = new Property<String>(OfferBookCover.class, "nextStartText");

  public static final IProperty[] getAllColumnProperties() {
    // Builds a new array on each call, so a caller may modify it freely. The order matches the
    // insert query's column list and the bind positions in the adapter.
    return new IProperty[]{id,adaDescription,lowerHeader,lowerDetail,country,backgroundImageName,foregroundImageName,title,proofRequiredImageName,buyOnlineImageName,termsAndConditions,nextStartDate,nextStartHeader,nextStartText};
  }

  /**
   * Lets a content provider map incoming column names through `getProperty`, so it shares the same
   * quoting and the same exception for unknown names.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static BaseProperty getProperty(String name) {
      // The name is quoted before matching, so `title` and `` `title` `` both resolve to the same
      // property. Matching is an exact, case-sensitive string switch, so `Title` fails.
      switch (QueryBuilder.quoteIfNeeded(name)) {
        case "`id`":
          return id;
        case "`adaDescription`":
          return adaDescription;
        case "`lowerHeader`":
          return lowerHeader;
        case "`lowerDetail`":
          return lowerDetail;
        case "`country`":
          return country;
        case "`backgroundImageName`":
          return backgroundImageName;
        case "`foregroundImageName`":
          return foregroundImageName;
        case "`title`":
          return title;
        case "`proofRequiredImageName`":
          return proofRequiredImageName;
        case "`buyOnlineImageName`":
          return buyOnlineImageName;
        case "`termsAndConditions`":
          return termsAndConditions;
        case "`nextStartDate`":
          return nextStartDate;
        case "`nextStartHeader`":
          return nextStartHeader;
        case "`nextStartText`":
          return nextStartText;
        default:
          // Unknown names throw instead of returning null, so a caller never receives a missing
          // property silently.
          throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");

      }
    }
}
