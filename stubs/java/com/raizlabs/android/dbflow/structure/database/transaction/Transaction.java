/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A transaction for the background queue: one thread runs the queued transactions in order, each inside one
 * SQLite transaction; the success callback then runs on the main thread.
 */
public final class Transaction {

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;
    private final Success success;

    Transaction(Builder builder) {
        this.transaction = builder.transaction;
        this.databaseDefinition = builder.databaseDefinition;
        this.success = builder.success;
    }

    public void execute() {
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                executeSync();
            }
        });
    }

    public void executeSync() {
        try {
            databaseDefinition.executeTransaction(transaction);
        } catch (RuntimeException e) {
            Log.e("Transaction", "Transaction failed", e);
            return;
        }
        if (success != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    success.onSuccess(Transaction.this);
                }
            });
        }
    }

    static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        final ITransaction transaction;
        final DatabaseDefinition databaseDefinition;
        Success success;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
