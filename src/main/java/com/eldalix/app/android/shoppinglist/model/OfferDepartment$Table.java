/*
 * Holds the column properties of the OfferDepartment table and turns a column name into its
 * property. getAllColumnProperties lists id, description, name and orderIndex in that order.
 * getProperty and PROPERTY_CONVERTER share the same name switch.
 */
package com.eldalix.app.android.shoppinglist.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class OfferDepartment$Table {
  public static final Property<String> id = new Property<>(OfferDepartment.class, "id");

  public static final Property<String> description = new Property<>(OfferDepartment.class, "description");

  public static final Property<String> name = new Property<>(OfferDepartment.class, "name");

  /**
   * A plain String property rather than an IntProperty, because the column is TEXT.
   */
  public static final Property<String> orderIndex = new Property<>(OfferDepartment.class, "orderIndex");

  /**
   * Lets a content provider turn a column name into a property through getProperty.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return OfferDepartment$Table.getProperty(name);
    }
  };

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,description,name,orderIndex};
  }

  public static BaseProperty getProperty(String columnName) {
    // The name is quoted so it can match the backquoted case labels; any other name throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":  {
        return id;
      }
      case "`description`":  {
        return description;
      }
      case "`name`":  {
        return name;
      }
      case "`orderIndex`":  {
        return orderIndex;
      }
      default:  {
          throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
