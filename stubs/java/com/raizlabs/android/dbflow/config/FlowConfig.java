/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

/** What FlowManager.init needs: the application context. */
public final class FlowConfig {
    private final Context context;

    FlowConfig(Builder builder) {
        this.context = builder.context.getApplicationContext() != null
                ? builder.context.getApplicationContext() : builder.context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
