/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Inserts a list of models through their adapter. */
public final class FastStoreModelTransaction<T> implements ITransaction {
    private final ModelAdapter<T> adapter;
    private final List<T> models;

    FastStoreModelTransaction(Builder<T> builder) {
        this.adapter = builder.adapter;
        this.models = builder.models;
    }

    public static <T> Builder<T> insertBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter);
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        for (T model : models) {
            adapter.insert(model, databaseWrapper);
        }
    }

    public static final class Builder<T> {
        final ModelAdapter<T> adapter;
        final List<T> models = new ArrayList<>();

        Builder(ModelAdapter<T> adapter) {
            this.adapter = adapter;
        }

        public Builder<T> addAll(Collection<? extends T> models) {
            this.models.addAll(models);
            return this;
        }

        public FastStoreModelTransaction<T> build() {
            return new FastStoreModelTransaction<>(this);
        }
    }
}
