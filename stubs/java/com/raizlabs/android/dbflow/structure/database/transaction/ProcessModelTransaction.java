/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Hands each model of a list to a callback, inside the transaction. */
public final class ProcessModelTransaction<T> implements ITransaction {

    public interface ProcessModel<T> {
        void processModel(T model);
    }

    private final ProcessModel<T> processModel;
    private final List<T> models;

    ProcessModelTransaction(Builder<T> builder) {
        this.processModel = builder.processModel;
        this.models = builder.models;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        for (T model : models) {
            processModel.processModel(model);
        }
    }

    public static final class Builder<T> {
        final ProcessModel<T> processModel;
        final List<T> models = new ArrayList<>();

        public Builder(ProcessModel<T> processModel) {
            this.processModel = processModel;
        }

        public Builder<T> addAll(Collection<T> models) {
            this.models.addAll(models);
            return this;
        }

        public ProcessModelTransaction<T> build() {
            return new ProcessModelTransaction<>(this);
        }
    }
}
