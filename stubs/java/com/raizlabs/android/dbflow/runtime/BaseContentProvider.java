/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** Only the column-name converter that the generated tables declare. */
public abstract class BaseContentProvider {

    public interface PropertyConverter {
        IProperty fromName(String columnName);
    }
}
