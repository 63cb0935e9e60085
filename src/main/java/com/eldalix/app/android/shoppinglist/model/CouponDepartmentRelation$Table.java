/*
 * Holds the column properties of the CouponDepartmentRelation table and turns a column name into
 * its property. getAllColumnProperties lists the four columns in the order id, coupon_book_id,
 * department_id, orderIndex. getProperty and PROPERTY_CONVERTER both use the same name switch.
 */
package com.eldalix.app.android.shoppinglist.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class CouponDepartmentRelation$Table {
  public static final Property<String> coupon_book_id = new Property<>(CouponDepartmentRelation.class, "coupon_book_id");

  public static final Property<String> department_id = new Property<>(CouponDepartmentRelation.class, "department_id");

  public static final IntProperty orderIndex = new IntProperty(CouponDepartmentRelation.class, "orderIndex");

  public static final LongProperty id = new LongProperty(CouponDepartmentRelation.class, "id");

  /**
   * Lets a content provider turn a column name into a property by reusing getProperty.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return CouponDepartmentRelation$Table.getProperty(name);
    }
  };

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, so one caller changing it does not affect the array
    // another caller gets.
    return new IProperty[]{id,coupon_book_id,department_id,orderIndex};
  }

  public static BaseProperty getProperty(String columnName) {
    // The case labels are backquoted, so the name is quoted before matching; a name that matches
    // no column throws IllegalArgumentException instead of returning null.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`coupon_book_id`":  {
        return coupon_book_id;
      }
      case "`department_id`":  {
        return department_id;
      }
      case "`orderIndex`":  {
        return orderIndex;
      }
      case "`id`":  {
        return id;
      }
      default:  {
          throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
