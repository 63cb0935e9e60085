/*
 * Holds typed column handles for the ShoppingListItem table, which the adapter and queries use to
 * build conditions and to list columns. getProperty maps a column name, quoted or not, to its
 * handle, and PROPERTY_CONVERTER offers the same lookup to a BaseContentProvider.
 */
package com.eldalix.app.android.shoppinglist.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ShoppingListItem$Table {
    /**
     * Delegates to getProperty, so an unknown name throws here as well.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return ShoppingListItem$Table.getProperty(name);
        }
    };

    public static final LongProperty mId = new LongProperty(ShoppingListItem.class, "mId");

    public static final Property<String> name = new Property<String>(ShoppingListItem.class, "name");

    public static final IntProperty itemOrder = new IntProperty(ShoppingListItem.class, "itemOrder");

    /**
     * Typed Boolean for queries, though the column holds INTEGER 1 or 0.
     */
    public static final Property<Boolean> completed = new Property<Boolean>(ShoppingListItem.class, "completed");

    public static final LongProperty shoppingListId = new LongProperty(ShoppingListItem.class, "shoppingListId");

    public static final LongProperty timestamp = new LongProperty(ShoppingListItem.class, "timestamp");

    public static final Property<String> associatedOffer = new Property<String>(ShoppingListItem.class, "associatedOffer");

    public static final IProperty[] getAllColumnProperties() {
        // Same order as the compiled insert query: mId first, then the six insert columns. A new
        // array is built on each call.
        return new IProperty[]{mId, name, itemOrder, completed, shoppingListId, timestamp, associatedOffer};
    }

    public static final BaseProperty getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "name" and "`name`" reach the same case
        // below.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`mId`": {
                return mId;
            }
            case "`name`": {
                return name;
            }
            case "`itemOrder`": {
                return itemOrder;
            }
            case "`completed`": {
                return completed;
            }
            case "`shoppingListId`": {
                return shoppingListId;
            }
            case "`timestamp`": {
                return timestamp;
            }
            case "`associatedOffer`": {
                return associatedOffer;
            }
            default: {
                // Any other name, including a column of another table, throws instead of returning
                // null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
