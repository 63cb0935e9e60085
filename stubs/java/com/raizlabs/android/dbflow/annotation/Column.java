/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface Column {
}
